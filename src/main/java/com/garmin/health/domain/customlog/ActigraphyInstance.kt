package com.garmin.health.domain.customlog

/**
 * The different instances of actigraphy
 */
enum class ActigraphyInstance {
  /**
   * ACTIGRAPHY_1 is the default instance in ActigraphyData and the value clear() restores.
   */
  ACTIGRAPHY_1,
  ACTIGRAPHY_2,
  ACTIGRAPHY_3
}
