// Stand-in for the FIT library's SkinTempOvernightMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface SkinTempOvernightMesgListener {
    void onMesg(SkinTempOvernightMesg mesg);
}
