// Stand-in for the FIT library's SetMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface SetMesgListener {
    void onMesg(SetMesg mesg);
}
