package com.garmin.health.domain.sleep

import com.garmin.health.util.Data

import java.time.OffsetDateTime

/**
 * Data class holding sleep interval.
 *
 * @property startTimestamp - start time of the sleep interval.
 * @property endTimestamp - end time of the sleep interval.
 * @property sleepLevel - level of the sleep.
 *
 */
data class SleepIntervalData(
    val startTimestamp: OffsetDateTime,
    val endTimestamp: OffsetDateTime,
    val sleepLevel: SleepLevel
) : Data {

    /**
     * Forwards to Data.clear() unchanged; the override only adds the Deprecated marker that
     * callers see.
     */
    @Deprecated("Deprecating to avoid documentation") override fun clear() { super.clear() }
}
