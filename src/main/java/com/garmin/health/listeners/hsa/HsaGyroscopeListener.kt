/*
 * Converts each gyroscope data message into three-axis readings with a millisecond timestamp,
 * rounded to three decimals. It passes them to the object delegate through ConstructorUtils and,
 * as a JSON-encoded array, to the raw delegate. A message without a timestamp is counted but
 * produces no output. The millisecond timestamp combines the whole-second timestamp with the
 * sub-second part of the 32 kHz tick counter.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.HsaGyroscopeDataMesg
import com.garmin.fit.HsaGyroscopeDataMesgListener
import com.garmin.health.domain.customlog.GyroscopeData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochMillis
import com.garmin.health.util.toEpochSeconds
import com.google.gson.Gson
import org.slf4j.Logger

class HsaGyroscopeListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<GyroscopeData>?
) : DataProcessingListener<GyroscopeData>(rawDelegate, objectDelegate), HsaGyroscopeDataMesgListener {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(HsaGyroscopeListener::class.java.simpleName)
        /**
         * Ticks per second of the 32 kHz clock behind timestamp32k.
         */
        private const val CLOCK_TICKS_32K: Double = 32768.0
    }

    /**
     * Get the LOGGER of this listener
     * @return Logger the LOGGER
     */
    override val LOGGER: Logger get() = Companion.LOGGER

    override fun onMesg(mesg: HsaGyroscopeDataMesg) {
        val timestampSec = mesg.timestamp.toEpochSeconds()
        countMesg(mesg, timestampSec)

        val timestamp = mesg.timestamp
        val samplingIntervalTicks = mesg.samplingInterval

        if (timestamp != null) {
            var fractionalSeconds = mesg.timestamp32k.toDouble() / CLOCK_TICKS_32K
            // Only the sub-second part is kept: 49152 ticks is 1.5 s, which becomes 0.5 and then
            // 500 ms, truncated by toLong.
            fractionalSeconds %= 1.0
            fractionalSeconds *= 1000
            val timestampMs = mesg.timestamp.toEpochMillis() + fractionalSeconds.toLong()
            // Readings are rounded to three decimal places
            val gyroX = Array(mesg.numGyroX) { Math.round(mesg.getGyroX(it) * 1000.0f) / 1000.0f }
            val gyroY = Array(mesg.numGyroY) { Math.round(mesg.getGyroY(it) * 1000.0f) / 1000.0f }
            val gyroZ = Array(mesg.numGyroZ) { Math.round(mesg.getGyroZ(it) * 1000.0f) / 1000.0f }
            // The order is X, Y, Z, and each axis array takes its own count. A value of 0.12345
            // scales to 123.45, rounds to 123 and ends as 0.123.
            val gyroscopeArray = arrayOf(gyroX, gyroY, gyroZ)

            objectDelegate?.let {
                // The object path requires a sampling interval, so a null interval throws a
                // NullPointerException here, while the raw path stores the interval as given.
                ConstructorUtils.loadGyroscopeData(
                    objectDelegate::provideObject,
                    objectDelegate::process,
                    deviceIdentifier,
                    timestampMs,
                    samplingIntervalTicks!!,
                    gyroscopeArray
                )
            }

            rawDelegate?.let {
                val gson = Gson()
                val rawGyroData = rawDelegate.provideRawData()
                rawGyroData.put("mac_address", deviceIdentifier)
                rawGyroData.put("unix_timestamp_ms", timestampMs)
                rawGyroData.put("interval_value", samplingIntervalTicks)
                // Gson serializes the three axes as a nested JSON array.
                rawGyroData.put("gyro_array_json", gson.toJson(gyroscopeArray))
                rawDelegate.process(rawGyroData)
            }
        }
    }
}
