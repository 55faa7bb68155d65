package com.garmin.health.domain.wellness

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A POJO that contains a daily wellness-related vo2 max summary with the values
 * for the most common metrics.
 *
 */
data class VO2Data(

    /**
     * The start time for this data point.
     */
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,

    /**
     * The estimated vo2 max at the time specified in this record.
     */
    var vO2Max: Float? = null,

    /**
     * The estimated fitness age at the time specified in this record.
     */
    var fitnessAge: Int? = null

) : Data {

    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Each field goes back to its constructor default, so a cleared instance equals VO2Data()
        // under data class equality.
        timestamp = OffsetDateTime.MIN
        vO2Max = null
        fitnessAge = null
    }
}
