// Stand-in for the FIT library's DeviceSettingsMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class DeviceSettingsMesg extends Mesg {
    public static final int Number = 2;

    protected static final Mesg deviceSettingsMesg;

    static {
        deviceSettingsMesg = new Mesg("device_settings", Number);
    }

    public DeviceSettingsMesg() {
        super(Factory.createMesg(Number));
    }

    public DeviceSettingsMesg(Mesg mesg) {
        super(mesg);
    }
}
