package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Contains the input values used for the Enhanced BBI PPG algorithm, plus the current timestamp
 * received from the sensor hub.
 */
data class EnhancedBbiData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    /*
     * The BBI length.
     */
    var bbi: Int? = null,
    /*
     * The GAP length
     */
    var gapDuration: Int? = null,
    /*
      The EnhancedBbi status
     */
    var status: EnhancedBbiStatus = EnhancedBbiStatus.LOW_CONFIDENCE
) : Data {

    /**
     * Resets every field to its constructor default, so a cleared instance equals
     * EnhancedBbiData() and can be reused for the next sample.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        timestamp = OffsetDateTime.MIN
        bbi = null
        gapDuration = null
        status = EnhancedBbiStatus.LOW_CONFIDENCE
    }
}
