/*
 * Turns FIT device-info messages into battery readings. Each message with a timestamp goes to
 * countMesg with its time in epoch seconds. A BatteryData built by ConstructorUtils.batteryLevel
 * is then handed to the object delegate.
 */
package com.garmin.health.listeners.wellness

import com.garmin.fit.DeviceInfoMesg
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.wellness.BatteryData
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import com.garmin.fit.DeviceInfoMesgListener
import org.slf4j.Logger

class BatteryLevelListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<BatteryData>?,
) : DataProcessingListener<BatteryData>(rawDelegate, objectDelegate), DeviceInfoMesgListener {

  override val LOGGER: Logger = LoggerFactory.getLogger(BatteryLevelListener::class.java.simpleName)

  override fun onMesg(deviceInfoMesg: DeviceInfoMesg) {
    LOGGER.debug("onMesg(deviceInfoMesg)")
    // A message without a timestamp skips countMesg but can still yield a battery reading below.
    deviceInfoMesg.timestamp?.let { countMesg(deviceInfoMesg, it.toEpochSeconds()) }
    LOGGER.debug("batteryStatus: ${deviceInfoMesg.batteryStatus}")
    // Battery status and voltage must both be present before a reading is built; if either is
    // null, or the builder returns null, nothing reaches the delegate.
    if (deviceInfoMesg.batteryStatus != null && deviceInfoMesg.batteryVoltage != null) {
      ConstructorUtils.batteryLevel(deviceInfoMesg)?.let { objectDelegate?.process(it) }
    }
  }
}
