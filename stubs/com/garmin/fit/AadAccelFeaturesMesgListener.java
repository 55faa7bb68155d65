// Stand-in for the FIT library's AadAccelFeaturesMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface AadAccelFeaturesMesgListener {
    void onMesg(AadAccelFeaturesMesg mesg);
}
