package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Skin temperature data.
 *
 * @property timestamp Time when this data was recorded.
 * @property temperature The temperature reading.
 * @property status Skin temperature reading status type.
 */
data class SkinTemperatureData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var temperature: Float? = null,
    var status: SkinTemperatureStatus = SkinTemperatureStatus.INVALID
) : Data {

    /**
     * Clears all values from properties.
     *
     * Timestamp = OffsetDateTime.MIN.
     * Temperature = null.
     * All other properties are defined as default values.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Restores the constructor defaults, so a cleared instance equals SkinTemperatureData().
        // Status returns to INVALID and OffsetDateTime.MIN stands for no recorded time.
        this.timestamp = OffsetDateTime.MIN
        this.temperature = null
        this.status = SkinTemperatureStatus.INVALID
    }
}
