/*
 * Bundles one device's motion sample: start time, elapsed time, activity types, and nullable
 * intensity and steps.
 */
package com.garmin.health.domain.wellness

import com.garmin.health.domain.activity.ActivityType
import java.time.OffsetDateTime

/**
 * Equality and copy() span all six constructor properties.
 */
internal data class MotionIntensityBuilder(
    val deviceId: Long,
    val startTimestamp: OffsetDateTime,
    val elapsedTime: Int,
    val activityTypes: Set<ActivityType>,
    val intensity: Int?,
    val steps: Int?
)
