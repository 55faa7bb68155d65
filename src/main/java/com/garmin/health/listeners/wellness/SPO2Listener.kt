/*
 * Converts FIT SpO2 data messages into Spo2Data for the object delegate, counting each timestamped
 * message in epoch seconds before checking its reading.
 */
package com.garmin.health.listeners.wellness

import com.garmin.fit.Spo2DataMesg
import com.garmin.fit.Spo2DataMesgListener
import com.garmin.health.domain.customlog.Spo2Data
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class SPO2Listener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<Spo2Data>?,
) : DataProcessingListener<Spo2Data>(rawDelegate, objectDelegate), Spo2DataMesgListener {

  override val LOGGER: Logger = LoggerFactory.getLogger(SPO2Listener::class.java.simpleName)

  override fun onMesg(spo2DataMesg: Spo2DataMesg) {
    spo2DataMesg.timestamp?.let { countMesg(spo2DataMesg, it.toEpochSeconds()) }
    // A message lacking a SpO2 reading is counted but not converted; a null from
    // ConstructorUtils.spo2 or a null delegate likewise drops the value.
    if (spo2DataMesg.readingSpo2 == null) return
    ConstructorUtils.spo2(spo2DataMesg)?.let { objectDelegate?.process(it) }
  }
}
