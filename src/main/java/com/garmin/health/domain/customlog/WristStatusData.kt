package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A wrist status record.
 *
 * @param timestamp The timestamp of the wrist status.
 * @param status Value within WristStatus.
 */
data class WristStatusData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var status: WristStatus = WristStatus.UNKNOWN
) : Data {
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Returns to the constructor defaults, so status resets to UNKNOWN, not OFF_WRIST.
        timestamp = OffsetDateTime.MIN
        status = WristStatus.UNKNOWN
    }
}
