package com.garmin.health.domain.customlog

import com.garmin.fit.Fit
import com.garmin.fit.StressLevelMesg

/**
 * StressStatus
 *
 * The general state of the device related to measuring stress.
 */
enum class StressStatus(val value: Int) {
    /** Stress score recorded */
    VALID(0),
    /** Device was off the wrist */
    OFF_WRIST(-1),
    /** Too much motion for stress scoring */
    LARGE_MOTION(-2),
    /** Not enough data for stress scoring */
    NOT_ENOUGH_DATA(-3),
    /** Recovering from exercise */
    RECOVERING_FROM_EXERCISE(-4),
    /** Status could not be identified */
    UNIDENTIFIED(-5);

    companion object {
        /**
         * A null receiver, or any value other than the negative status codes, maps to VALID, never
         * UNIDENTIFIED.
         */
        fun Short?.stressStatus() : StressStatus {
            return when(this?.toInt()) {
                OFF_WRIST.value -> OFF_WRIST
                LARGE_MOTION.value -> LARGE_MOTION
                NOT_ENOUGH_DATA.value -> NOT_ENOUGH_DATA
                RECOVERING_FROM_EXERCISE.value -> RECOVERING_FROM_EXERCISE
                UNIDENTIFIED.value -> UNIDENTIFIED
                else -> VALID
            }
        }

        /**
         * Negative status codes yield null; any other value, including null, is passed through
         * unchanged as the score.
         */
        fun Short?.stressScore() : Short? =
            when (this?.toInt()) {
                // status codes carry no score
                OFF_WRIST.value -> null
                LARGE_MOTION.value -> null
                NOT_ENOUGH_DATA.value -> null
                RECOVERING_FROM_EXERCISE.value -> null
                UNIDENTIFIED.value -> null
                else -> this
            }

        fun StressLevelMesg.avgStress(): Int? {
            // A null field value is returned as null instead of a number.
            return this.getFieldByteValue(2, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)?.toInt()
        }
    }
}
