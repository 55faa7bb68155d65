/*
 * Maps body battery status codes to enum constants and adds extension functions that read the body
 * battery level and status from a FIT stress level message.
 */
package com.garmin.health.domain.customlog

import com.garmin.fit.Fit
import com.garmin.fit.StressLevelMesg

enum class BodyBatteryStatus(val value: Int) {
  BODY_BATTERY_MEASURED(1),
  BODY_BATTERY_MODELED(2),
  BODY_BATTERY_ADJUSTED(3),
  BODY_BATTERY_RESET(125);

  companion object {
    fun StressLevelMesg.bodyBattery(): Int? {
      return this.getFieldByteValue(3, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)?.toInt()
    }

    fun StressLevelMesg.bodyBatteryStatus(): BodyBatteryStatus? {
      // A missing field or any code not listed, e.g. 4, yields null.
      return when (this.getFieldByteValue(4, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)?.toInt()) {
        BODY_BATTERY_MEASURED.value -> BODY_BATTERY_MEASURED
        BODY_BATTERY_MODELED.value -> BODY_BATTERY_MODELED
        BODY_BATTERY_ADJUSTED.value -> BODY_BATTERY_ADJUSTED
        BODY_BATTERY_RESET.value -> BODY_BATTERY_RESET
        else -> null
      }
    }
  }
}
