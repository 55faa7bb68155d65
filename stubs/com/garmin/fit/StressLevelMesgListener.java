// Stand-in for the FIT library's StressLevelMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface StressLevelMesgListener {
    void onMesg(StressLevelMesg mesg);
}
