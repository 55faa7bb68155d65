/*
 * Holds one raw gyroscope sample: a timestamp plus x, y and z readings, where OffsetDateTime.MIN
 * and -1.0 mark unset values.
 */
package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Raw gyroscope data.
 */
data class GyroscopeData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var xValue: Float = -1.0f,
    var yValue: Float = -1.0f,
    var zValue: Float = -1.0f
) : Data {

    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Resets every field to its constructor default, so a cleared instance equals
        // GyroscopeData().
        timestamp = OffsetDateTime.MIN
        xValue = -1.0f
        yValue = -1.0f
        zValue = -1.0f
    }
}
