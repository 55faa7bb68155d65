package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * StepData
 * ------------
 * This data class contains the step counts recorded in a step count interval.
 *
 * @param startTimestamp Start of the step count interval
 * @param endTimestamp End of the step count interval
 * @param stepCount Step count recorded in the interval
 * @param totalSteps Total number of steps
 */
data class StepData(
    var startTimestamp: OffsetDateTime = OffsetDateTime.MIN,
    var endTimestamp: OffsetDateTime = OffsetDateTime.MIN,
    var stepCount: Int = -1,
    var totalSteps: Int = -1
) : Data {

    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Resets to the same values as the constructor defaults. A count of -1 and
        // OffsetDateTime.MIN mark an unset record, so keep both places in step.
        startTimestamp = OffsetDateTime.MIN
        endTimestamp = OffsetDateTime.MIN
        stepCount = -1
        totalSteps = -1
    }
}
