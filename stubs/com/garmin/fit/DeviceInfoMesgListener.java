// Stand-in for the FIT library's DeviceInfoMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface DeviceInfoMesgListener {
    void onMesg(DeviceInfoMesg mesg);
}
