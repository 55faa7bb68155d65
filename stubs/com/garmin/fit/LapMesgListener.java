// Stand-in for the FIT library's LapMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface LapMesgListener {
    void onMesg(LapMesg mesg);
}
