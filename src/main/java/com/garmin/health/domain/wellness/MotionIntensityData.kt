package com.garmin.health.domain.wellness

import com.garmin.health.domain.activity.ActivityType
import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A [Data] output domain type for [MotionIntensity] — contains the wellness data.
 *
 * @property endTimestamp Timestamp of when this motion intensity ended.
 * @property duration Duration of this motion intensity.
 * @property activityType [ActivityType] for this motion intensity.
 * @property intensity Intensity of this motion.
 * @property hasSteps When `true`, steps occurred during this motion intensity.
 */
data class MotionIntensityData(
    var endTimestamp: OffsetDateTime = OffsetDateTime.now(),
    var duration: Int = -1,
    var activityType: ActivityType? = null,
    var intensity: Int? = null,
    var hasSteps: Boolean = false
) : Data {

    @Deprecated(message = "Deprecating to avoid documentation")
    override fun clear() {
        // Uses MIN rather than the constructor's now(), so a cleared instance never equals a
        // freshly constructed one.
        endTimestamp = OffsetDateTime.MIN
        // Matches the constructor default of -1.
        duration = -1
        activityType = null
        intensity = null
        hasSteps = false
    }
}
