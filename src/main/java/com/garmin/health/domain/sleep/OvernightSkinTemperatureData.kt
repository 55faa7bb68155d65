package com.garmin.health.domain.sleep

import com.garmin.health.util.Data

import java.time.OffsetDateTime

/**
 * Data class for Overnight Skin Temperature summary data.
 *
 * @property timestamp A timestamp set to midnight, used as summary ID.
 * @property averageTemperatureChange
 *    In degrees Celsius, difference between the average skin temperature for the night, represented by this summary, and
 *    a reference temperature. The reference temperature is taken as the weighted arithmetic mean of the most recent
 *    nights where a valid temperatureChangeValue was computed.
 *    This is done to eliminate day to day ambient variance. When a zero value is reported, there is insufficient data to
 *    establish a reference temperature.
 * @property daysCalibrated Number of days leading up to latest summary, over which the reference temperature is obtained
 * @property sevenDayMeanOfAverageTemperatureChange
 *    The average of the 7 most recent temperature change values.
 *    A null value indicates insufficient data.
 * @property averageTemperature Device obtained average temperature reading in degrees Celsius for the night.
 *    A null value indicates insufficient data
 */
data class OvernightSkinTemperatureData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var averageTemperatureChange: Float? = null,
    var daysCalibrated: Float = Float.MIN_VALUE,
    var sevenDayMeanOfAverageTemperatureChange: Float? = null,
    var averageTemperature: Float? = null
) : Data {
    /**
     * Overridden only to carry the deprecation. The behavior is inherited unchanged.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Delegates entirely to the Data default. This override reassigns no field, unlike the
        // constructor defaults such as Float.MIN_VALUE.
        super.clear()
    }
}
