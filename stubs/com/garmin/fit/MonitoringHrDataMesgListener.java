// Stand-in for the FIT library's MonitoringHrDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface MonitoringHrDataMesgListener {
    void onMesg(MonitoringHrDataMesg mesg);
}
