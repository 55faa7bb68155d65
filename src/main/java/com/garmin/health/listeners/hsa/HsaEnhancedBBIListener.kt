/*
 * Turns each raw beat-to-beat interval message into one record per usable reading and passes it to
 * the object delegate, the raw-map delegate, or both when present. onMesg keeps a running
 * millisecond timestamp in currentTimestampMs across messages. It skips leading readings that are
 * not newer than that timestamp, decodes the flag bits of each remaining reading, and advances the
 * timestamp by each interval before calling process. process reads the timestamp when it is
 * called, so it must run after the advance for its reading.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.RawBbiMesg
import com.garmin.fit.RawBbiMesgListener
import com.garmin.health.domain.customlog.EnhancedBbiData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochMillis
import com.garmin.health.util.toEpochSeconds
import java.util.concurrent.atomic.AtomicLong
import org.slf4j.Logger

/**
 * Listen to all [RawBbiMesg] messages containing [EnhancedBbiData] and delegate them to be parsed and processed.
 */
class HsaEnhancedBBIListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<EnhancedBbiData>?
) : DataProcessingListener<EnhancedBbiData>(rawDelegate, objectDelegate), RawBbiMesgListener {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(HsaEnhancedBBIListener::class.java.simpleName)
    }

    /**
     * Starts at Long.MIN_VALUE so nothing in the first message counts as already seen; after that
     * the value carries over between messages.
     */
    private val currentTimestampMs = AtomicLong(Long.MIN_VALUE)

    override val LOGGER: Logger get() = Companion.LOGGER

    override fun onMesg(message: RawBbiMesg?) {
        message ?: return

        countMesg(message, message.timestamp.toEpochSeconds())

        // For example, a timestamp of 1000 s with timestampMs 250 gives 1,000,250 ms.
        var mesgTimestampMs = message.timestamp.toEpochMillis() + message.timestampMs

        var startValidIndex = 0

        // Skip readings that are not newer than the last processed timestamp; each reading is
        // stamped with the previous one's time plus its own interval.
        while (currentTimestampMs.get() >= mesgTimestampMs && startValidIndex < message.numTime) {
            // With a stored time of 1,000,400 and time[1] = 300, one step moves to index 1 at
            // 1,000,550 and stops; data from that index on is processed.
            startValidIndex++
            mesgTimestampMs += if (startValidIndex < message.numTime) message.time[startValidIndex] else 0
        }

        currentTimestampMs.set(mesgTimestampMs)

        for (dataOffset in startValidIndex until message.numData) {
            val reading = message.getData(dataOffset)

            // Bit 15 is the gap flag, bit 14 the quality flag and the lower 14 bits the interval.
            val status = reading.shr(15)
            val quality = reading.shr(14) and 0x1
            val value = reading and 0x3fff

            // A reading with both flags set is dropped, and because it is skipped before the add
            // below, it does not move the timestamp.
            if (status == 1 && quality == 1) {
                continue
            }

            // Add doesn't fire on first because millisecond timestamp was added directly above
            if (dataOffset > startValidIndex) {
                val bbi = message.getData(dataOffset) and 0x3fff
                currentTimestampMs.addAndGet(bbi.toLong())
            }

            // With the gap flag clear, quality gives status 0 or 1; with the gap flag set and
            // quality clear, the status is 2. For example, 0x4320 has only the quality bit set and
            // yields interval 800 with status 1. A status above 1 emits nothing.
            when (status) {
                0 -> process(time = value, status = if (quality == 1) 1 else 0)
                1 -> process(time = value, status = 2)
            }
        }
    }

    fun process(time: Int, status: Int) {
        objectDelegate?.let {
            val enhancedBbiData = objectDelegate.provideObject()
            ConstructorUtils.loadEnhancedBbiData(
                enhancedBbiData,
                deviceIdentifier,
                currentTimestampMs.get(),
                time,
                status
            )
            objectDelegate.process(enhancedBbiData)
        }

        rawDelegate?.let {
            val rawEnhancedBbiData = rawDelegate.provideRawData()
            rawEnhancedBbiData.put("mac_address", deviceIdentifier)
            rawEnhancedBbiData.put("unix_timestamp", currentTimestampMs.get())
            rawEnhancedBbiData.put("time", time)
            rawEnhancedBbiData.put("status_value", status)
            rawDelegate.process(rawEnhancedBbiData)
        }
    }
}
