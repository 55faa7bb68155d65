package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A single accelerometer sample: a timestamp and the values of the three axes.
 */
data class AccelerometerData(
  var timestamp: OffsetDateTime = OffsetDateTime.MIN,
  var xValue: Float = 0f,
  var yValue: Float = 0f,
  var zValue: Float = 0f
): Data {
  /**
   * Resets every field to its constructor default, so a cleared sample equals AccelerometerData().
   */
  @Deprecated("Deprecating to avoid documentation")
  override fun clear() {
    timestamp = OffsetDateTime.MIN
    xValue = 0f
    yValue = 0f
    zValue = 0f
  }
}
