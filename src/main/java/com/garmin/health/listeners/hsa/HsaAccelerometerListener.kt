/*
 * Turns a stream of FIT accelerometer data messages into timed accelerometer records. It uses each
 * message's 32k tick timestamp to work out how long that message covered. A data message is held
 * in mMesg until the next one arrives, because its tick count is the 32k interval up to that next
 * message, so onMesg emits the held message and keeps the new one. Reset events, wall-clock jumps
 * of at least MILLIS_BETWEEN_ROLLOVER and gaps over MAX_TIMESTAMP_GAP break this chain, and in
 * those cases the held message is emitted with the running average tick count instead. done()
 * flushes the last held message the same way, and each record goes to whichever of the object and
 * raw delegates are present.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.HsaAccelerometerDataMesg
import com.garmin.fit.HsaAccelerometerDataMesgListener
import com.garmin.fit.HsaEventMesg
import com.garmin.fit.HsaEventMesgListener
import com.garmin.health.domain.customlog.AccelerometerData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import com.garmin.health.util.toEpochMillis
import com.garmin.health.util.toEpochSeconds
import com.google.gson.Gson
import org.slf4j.Logger

/**
 * Listener for HSA accelerometer data.
 */
class HsaAccelerometerListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<AccelerometerData>?
) : DataProcessingListener<AccelerometerData>(rawDelegate, objectDelegate),
    HsaAccelerometerDataMesgListener,
    HsaEventMesgListener {
    /**
     * The pending message, which is only emitted once its successor or done() supplies a tick
     * count for it.
     */
    private var mMesg: HsaAccelerometerDataMesg? = null
    /**
     * The sum and count of measured intervals only; messages flushed after a gap, reset or
     * rollover are not added, so the average reflects real measurements.
     */
    private var mTotalTicks = 0L
    private var mNumberOfMessages = 0L
    /**
     * The millisecond start time of the pending message, kept as a Double so the fractional part
     * of each tick-based advance is not lost; reset() sets it from the wall clock.
     */
    private var mBaseStartTimestamp: Double? = null
    /**
     * Set by a reset event and consumed by the first later data message whose timestamp is at or
     * after it.
     */
    private var mResetEventTime: Double? = null

    /**
     * Null until at least one interval has been measured; uses integer division, e.g. 98304 ticks
     * over 3 messages gives 32768.
     */
    private val averageTicksPerMesg: Int?
        get() = if ( 0L >= mNumberOfMessages) null else (mTotalTicks / mNumberOfMessages).toInt()

    override fun onMesg(mesg: HsaEventMesg) {
        countMesg(mesg, mesg.timestamp.toEpochSeconds())
        // If no reset event arrives, done() processes the remaining message.
        if (mesg.eventId != null) {
            when (mesg.eventId) {
                RESET_EVENT_ID -> {
                    // Stored in milliseconds so it compares directly with data message timestamps.
                    mResetEventTime = mesg.timestamp.toEpochMillis().toDouble()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Messages without timestamp32k are counted but otherwise ignored, which leaves the pending
     * message unchanged.
     */
    @Synchronized
    override fun onMesg(nextMesg: HsaAccelerometerDataMesg) {
        countMesg(nextMesg, nextMesg.timestamp.toEpochSeconds())

        if (nextMesg.timestamp32k != null) {
            val nextMesgTimestamp = nextMesg.timestamp.toEpochMillis().toDouble()
            val mesg = mMesg
            // The first usable message only becomes pending, and nothing is emitted yet.
            if (mBaseStartTimestamp == null || mesg == null) {
                reset(nextMesg)
                return
            }
            // A reset event ends the chain: the pending message is flushed with the average, or
            // skipped if no interval was ever measured, and the new message starts a fresh base
            // time.
            if (mResetEventTime != null && mResetEventTime!! <= nextMesgTimestamp) {
                averageTicksPerMesg?.also {
                    processLoggedAccelerometerData(it, mesg)
                }
                mResetEventTime = null
                reset(nextMesg)
                return
            }
            val currentMesgTimestamp = mesg.timestamp.toEpochMillis().toDouble()
            // A wall-clock jump of at least MILLIS_BETWEEN_ROLLOVER (about MAX_TIMESTAMP_32K /
            // CLOCK_TICKS_32K seconds, in milliseconds) means the 32k difference cannot be used,
            // so the chain restarts as after a reset.
            if (multipleRolloversOccurred(currentMesgTimestamp, nextMesgTimestamp)) {
                averageTicksPerMesg?.also {
                    processLoggedAccelerometerData(it, mesg)
                }
                reset(nextMesg)
                return
            }
            val startTimestamp32k = mesg.timestamp32k
            val endTimestamp32k = nextMesg.timestamp32k
            // For example, going from 1000 to 33768 gives 32768 ticks, so messageDuration is 1.0
            // s.
            val mesgTicks = getTimestamp32kInterval(startTimestamp32k, endTimestamp32k)
            // Divide total interval by number of clock ticks per second to get the total seconds between measurements.
            val messageDuration = mesgTicks / CLOCK_TICKS_32K
            // After a gap, the previous message is processed with the average tick count
            // instead of the measured interval.
            val taperAfterDataWasMissed = dataGapOccurred(messageDuration)
            if (taperAfterDataWasMissed) {
                averageTicksPerMesg?.also {
                    processLoggedAccelerometerData(it, mesg)
                }
            } else {
                // Only measured intervals feed the average.
                processLoggedAccelerometerData(mesgTicks.toInt(), mesg)
                mNumberOfMessages++
                mTotalTicks += mesgTicks
            }
            // The base time advances by the measured duration even after a gap, e.g. 32768 ticks
            // adds 1000.0 ms; only reset() re-anchors it to the wall clock.
            mBaseStartTimestamp = mBaseStartTimestamp!! + messageDuration * 1000
            mMesg = nextMesg
        }
    }

    private fun getTimestamp32kInterval(startTimestamp32k: Long?, endTimestamp32k: Long?): Long {
        // Handles one wrap of the counter: start 4294967200 and end 100 give 4294967295 -
        // 4294967200 + 100 = 195 ticks. Both arguments must be non-null.
        return if (startTimestamp32k!! <= endTimestamp32k!!) endTimestamp32k - startTimestamp32k else MAX_TIMESTAMP_32K - startTimestamp32k + endTimestamp32k
    }

    private fun dataGapOccurred(messageDuration: Double) = messageDuration > MAX_TIMESTAMP_GAP

    private fun multipleRolloversOccurred(lastTime: Double, currentTime: Double) =
        currentTime - lastTime >= MILLIS_BETWEEN_ROLLOVER

    /**
     * Re-anchors the base time to the message's own wall-clock timestamp, while the running
     * average carries over.
     */
    private fun reset(mesg: HsaAccelerometerDataMesg) {
        mMesg = mesg
        mBaseStartTimestamp = mesg.timestamp.toEpochMillis().toDouble()
    }

    /**
     * Emits the last pending message with the average tick count, or drops it if no interval was
     * ever measured; mMesg is not cleared here.
     */
    override fun done() {
        super.done()
        val mesg = mMesg ?: return
        averageTicksPerMesg?.also { processLoggedAccelerometerData(it, mesg) }
    }

    /**
     * Splits the Double base time into whole milliseconds and a fractional remainder, e.g. 1000.25
     * becomes 1000 and 0.25, and passes the X, Y and Z readings as three arrays, each sized by its
     * own axis count.
     */
    private fun processLoggedAccelerometerData(mesgTicks: Int, mesg: HsaAccelerometerDataMesg) {
        //base timestamp cannot be null at this point
        val baseTimestamp = mBaseStartTimestamp ?: return

        val xReadings = arrayOfNulls<Float>(mesg.numAccelX)
        for (i in 0 until mesg.numAccelX) {
            xReadings[i] = mesg.getAccelX(i)
        }

        val yReadings = arrayOfNulls<Float>(mesg.numAccelY)
        for (i in 0 until mesg.numAccelY) {
            yReadings[i] = mesg.getAccelY(i)
        }

        val zReadings = arrayOfNulls<Float>(mesg.numAccelZ)
        for (i in 0 until mesg.numAccelZ) {
            zReadings[i] = mesg.getAccelZ(i)
        }

        val accelReadings = arrayOf(xReadings, yReadings, zReadings)
        val unixTimestampMs = baseTimestamp.toLong()
        objectDelegate?.also {
            objectDelegate?.let {
                ConstructorUtils.loadAccelerometerData(
                    it::provideObject, it::process, deviceIdentifier, unixTimestampMs,
                    baseTimestamp - unixTimestampMs,
                    mesgTicks,
                    accelReadings
                )
            }
        }

        rawDelegate?.also {
            // The raw record carries the readings as one JSON array made of the three axis arrays.
            val accelDataGson = Gson()
            val rawData: RawData = rawDelegate.provideRawData()
            rawData["mac_address"] = deviceIdentifier
            rawData["unix_timestamp_ms"] = unixTimestampMs
            rawData["micro_fractional"] = baseTimestamp - unixTimestampMs
            rawData["interval_value"] = mesgTicks
            //convert 2D array to json string
            rawData["accel_array_json"] = accelDataGson.toJson(accelReadings)
            rawDelegate?.process(rawData)
        }
    }

    override val LOGGER: Logger
        get() = LoggerFactory.getLogger(HsaAccelerometerListener::class.java.simpleName)

    companion object {
        // In seconds, compared against messageDuration.
        private const val MAX_TIMESTAMP_GAP = 1.5
        private const val MILLIS_BETWEEN_ROLLOVER = 1.31071E08f
        private const val RESET_EVENT_ID: Short = 0
        private const val CLOCK_TICKS_32K = 32768.0 // (32k, as in ... 1024 * 32)
        private const val MAX_TIMESTAMP_32K = 4294967295L // (2^32 - 1)
    }
}
