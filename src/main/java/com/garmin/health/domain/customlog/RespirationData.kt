package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Respiration data.
 *
 * @property timestamp Time when this data was recorded.
 * @property breathsPerMinute Breaths per minute.
 * @property status Respiration reading status type.
 */
data class RespirationData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var breathsPerMinute: Float? = null,
    var status: RespirationStatus = RespirationStatus.UNAVAILABLE
) : Data {

    /**
     * Clears all values from properties.
     *
     * Timestamp = OffsetDateTime.MIN.
     * breathsPerMinute = null.
     * All other properties are defined as default values.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Uses the same values as the constructor defaults, so a cleared instance equals
        // RespirationData(). Status returns to UNAVAILABLE, not VALID.
        this.timestamp = OffsetDateTime.MIN
        this.breathsPerMinute = null
        this.status = RespirationStatus.UNAVAILABLE
    }
}
