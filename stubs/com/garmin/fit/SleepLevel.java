// Stand-in for the FIT library's SleepLevel type (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public enum SleepLevel {
    UNMEASURABLE(0),
    AWAKE(1),
    LIGHT(2),
    DEEP(3),
    REM(4),
    INVALID(255);

    private final short value;

    SleepLevel(int value) {
        this.value = (short) value;
    }

    /** The constant of that value; INVALID for null or a value this stand-in does not name. */
    public static SleepLevel getByValue(Short value) {
        if (value != null) {
            for (SleepLevel sleepLevel : values()) {
                if (sleepLevel.value == value) {
                    return sleepLevel;
                }
            }
        }
        return INVALID;
    }

    public short getValue() {
        return value;
    }
}
