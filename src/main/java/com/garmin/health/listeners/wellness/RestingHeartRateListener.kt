/*
 * Converts FIT monitoring heart-rate messages into resting heart rate data. Each message with a
 * timestamp is counted in epoch seconds, then ConstructorUtils.restingHeartRate builds the result,
 * which goes to the object delegate.
 */
package com.garmin.health.listeners.wellness

import com.garmin.fit.MonitoringHrDataMesg
import com.garmin.fit.MonitoringHrDataMesgListener
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.wellness.RestingHeartRateData
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class RestingHeartRateListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<RestingHeartRateData>?,
) : DataProcessingListener<RestingHeartRateData>(rawDelegate, objectDelegate), MonitoringHrDataMesgListener {

  override val LOGGER: Logger = LoggerFactory.getLogger(RestingHeartRateListener::class.java.simpleName)

  override fun onMesg(monitoringHrDataMesg: MonitoringHrDataMesg) {
    // A message without a timestamp is not counted but still reaches the builder.
    monitoringHrDataMesg.timestamp?.let { countMesg(monitoringHrDataMesg, it.toEpochSeconds()) }
    // No field is checked here, so the builder alone decides; a null result or a null delegate
    // means nothing is processed.
    ConstructorUtils.restingHeartRate(monitoringHrDataMesg)?.let { objectDelegate?.process(it) }
  }
}
