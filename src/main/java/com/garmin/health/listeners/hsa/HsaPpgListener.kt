/*
 * Collects blocks of green-channel PPG samples from FIT messages and passes each block to the
 * object and raw delegates with a millisecond timestamp. onMesg filters generic messages down to
 * HsaPpgDataMesg by message number and wraps them. onPpgMesg does the work, refining the
 * whole-second timestamp with the sub-second part of a 32768-tick counter.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.HsaPpgDataMesg
import com.garmin.fit.Mesg
import com.garmin.fit.MesgListener
import com.garmin.health.domain.customlog.PpgData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochMillis
import com.garmin.health.util.toEpochSeconds
import com.google.gson.Gson
import org.slf4j.Logger

class HsaPpgListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<PpgData>?
) : DataProcessingListener<PpgData>(rawDelegate, objectDelegate),
  MesgListener {

  override val LOGGER: Logger get() = Companion.LOGGER

  override fun onMesg(mesg: Mesg?) {
    // A null message, or any other message number, is ignored.
    when (mesg?.num) {
      HsaPpgDataMesg.Number -> {
        onPpgMesg(HsaPpgDataMesg(mesg))
      }
      else -> return
    }
  }

    fun onPpgMesg(mesg: HsaPpgDataMesg) {
        countMesg(mesg, mesg.timestamp.toEpochSeconds())
        val timestamp = mesg.timestamp
        val samplingInterval: Int? = mesg.samplingInterval
        if (timestamp != null) {
            // Only the part of the tick count below one second is kept, in milliseconds: 49152
            // ticks is 1.5 s, which gives 500.
            val fractionalSeconds = (mesg.timestamp32k / CLOCK_TICKS_32K) % 1 * 1000
            val ppgTimestamp = mesg.timestamp.toEpochMillis() + fractionalSeconds.toLong()
            // The whole block of green values goes out as one record, not one record per sample.
            val green = Array(mesg.numGreen) { i -> mesg.getGreen(i) }
            // Unlike the raw path, this path needs a sampling interval, since the !! throws when
            // it is null.
            objectDelegate?.let { delegate ->
                ConstructorUtils.loadPpgData({ delegate.provideObject() }, { delegate.process(it) },
                        deviceIdentifier, ppgTimestamp, samplingInterval!!, green)
            }
            rawDelegate?.let { delegate ->
                delegate.provideRawData()?.let {
                    val gson = Gson()
                    it["mac_address"] = deviceIdentifier
                    it["unix_timestamp_ms"] = ppgTimestamp
                    it["interval_value"] = samplingInterval
                    // The raw map stores the samples as a JSON array string.
                    it["ppg_array_json"] = gson.toJson(green)
                    delegate.process(it)
                }
            }
        }
    }

  companion object {
    private val LOGGER = LoggerFactory.getLogger(HsaPpgListener::class.java.simpleName)
    private const val CLOCK_TICKS_32K: Double = 32768.0
  }
}
