package com.garmin.health.domain.wellness

import com.garmin.health.domain.activity.ActivityType
import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A POJO that contains a daily wellness-related summary and the values
 * for the most common metrics.
 *
 */
data class WellnessData(

    /**
     * The start time for this data point.
     */
    var startTimestamp: OffsetDateTime = OffsetDateTime.MIN,

    /**
     * The end time for this data point.
     */
    var endTimestamp: OffsetDateTime = OffsetDateTime.MIN,

    /**
     * The elapsed time in seconds.
     */
    var elapsedTime: Int = -1,

    /**
     * The step count.
     */
    var steps: Int? = null,

    /**
     * A set of all the activity types that occurred
     * during the time interval of the data point.
     */
    var activityTypes: Set<ActivityType> = setOf(),

    /**
     * The elapsed distance, in meters, since the previous reading.
     */
    var distance: Float? = null,

    /**
     * The calories burned during activity.
     */
    var activeCalories: Float? = null,

    /**
     * The total calories burned, includes active calories and resting metabolic rate.
     */
    var totalCalories: Float? = null,

    /**
     * The average heart rate.
     */
    var heartRate: Int? = null,

    /**
     * Total elevation gain measured in meters.
     */
    var ascent: Float? = null,

    /**
     * Total elevation loss measured in meters.
     */
    var descent: Float? = null,

    /**
     * The number of minutes spent in moderate intensity.
     */
    var moderateActivityMinutes: Int? = null,

    /**
     * The number of minutes spent in vigorous intensity.
     */
    var vigorousActivityMinutes: Int? = null,

    /**
     * Overall intensity level.
     */
    var intensity: Int? = null

) : Data {

    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Every field returns to its constructor default, so a cleared instance equals
        // WellnessData(); a new field needs the same reset here.
        startTimestamp = OffsetDateTime.MIN
        endTimestamp = OffsetDateTime.MIN
        // Elapsed time is non-null, so -1 marks it unset, matching the constructor default.
        elapsedTime = -1
        steps = null
        // The set is replaced rather than emptied because the property is typed as the read-only
        // Set interface.
        activityTypes = setOf()
        distance = null
        activeCalories = null
        totalCalories = null
        heartRate = null
        ascent = null
        descent = null
        moderateActivityMinutes = null
        vigorousActivityMinutes = null
        intensity = null
    }
}
