// Stand-in for the FIT library's EventMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface EventMesgListener {
    void onMesg(EventMesg mesg);
}
