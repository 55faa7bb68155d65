/*
 * Turns heart-rate samples from two kinds of FIT message into one record per sample, for whichever
 * delegates are present. For each sample, the object delegate, if set, supplies a HeartRateData
 * that ConstructorUtils fills and the delegate then processes. The raw delegate, if set, supplies
 * a map that gets device, time, rate and status keys. HSA messages spread their samples over time
 * by a fixed interval, while HR messages give every sample the message's own timestamp and a fixed
 * status of 1.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.Fit
import com.garmin.fit.HrMesg
import com.garmin.fit.HrMesgListener
import com.garmin.fit.HsaHeartRateDataMesg
import com.garmin.fit.HsaHeartRateDataMesgListener
import com.garmin.health.domain.customlog.HeartRateData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class HsaHeartRateListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<HeartRateData>?
) : DataProcessingListener<HeartRateData>(rawDelegate, objectDelegate),
  HrMesgListener, HsaHeartRateDataMesgListener {

  /**
   * Hands the base class the companion's logger, which is named after this class.
   */
  override val LOGGER: Logger get() = Companion.LOGGER

  override fun onMesg(mesg: HsaHeartRateDataMesg) {
    // Counting happens before any validity check, so messages that are skipped below are still
    // counted.
    countMesg(mesg, mesg.timestamp.toEpochSeconds())
    var unixTimestamp = 0L
    val timestamp = mesg.timestamp
    val interval = mesg.processingInterval
    // Samples are emitted only when both the timestamp and the interval are valid; otherwise the
    // message yields nothing.
    if (timestamp != null && interval != null && interval != Fit.FLOAT32_INVALID) {
      unixTimestamp = timestamp.toEpochSeconds()
      for (i in 0 until mesg.numHeartRate) {
        // A blank rate of 0 ends the whole message, so every sample after it is dropped as well.
        if (mesg.getHeartRate(i)?.toInt() == HSA_CUSTOM_LOG_BLANK_HR)
          return
        objectDelegate?.let { delegate ->
          delegate.provideObject()?.let {
            ConstructorUtils.loadHeartRate(it, deviceIdentifier, unixTimestamp, mesg.getHeartRate(i), mesg.status)
            delegate.process(it)
          }
        }
        rawDelegate?.let { delegate ->
          delegate.provideRawData()?.let {
            it["mac_address"] = deviceIdentifier
            it["unix_timestamp"] = unixTimestamp
            // A null rate is written as -1, so the map always holds a number.
            it["heart_rate"] = mesg.getHeartRate(i)?.toInt() ?: -1
            it["status_value"] = mesg.status
            delegate.process(it)
          }
        }
        // Each sample sits one interval after the previous one: with timestamp T and interval 60,
        // three samples land at T, T+60 and T+120.
        unixTimestamp += interval.toLong()
      }
    }
  }

  override fun onMesg(mesg: HrMesg) {
      countMesg(mesg, mesg.timestamp.toEpochSeconds())
      val timestamp = mesg.timestamp
      val fractionalTimestamp = mesg.fractionalTimestamp
      if (timestamp != null && fractionalTimestamp != Fit.FLOAT32_INVALID) {
          for (i in 0 until mesg.numFilteredBpm) {
              val fractionalSeconds = Math.round(32768 * fractionalTimestamp) * i
              // Every filtered bpm value in the message gets this same whole-second timestamp.
              val unixTimestamp = timestamp.toEpochSeconds()
              objectDelegate?.let { delegate ->
                  delegate.provideObject()?.let {
                      ConstructorUtils.loadHeartRate(it, deviceIdentifier, unixTimestamp, mesg.getFilteredBpm(i), 1.toShort())
                      delegate.process(it)
                  }
              }
              rawDelegate?.let { delegate ->
                  delegate.provideRawData()?.let {
                      it["mac_address"] = deviceIdentifier
                      it["unix_timestamp"] = unixTimestamp
                      it["heart_rate"] = mesg.getFilteredBpm(i)?.toInt() ?: -1
                      it["status_value"] = 1
                      delegate.process(it)
                  }
              }
          }
      }
  }

  companion object {
    private val LOGGER = LoggerFactory.getLogger(HsaHeartRateListener::class.java.simpleName)
    private val HSA_CUSTOM_LOG_BLANK_HR = 0x00
  }
}
