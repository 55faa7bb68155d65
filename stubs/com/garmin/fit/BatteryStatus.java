// Stand-in for the FIT library's BatteryStatus constants (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public final class BatteryStatus {
    public static final short NEW = 1;
    public static final short GOOD = 2;
    public static final short OK = 3;
    public static final short LOW = 4;
    public static final short CRITICAL = 5;
    public static final short CHARGING = 6;
    public static final short UNKNOWN = 7;
    public static final short INVALID = 0xFF;

    private BatteryStatus() {
    }
}
