// Stand-in for the FIT library's HsaSpo2DataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaSpo2DataMesgListener {
    void onMesg(HsaSpo2DataMesg mesg);
}
