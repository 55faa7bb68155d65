package com.garmin.health.domain.wellness

/**
 * Battery Status Codes
 */
enum class BatteryStatus {
    /** New */
    NEW,
    /** Good */
    GOOD,
    /** Ok */
    OK,
    /** Low */
    LOW,
    /** Critical */
    CRITICAL,
    /** Charging */
    CHARGING,
    /** Unknown */
    UNKNOWN,
    /** Invalid */
    INVALID;

    companion object {
        /**
         * Returns the BatteryStatus corresponding to the input value
         */
        fun Short?.batteryStatus() = when {
            // Compares against the FIT battery status constants; null and any unmatched code fall
            // through to INVALID.
            this == com.garmin.fit.BatteryStatus.INVALID -> INVALID
            this == com.garmin.fit.BatteryStatus.OK -> OK
            this == com.garmin.fit.BatteryStatus.NEW -> NEW
            this == com.garmin.fit.BatteryStatus.GOOD -> GOOD
            this == com.garmin.fit.BatteryStatus.LOW -> LOW
            this == com.garmin.fit.BatteryStatus.CRITICAL -> CRITICAL
            this == com.garmin.fit.BatteryStatus.CHARGING -> CHARGING
            this == com.garmin.fit.BatteryStatus.UNKNOWN -> UNKNOWN
            else -> INVALID
        }
    }
}
