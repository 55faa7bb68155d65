package com.garmin.health.listeners.wellness

import com.garmin.fit.ActivityType
import com.garmin.fit.DateTime
import com.garmin.fit.MonitoringInfoMesg
import com.garmin.fit.MonitoringInfoMesgListener
import com.garmin.fit.MonitoringMesg
import com.garmin.fit.MonitoringMesgListener
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.wellness.MotionIntensityData
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

/**
 * Class wraps data from MonitoringMesg and MonitoringInfoMesg, tracks data order and calculate
 * data end timestamp in case when it is missed in received message
 */
class MotionIntensityListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<MotionIntensityData>?,
) : DataProcessingListener<MotionIntensityData>(rawDelegate, objectDelegate), MonitoringMesgListener,
    MonitoringInfoMesgListener {
  /**
   * Zero means no start time is known yet; until one arrives, monitoring messages only update it.
   */
  private var startTimestamp = 0L

  override val LOGGER: Logger = LoggerFactory.getLogger(MotionIntensityListener::class.java.simpleName)

  override fun onMesg(monitoringMesg: MonitoringMesg) {
    monitoringMesg.timestamp?.let { countMesg(monitoringMesg, it.toEpochSeconds()) }
    val activityType = monitoringMesg.activityType
    if (activityType != null) {
      LOGGER.debug("Processing motion intensity for activity type: $activityType")
    }

    // Data is built only with a known start time, a non-null intensity and a specific activity
    // type; ALL is excluded.
    if (startTimestamp != 0L && !isGarbage(monitoringMesg) && activityType != null &&
        activityType != ActivityType.ALL
    ) {
      // Using timestamp or timestamp16 in the message if the message's main timestamp is not defined
      if (monitoringMesg.timestamp == null) {
        // timestamp16 carries only the low 16 bits of a time at or after the last start time.
        // For example, start 0x12345678 with timestamp16 0x9ABC gives 0x12349ABC, and start
        // 0x1234FFF0 with timestamp16 0x0010 gives 0x12350010.
        monitoringMesg.timestamp = DateTime(startTimestamp + ((monitoringMesg.timestamp16 - startTimestamp) and 0xFFFFL))
      }

      ConstructorUtils.motionIntensity(monitoringMesg, startTimestamp)?.let { objectDelegate?.process(it) }

      // The end of this interval becomes the start of the next one.
      startTimestamp = monitoringMesg.timestamp.timestamp
    } else {
      // A message without a timestamp keeps the previous start time.
      startTimestamp = monitoringMesg.timestamp?.let { it.timestamp } ?: startTimestamp
    }
  }

  override fun onMesg(monitoringInfoMesg: MonitoringInfoMesg) {
    monitoringInfoMesg.timestamp?.let { countMesg(monitoringInfoMesg, it.toEpochSeconds()) }
    // An info message with a timestamp resets the start time for the monitoring messages that
    // follow; one without keeps the previous start time.
    startTimestamp = monitoringInfoMesg.timestamp?.let { it.timestamp } ?: startTimestamp
  }

  /**
   * A message without intensity is skipped for output but can still move the start time forward.
   */
  private fun isGarbage(monitoringMesg: MonitoringMesg) = monitoringMesg.intensity == null
}
