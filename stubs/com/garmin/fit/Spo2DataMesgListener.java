// Stand-in for the FIT library's Spo2DataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface Spo2DataMesgListener {
    void onMesg(Spo2DataMesg mesg);
}
