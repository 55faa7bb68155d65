/*
 * Converts FIT accelerometer feature messages into actigraphy records, each spanning from the
 * message timestamp to that time plus its time field in seconds. Blank records, records without an
 * instance and instance 0 are dropped. currentTimestamps keeps the latest processed start time per
 * instance, so repeated or older messages for that instance are skipped. Each accepted record is
 * sent to whichever of the object and raw delegates are present.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.AadAccelFeaturesMesg
import com.garmin.fit.AadAccelFeaturesMesgListener
import com.garmin.health.domain.customlog.ActigraphyData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import com.garmin.health.util.toEpochMillis
import com.garmin.health.util.toEpochSeconds
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.slf4j.Logger

/**
 * Listener for HSA actigraphy data.
 */
class HsaActigraphyListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<ActigraphyData>?
) : DataProcessingListener<ActigraphyData>(rawDelegate, objectDelegate),
    AadAccelFeaturesMesgListener {

    override val LOGGER: Logger
        get() = Companion.LOGGER

    /**
     * Keyed by instance number, with one entry per instance seen; entries are overwritten but
     * never removed.
     */
    private var currentTimestamps = HashMap<Int, Long>()

    override fun onMesg(mesg: AadAccelFeaturesMesg) {

        countMesg(mesg, mesg.timestamp.toEpochSeconds())

        // A blank sentinel in either the zero-crossing count or the total energy marks an empty
        // record, though the message was already counted above.
        if (mesg.zeroCrossCnt.toLong() == HSA_CUSTOM_LOG_BLANK_ZCROSS
            || mesg.energyTotal == HSA_CUSTOM_LOG_BLANK_ZCROSS) {
            return
        }

        val instance: Short = mesg.instance ?: return

        // Skip the zero crossing instance
        if (instance == HSA_ZERO_CROSSING_INSTANCE) {
            return
        }

        // Grab the last timestamp we processed
        val lastTimestamp = currentTimestamps[instance.toInt()]

        // The timestamp of this instance
        val startTimestamp = mesg.timestamp.toEpochMillis()
        // Since we know the duration of the interval, compute the end time of this instance
        val endTimestamp = startTimestamp + TimeUnit.SECONDS.toMillis(mesg.time.toLong())

        // If we already processed this message, skip it
        if (lastTimestamp != null && lastTimestamp >= startTimestamp) {
            // Equal timestamps count as duplicates, and a start older than the last processed one
            // is dropped as well.
            return
        }

        // Record the last processed timestamp for this instance
        currentTimestamps[mesg.instance.toInt()] = startTimestamp

        objectDelegate?.also {
            val log = objectDelegate.provideObject()
            // For example, a message at 1,000,000 ms with time 60 yields start 1,000,000 and end
            // 1,060,000.
            ConstructorUtils.loadActigraphyData(
                log, deviceIdentifier, startTimestamp, endTimestamp,
                instance.toInt(), mesg.energyTotal!!, mesg.zeroCrossCnt!!, mesg.timeAboveThreshold!!
            )
            objectDelegate.process(log)
        }

        rawDelegate?.also {
            val rawActivityLogData: RawData = rawDelegate.provideRawData()
            rawActivityLogData["mac_address"] = deviceIdentifier
            rawActivityLogData["unix_start_timestamp"] = startTimestamp
            rawActivityLogData["unix_end_timestamp"] = endTimestamp
            rawActivityLogData["instance_value"] = mesg.instance.toInt()
            rawActivityLogData["total_energy"] = mesg.energyTotal
            rawActivityLogData["zero_crossing_count"] = mesg.zeroCrossCnt
            rawActivityLogData["time_above_threshold"] = mesg.timeAboveThreshold
            rawDelegate?.process(rawActivityLogData)
        }
    }

    companion object {

        /**
         * Compared against both zeroCrossCnt and energyTotal.
         */
        private val HSA_CUSTOM_LOG_BLANK_ZCROSS = java.lang.Long.decode("0xFFFFFFF0")

        private const val HSA_ZERO_CROSSING_INSTANCE: Short = 0

        private val LOGGER = LoggerFactory.getLogger(HsaActigraphyListener::class.java.simpleName)
    }
}
