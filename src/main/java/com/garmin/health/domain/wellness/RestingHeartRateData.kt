package com.garmin.health.domain.wellness

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A [Data] output domain type for [RestingHeartRate] — contains the wellness data.
 *
 * @property timestamp reported timestamp
 * @property restingHeartRate BPM (Beats Per Minute)
 */
data class RestingHeartRateData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var restingHeartRate: Int? = null,
    var currentDayRestingHeartRate: Int? = null
) : Data {

    /** @suppress */
    @Deprecated(message = "Deprecating to avoid documentation")
    override fun clear() {
        // These match the constructor defaults, so a cleared instance equals a default-constructed
        // one under data-class equality.
        this.timestamp = OffsetDateTime.MIN
        this.restingHeartRate = null
        this.currentDayRestingHeartRate = null
    }
}
