package com.garmin.health.domain.activity

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * Container of lap data
 */
public data class LapData(
    val startTimestamp: OffsetDateTime,
    val totalElapsedTime: Float,
    val startLatitude: Double?,
    val startLongitude: Double?,
    val endLatitude: Double?,
    val endLongitude: Double?,
    val cycles: Long?,
    val distance: Float?,
    val calories: Int?,
    val averageSpeed: Float?,
    val maximumSpeed: Float?,
    val averageHeartRate: Int?,
    val maximumHeartRate: Int?,
    val averageCadence: Int?,
    val maximumCadence: Int?,
    val averageTemperature: Int?,
    val maximumTemperature: Int?,
    val minimumTemperature: Int?,
    val averagePowerInWatts: Int?,
    val maximumPowerInWatts: Int?
) : Data
