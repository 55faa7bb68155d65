package com.garmin.health.domain.sleep

import com.google.gson.annotations.SerializedName

/**
 * Enum representing possible values for sleep levels.
 *
 */
enum class SleepLevel(val level: Int) {
    /**
     * Sleep time is unmeasurable because the movement intensity is too high.
     */
    @SerializedName("unmeasurable")
    UNMEASURABLE(0),

    /**
     * Gson reads and writes these lowercase names, not the constant names or the level numbers.
     */
    @SerializedName("awake")
    AWAKE(1),

    @SerializedName("light")
    LIGHT(2),

    @SerializedName("deep")
    DEEP(3),

    @SerializedName("rem")
    REM(4),

    /**
     * The sleep level value is unsupported by the Health API SDK.
     */
    @SerializedName("invalid")
    INVALID(255);

    /**
     * AWAKE, UNMEASURABLE and INVALID are left out of ASLEEP_TYPES.
     */
    companion object {

        /** Levels that count as actual sleep. */
        val ASLEEP_TYPES = setOf(LIGHT, REM, DEEP)
    }
}
