/*
 * Splits each respiration message into one record per rate value and feeds each record to the
 * object delegate, the raw delegate, or both. Each value is timed from the message's timestamp
 * plus one processing interval per value.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.Fit
import com.garmin.fit.HsaRespirationDataMesg
import com.garmin.fit.HsaRespirationDataMesgListener
import com.garmin.health.domain.customlog.RespirationData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class HsaRespirationListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<RespirationData>?
) : DataProcessingListener<RespirationData>(rawDelegate, objectDelegate),
  HsaRespirationDataMesgListener {
  /**
   * Sentinel rate that marks a blank slot; it is matched by exact float equality.
   */
  private val HSA_CUSTOM_LOG_BLANK_RESPIRATION = 2.4f

  override val LOGGER: Logger get() = Companion.LOGGER

  override fun onMesg(mesg: HsaRespirationDataMesg) {
    countMesg(mesg, mesg.timestamp.toEpochSeconds())
    var unixTimestamp = 0L
    val timestamp = mesg.timestamp
    // A missing interval becomes the invalid sentinel, so the check below skips the whole message.
    val interval = mesg.processingInterval ?: Fit.UINT16_INVALID
    if (interval != Fit.UINT16_INVALID) {
      unixTimestamp = timestamp.toEpochSeconds()
      for (i in 0 until mesg.numRespirationRate) {
        val respirationRate = mesg.getRespirationRate(i)
        // The first blank value ends the message, dropping it and all later values.
        if (respirationRate == HSA_CUSTOM_LOG_BLANK_RESPIRATION) return
        objectDelegate?.let { delegate ->
          delegate.provideObject()?.let {
            ConstructorUtils.loadRespirationData(it, unixTimestamp, respirationRate!!)
            delegate.process(it)
          }
        }
        rawDelegate?.let { delegate ->
          delegate.provideRawData()?.let {
            it["mac_address"] = deviceIdentifier
            it["unix_timestamp"] = unixTimestamp
            it["respiration_value"] = respirationRate
            delegate.process(it)
          }
        }
        // With interval 60, the values at index 0, 1 and 2 are stamped T, T+60 and T+120.
        unixTimestamp += interval.toLong()
      }
    }
  }

  companion object {
    private val LOGGER = LoggerFactory.getLogger(HsaRespirationListener::class.java.simpleName)
  }
}
