// Stand-in for the FIT library's Profile class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public final class Profile {
    /** Profile types of the fields in the message templates. */
    public enum Type {
        ACTIVITY_TYPE,
        BATTERY_STATUS,
        BYTE,
        CHECKSUM,
        DATE_TIME,
        EVENT,
        EVENT_TYPE,
        EXERCISE_CATEGORY,
        FILE,
        FLOAT32,
        MANUFACTURER,
        SET_TYPE,
        SINT16,
        SINT32,
        SINT8,
        SLEEP_LEVEL,
        SPORT,
        STRING,
        SUB_SPORT,
        UINT16,
        UINT32,
        UINT32Z,
        UINT8
    }

    private Profile() {
    }
}
