package com.garmin.health.domain.sleep

import com.garmin.health.util.Data

import java.time.OffsetDateTime

/**
 * Data class holding restless moment during the sleep interval.
 *
 * @property time time into the sleep time frame at which the user moved during 1-minute sleep epoch.
 */
data class SleepRestlessMomentData(
    val time: OffsetDateTime
) : Data {

    /**
     * Forwards to Data.clear() unchanged; the override only adds the Deprecated marker.
     */
    @Deprecated("Deprecating to avoid documentation") override fun clear() { super.clear() }
}
