// Stand-in for the FIT library's ActivityType type (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public enum ActivityType {
    GENERIC(0),
    RUNNING(1),
    CYCLING(2),
    TRANSITION(3),
    FITNESS_EQUIPMENT(4),
    SWIMMING(5),
    WALKING(6),
    SEDENTARY(8),
    ALL(254),
    INVALID(255);

    private final short value;

    ActivityType(int value) {
        this.value = (short) value;
    }

    /** The constant of that value; INVALID for null or a value this stand-in does not name. */
    public static ActivityType getByValue(Short value) {
        if (value != null) {
            for (ActivityType activityType : values()) {
                if (activityType.value == value) {
                    return activityType;
                }
            }
        }
        return INVALID;
    }

    public short getValue() {
        return value;
    }
}
