/*
 * Holds one timestamped activity sample; any measurement may be null when absent, and
 * heart-rate-variability values collect separately.
 */
package com.garmin.health.domain.activity

import com.garmin.health.util.Data
import java.time.OffsetDateTime

data class RecordData(val timestamp: OffsetDateTime, val latitude: Double?, val longitude: Double?,
                      val altitude: Float?, val speed: Float?, val heartRate: Int?, val cycles: Int?,
                      val distance: Float?, val cadence: Int?, val respiration: Float?, val stress: Float?,
                      val temperature: Int?, val powerInWatts: Int?): Data {
    /**
     * Declared in the body, so data-class equals, hashCode, copy and toString ignore it; only this
     * module can append.
     */
    internal val _hrv: MutableList<Int> = mutableListOf()
    /**
     * Each read returns a fresh copy, so callers cannot change the stored list.
     */
    val hrv: List<Int> get() = _hrv.toList()
}
