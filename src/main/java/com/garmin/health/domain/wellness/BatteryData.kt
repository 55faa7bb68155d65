/*
 * A mutable battery reading. clear() resets every field to the constructor defaults, so a cleared
 * object matches a newly built one.
 */
package com.garmin.health.domain.wellness

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Stores the Battery status.
 */
data class BatteryData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var status: BatteryStatus = BatteryStatus.UNKNOWN,
    var voltage: Float? = null
) : Data {
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        timestamp = OffsetDateTime.MIN
        status = BatteryStatus.UNKNOWN
        voltage = null
    }
}
