package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Spo2 data.
 *
 * @property timestamp Time when this data was recorded.
 * @property spO2Reading The blood oxygen percentage reading, Percentage value of oxygen saturation.
 */
data class Spo2Data(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var spO2Reading: Int? = null
) : Data {

    /**
     * Clears all values from properties.
     *
     * Timestamp = OffsetDateTime.MIN.
     * spO2Reading = null.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Restores the constructor defaults, so a cleared instance equals Spo2Data(). A null
        // reading means no percentage is present.
        this.timestamp = OffsetDateTime.MIN
        this.spO2Reading = null
    }
}
