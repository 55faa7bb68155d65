// Stand-in for the FIT library's HsaHeartRateDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaHeartRateDataMesgListener {
    void onMesg(HsaHeartRateDataMesg mesg);
}
