// Stand-in for the FIT library's SleepLevelMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface SleepLevelMesgListener {
    void onMesg(SleepLevelMesg mesg);
}
