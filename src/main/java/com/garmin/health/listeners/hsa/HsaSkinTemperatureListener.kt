/*
 * Splits each wrist-temperature message into one record per value, stamping the values from the
 * message's timestamp one processing interval apart. Each record is tagged with a status derived
 * from its stored value. The object delegate receives the temperature rounded to one decimal
 * place, while the raw map keeps the temperature as read.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.Fit
import com.garmin.fit.HsaWristTemperatureDataMesg
import com.garmin.fit.HsaWristTemperatureDataMesgListener
import com.garmin.health.domain.customlog.SkinTemperatureData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class HsaSkinTemperatureListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<SkinTemperatureData>?
) : DataProcessingListener<SkinTemperatureData>(rawDelegate, objectDelegate),
  HsaWristTemperatureDataMesgListener {

  override val LOGGER: Logger get() = Companion.LOGGER

  override fun onMesg(mesg: HsaWristTemperatureDataMesg) {
    countMesg(mesg, mesg.timestamp.toEpochSeconds())
    var unixTimestamp = 0L
    val timestamp = mesg.timestamp
    val interval = mesg.processingInterval ?: Fit.UINT16_INVALID
    // A missing interval becomes the invalid sentinel and skips the whole message; a null value
    // array likewise yields nothing.
    if (interval != Fit.UINT16_INVALID) {
      unixTimestamp = timestamp.toEpochSeconds()
      mesg.value?.forEach {
        temperature: Float? ->
      run {
        // Stored values from 65531 to 65535 inclusive are status codes. The getter divides by the
        // field's scale of 1000, and 65535, the uint16 invalid value, arrives as null. The status
        // carries the stored value itself; every other value has status 0.
        val storedValue = temperature?.let { Math.round(it * 1000) } ?: Fit.UINT16_INVALID
        // Example: a reading of 65.532 scales back to 65532, which is inside the range, so its
        // status is 65532.
        val isStatusCode = 65531 <= storedValue && storedValue <= 65535
        val statusValue = if (!isStatusCode) {
          0
        } else {
          storedValue
        }
        // Rounding to tenths turns 36.47 into round(364.7) = 365, then 36.5; a null reading is
        // sent as 0.0 with status 65535.
        objectDelegate?.let { delegate ->
          delegate.provideObject()?.let { dataObject ->
            ConstructorUtils.loadSkinTemperatureData(dataObject, deviceIdentifier, unixTimestamp,
              (Math.round(10 * (temperature ?: 0f)) / 10.0).toFloat(), statusValue)
            delegate.process(dataObject)
          }
        }
        rawDelegate?.let { delegate ->
          delegate.provideRawData()?.let {
            it["mac_address"] = deviceIdentifier
            it["unix_timestamp"] = unixTimestamp
            // The raw temperature is not rounded and may be null.
            it["temperature"] = temperature
            it["status"] = statusValue
            delegate.process(it)
          }
        }
        // Null and status-code values still advance the clock, so later values keep their time
        // slots.
        unixTimestamp += interval.toLong()
      }
      }
    }
  }

  companion object {
    private val LOGGER = LoggerFactory.getLogger(HsaSkinTemperatureListener::class.java.simpleName)
  }
}
