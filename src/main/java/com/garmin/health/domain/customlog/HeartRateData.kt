package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * The BPM values sent from the sensor hub, plus the current timestamp received from the sensor hub.
 */
data class HeartRateData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    /*
  The heart rate in BPM.
     */
    var beatsPerMinute: Int? = null,
    /*
      the heart rate status.
     */
    var status: HeartRateStatus = HeartRateStatus.SEARCHING
) : Data {

    /**
     * Restores the constructor defaults, a null BPM and SEARCHING, so a cleared record equals
     * HeartRateData() and carries no locked value.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        timestamp = OffsetDateTime.MIN
        beatsPerMinute = null
        status = HeartRateStatus.SEARCHING
    }
}
