// Stand-in for the FIT library's DeviceSettingsMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface DeviceSettingsMesgListener {
    void onMesg(DeviceSettingsMesg mesg);
}
