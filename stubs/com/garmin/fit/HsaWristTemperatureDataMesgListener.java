// Stand-in for the FIT library's HsaWristTemperatureDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaWristTemperatureDataMesgListener {
    void onMesg(HsaWristTemperatureDataMesg mesg);
}
