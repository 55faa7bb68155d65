// Stand-in for the FIT library's EventType type (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public enum EventType {
    START(0),
    STOP(1),
    INVALID(255);

    private final short value;

    EventType(int value) {
        this.value = (short) value;
    }

    /** The constant of that value; INVALID for null or a value this stand-in does not name. */
    public static EventType getByValue(Short value) {
        if (value != null) {
            for (EventType eventType : values()) {
                if (eventType.value == value) {
                    return eventType;
                }
            }
        }
        return INVALID;
    }

    public short getValue() {
        return value;
    }
}
