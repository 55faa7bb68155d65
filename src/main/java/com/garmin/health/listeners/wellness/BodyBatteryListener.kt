/*
 * Turns FIT stress-level messages into body battery data: the message's stress-level time, when
 * present, goes to countMesg in epoch seconds, and whatever ConstructorUtils.bodyBattery builds is
 * passed to the object delegate.
 */
package com.garmin.health.listeners.wellness

import com.garmin.fit.StressLevelMesg
import com.garmin.fit.StressLevelMesgListener
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.wellness.BodyBatteryData
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class BodyBatteryListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<BodyBatteryData>?,
) : DataProcessingListener<BodyBatteryData>(rawDelegate, objectDelegate), StressLevelMesgListener {

  override val LOGGER: Logger = LoggerFactory.getLogger(BodyBatteryListener::class.java.simpleName)

  override fun onMesg(stressLevelMesg: StressLevelMesg) {
    // Counting keys on stressLevelTime rather than on a general timestamp; a message lacking it is
    // not counted but is still offered to the builder.
    stressLevelMesg.stressLevelTime?.let { countMesg(stressLevelMesg, it.toEpochSeconds()) }
    // A null result from the builder, or a null delegate, drops the message silently.
    ConstructorUtils.bodyBattery(stressLevelMesg)?.let { objectDelegate?.process(it) }
  }
}
