package com.garmin.health.domain.sleep

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Stores the result of a sleep session.
 */
data class SleepResult(
    var startTimestamp: OffsetDateTime = OffsetDateTime.MIN,
    var endTimestamp: OffsetDateTime = OffsetDateTime.MIN
) : Data {

    /**
     * Companion object to hold the string-based identifiers for the stored data types
     */
    companion object {
        /**
         * The identifier for the index of the data object which stores assessment data
         */
        const val ASSESSMENT_DATA = "SLEEP_ASSESSMENT"

        /**
         * The identifier for the index of the data object which stores interval data
         */
    const val SLEEP_INTERVAL_DATA = "SLEEP_INTERVALS"

    /**
     * The identifier for the index of the data object which stores restlessness/moment data
     */
    const val SLEEP_RESTLESSNESS_DATA = "SLEEP_RESTLESSNESS"

    /**
     * The identifier for the index of the data object which stores overnight temp data
     */
    const val OVERNIGHT_TEMP_DATA = "OVERNIGHT_TEMPS"
}

    /**
     * Filled only within the module; callers outside it read it through the List view below.
     */
    internal val _sleepAssessmentData: MutableList<SleepAssessmentData> = mutableListOf()
    val sleepAssessmentData: List<SleepAssessmentData>
        get() = _sleepAssessmentData

    internal val _sleepIntervalData: MutableList<SleepIntervalData> = mutableListOf()
    val sleepIntervalData: List<SleepIntervalData>
        get() = _sleepIntervalData

    internal val _sleepRestlessMoments: MutableList<SleepRestlessMomentData> = mutableListOf()
    val sleepRestlessMoments: List<SleepRestlessMomentData>
        get() = _sleepRestlessMoments

    internal val _overnightSkinTemperatureData: MutableList<OvernightSkinTemperatureData> = mutableListOf()
    /**
     * Only the first entry is exposed, and it is null while the list is empty.
     */
    val overnightSkinTemperatureData: OvernightSkinTemperatureData?
        get() = _overnightSkinTemperatureData.firstOrNull()

    /**
     * Resets only the two timestamps, back to their defaults; the four lists keep their contents.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        startTimestamp = OffsetDateTime.MIN
        endTimestamp = OffsetDateTime.MIN
    }
}
