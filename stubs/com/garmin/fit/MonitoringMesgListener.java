// Stand-in for the FIT library's MonitoringMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface MonitoringMesgListener {
    void onMesg(MonitoringMesg mesg);
}
