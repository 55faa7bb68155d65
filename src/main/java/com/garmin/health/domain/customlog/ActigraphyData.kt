/*
 * Holds one actigraphy record in a mutable data class whose defaults, OffsetDateTime.MIN for times
 * and -1 for measurements, mark unset values.
 */
package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A single actigraphy record covering the period from [startTimestamp] to [endTimestamp].
 */
data class ActigraphyData(
  var startTimestamp: OffsetDateTime = OffsetDateTime.MIN,
  var endTimestamp: OffsetDateTime = OffsetDateTime.MIN,
  var instance: ActigraphyInstance = ActigraphyInstance.ACTIGRAPHY_1,
  var totalEnergy: Int = -1,
  var zeroCrossingCount: Int = -1,
  var timeAboveThreshold: Float = -1f
) : Data {
  @Deprecated("Deprecating to avoid documentation")
  override fun clear() {
    // Resets every field to its constructor default, so a cleared record equals a freshly built
    // ActigraphyData().
    startTimestamp = OffsetDateTime.MIN
    endTimestamp = OffsetDateTime.MIN
    instance = ActigraphyInstance.ACTIGRAPHY_1
    totalEnergy = -1
    zeroCrossingCount = -1
    timeAboveThreshold = -1f
  }
}
