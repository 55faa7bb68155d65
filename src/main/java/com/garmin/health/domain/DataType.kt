package com.garmin.health.domain

/** Queryable data types. */
public enum class DataType(public var fitFileType: Short) {
    /**
     * Many constants share one fitFileType value, so it cannot pick out a single constant in a
     * reverse lookup.
     */
    EVENTS(48),
    BBI(48),
    ZERO_CROSSING(48),
    HEART_RATE(48),
    STEPS(48),
    STRESS(48),
    SPO2(48),
    RESPIRATION(48),
    ACCELEROMETER(48),
    GYROSCOPE(48),
    PPG(48),
    ACTIGRAPHY_1(48),
    ACTIGRAPHY_2(48),
    ACTIGRAPHY_3(48),
    ENHANCED_BBI(48),
    WRIST_EVENTS(48),
    SKIN_TEMPERATURE(48),

    WELLNESS_DATA(32),
    RESTING_HEART_RATE(32),
    BATTERY_LEVEL(32),
    MOVE_IQ(32),
    WELLNESS_RESPIRATION(32),
    WELLNESS_SPO2(32),
    WELLNESS_STRESS(32),
    MOTION_INTENSITY(32),
    VO2_MAX(32),

    ACTIVITY(4),
    SLEEP(49),

    FILE_METADATA(0);

    /**
     * Converts enum type name to user-friendly string name, for example:
     *
     * ```
     * SLEEP => "Sleep"
     * HEART_RATE => "Heart rate"
     * ```
     */
    override fun toString(): String {
        val chars = name.replace('_', ' ').toCharArray()
        (1 until chars.size).forEach { i ->
            // for any char except the ones that follow a whitespace
            if (chars[i - 1] != ' ')
                // Only characters after each word's first are lowercased and digits stay as they
                // are, so SPO2 gives "Spo2".
                chars[i] = chars[i].lowercaseChar()
        }
        return String(chars)
    }
}
