// Stand-in for the FIT library's BeatIntervalsMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface BeatIntervalsMesgListener {
    void onMesg(BeatIntervalsMesg mesg);
}
