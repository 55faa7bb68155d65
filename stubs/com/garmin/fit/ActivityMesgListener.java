// Stand-in for the FIT library's ActivityMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface ActivityMesgListener {
    void onMesg(ActivityMesg mesg);
}
