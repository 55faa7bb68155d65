/*
 * Converts FIT respiration-rate messages into RespirationData for the object delegate, counting
 * each non-null message by its timestamp in epoch seconds.
 */
package com.garmin.health.listeners.wellness

import com.garmin.fit.RespirationRateMesg
import com.garmin.fit.RespirationRateMesgListener
import com.garmin.health.domain.customlog.RespirationData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class RespirationListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<RespirationData>?,
) : DataProcessingListener<RespirationData>(rawDelegate, objectDelegate), RespirationRateMesgListener {

  override val LOGGER: Logger = LoggerFactory.getLogger(RespirationListener::class.java.simpleName)

  override fun onMesg(respirationRateMesg: RespirationRateMesg?) {
    respirationRateMesg?.let {
      // Counting happens before the rate check, so messages without a respiration rate are still
      // counted.
      countMesg(it, it.timestamp.toEpochSeconds())
      // A missing rate ends processing here; ConstructorUtils.respiration is only called when a
      // rate is present, and a null result or null delegate means nothing is processed.
      if (it.respirationRate == null) return@let
      ConstructorUtils.respiration(it)?.let { data -> objectDelegate?.process(data) }
    }
  }
}
