package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * StressData
 * ------------
 * This data class contains a stress record.
 *
 * @param timestamp The timestamp of stress activity
 * @param stressScore The recorded stress score
 * @param status Value within StressStatus
 * @param averageStressIntensity The average stress intensity.
 * @param bodyBattery The body battery value.
 * @param bodyBatteryStatus The current state of the devices body battery.
 */
data class StressData (
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var stressScore: Int? = null,
    var status: StressStatus = StressStatus.UNIDENTIFIED,
    var averageStressIntensity: Int? = null,
    var bodyBattery: Int? = null,
    var bodyBatteryStatus: BodyBatteryStatus? = null
) : Data {

    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // Mirrors the constructor defaults: nullable readings go back to null and status to
        // UNIDENTIFIED, so a cleared record carries no score or body battery value.
        timestamp = OffsetDateTime.MIN
        stressScore = null
        status = StressStatus.UNIDENTIFIED
        averageStressIntensity = null
        bodyBattery = null
        bodyBatteryStatus = null
    }
}
