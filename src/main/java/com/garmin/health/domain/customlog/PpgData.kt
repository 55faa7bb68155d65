package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Photoplethysmography (PPG) data.
 *
 * @property timestamp Time when this data was recorded.
 * @property green Raw green light reading.
 *  Energy in Photodiode signal caused by green light reflections.
 */
data class PpgData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var green: Long? = null
) : Data {

    /**
     * Clears all values from properties.
     *
     * Timestamp = OffsetDateTime.MIN.
     * green = null.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Restores the constructor defaults, so a cleared instance equals PpgData().
        // OffsetDateTime.MIN stands for no recorded time.
        this.timestamp = OffsetDateTime.MIN
        this.green = null
    }
}
