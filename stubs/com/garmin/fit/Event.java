// Stand-in for the FIT library's Event type (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public enum Event {
    AUTO_ACTIVITY_DETECT(54),
    INVALID(255);

    private final short value;

    Event(int value) {
        this.value = (short) value;
    }

    /** The constant of that value; INVALID for null or a value this stand-in does not name. */
    public static Event getByValue(Short value) {
        if (value != null) {
            for (Event event : values()) {
                if (event.value == value) {
                    return event;
                }
            }
        }
        return INVALID;
    }

    public short getValue() {
        return value;
    }
}
