package com.garmin.health.domain.wellness

/**
 * The status of the body battery measurement.  Status codes are documented in the FIT type BodyBatteryStatus
 *
 * @property value int representation of the status
 */
enum class BodyBatteryStatus(val value: Int) {
    /** Measurement value was invalid */
    INVALID(-1),
    /** Measurement taken by watch*/
    MEASURED(1),
    /** Measurement modeled by the watch and filled in*/
    MODELED(2),
    /** Measurement modified during day to night or night to day transition to force certain settings such as end of day body battery of 0 or start of day body battery of 100*/
    ADJUSTED(3),
    /** Measurement reset to 100 based on long rest period*/
    RESET(125);

    companion object {
        /**
         * Returns the BodyBatteryStatus corresponding to the input value
         */
        fun Byte?.bodyBatteryStatus() =
            when (this?.toInt()) {
                // Null and any code not listed here give INVALID.
                MEASURED.value -> MEASURED
                MODELED.value -> MODELED
                RESET.value -> RESET
                ADJUSTED.value -> ADJUSTED
                else -> INVALID
            }
    }
}
