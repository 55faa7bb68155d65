// Stand-in for the FIT library's MonitoringInfoMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface MonitoringInfoMesgListener {
    void onMesg(MonitoringInfoMesg mesg);
}
