package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A single beat-to-beat interval sample with its timestamp.
 */
data class BbiData(
  var timestamp: OffsetDateTime = OffsetDateTime.MIN,
  var bbi: Int = -1
) : Data {
  /**
   * Restores the constructor defaults, so a cleared sample equals BbiData().
   */
  @Deprecated("Deprecating to avoid documentation")
  override fun clear() {
    timestamp = OffsetDateTime.MIN
    bbi = -1
  }
}
