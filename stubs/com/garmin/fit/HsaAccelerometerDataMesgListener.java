// Stand-in for the FIT library's HsaAccelerometerDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaAccelerometerDataMesgListener {
    void onMesg(HsaAccelerometerDataMesg mesg);
}
