/*
 * A mutable body-battery sample. clear() restores the constructor defaults: the MIN timestamp,
 * INVALID status and a null value.
 */
package com.garmin.health.domain.wellness

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Stores the Body Battery activity data.
 */
data class BodyBatteryData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var status: BodyBatteryStatus = BodyBatteryStatus.INVALID,
    var value: Int? = null
) : Data {
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        timestamp = OffsetDateTime.MIN
        status = BodyBatteryStatus.INVALID
        value = null
    }
}
