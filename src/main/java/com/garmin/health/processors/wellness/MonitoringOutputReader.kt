/*
 * Turns FIT monitoring data into per-minute WellnessData using two MonitoringReaders. One reader
 * takes every field except heart_rate in 300-second epochs, and the other takes only heart_rate in
 * 60-second epochs. Both send their output to onMesg, which splits each message into one-minute
 * pieces and files them in the shared data map by timestamp. Call registerAll before the
 * broadcaster runs, broadcast after it, then getWellnessData, which merges each minute's pieces
 * into one message and converts it.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.DeviceSettingsMesgListener
import com.garmin.fit.FileIdMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.MonitoringInfoMesgListener
import com.garmin.fit.MonitoringMesg
import com.garmin.fit.MonitoringMesgListener
import com.garmin.fit.MonitoringReader
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.wellness.WellnessData
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import org.slf4j.Logger
import com.garmin.fit.ActivityType
import com.garmin.fit.DateTime
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MonitoringOutputReader internal constructor(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<WellnessData>?
) : DataProcessingListener<WellnessData>(rawDelegate, objectDelegate),
    MonitoringMesgListener {

    // 300-second epochs for all fields, 60-second epochs for heart rate only
    private val epochReader = MonitoringReader(300)
    /**
     * The heart rate reader's messages carry only heart_rate, so in merge they supply heart rate
     * while the epoch reader supplies the counters.
     */
    private val heartRateReader = MonitoringReader(60)
    /**
     * The key is the minute's FIT timestamp value, and pieces from both readers for the same
     * minute share one list; nothing here clears the map, so entries accumulate.
     */
    val data: MutableMap<Long, MutableList<MonitoringMesg>> = mutableMapOf()

    /**
     * This is a getter, so the logger is looked up on every access.
     */
    override val LOGGER: Logger
        get() = LoggerFactory.getLogger(MonitoringOutputReader::class.java.simpleName)

    override fun onMesg(monitoringMesg: MonitoringMesg?) {
        // Clearing calories on any message that has a heart rate means merge takes calories only
        // from messages without one.
        if (monitoringMesg?.heartRate != null) {
            monitoringMesg.calories = null
        }
        // Null messages are ignored, and messages without a duration split into nothing.
        monitoringMesg?.let { it.subdivideToMinuteEpoch()
            .forEach { data.computeIfAbsent(it.timestamp.timestamp) { mutableListOf() }.add(it) } }
    }

    fun registerAll(mesgBroadcaster: MesgBroadcaster) {
        epochReader.apply {
            // The epoch reader keeps every field except heart_rate, which the 60-second reader
            // handles at finer resolution.
            includeAllFields()
            setFieldIncluded("heart_rate", false)
            // Each reader needs these four message types from the broadcaster to build its epochs.
            mesgBroadcaster.addListener(this as MonitoringInfoMesgListener)
            mesgBroadcaster.addListener(this as MonitoringMesgListener)
            mesgBroadcaster.addListener(this as FileIdMesgListener)
            mesgBroadcaster.addListener(this as DeviceSettingsMesgListener)
            addListener(this@MonitoringOutputReader)
        }

        heartRateReader.apply {
            excludeAllFields()
            setFieldIncluded("heart_rate", true)
            mesgBroadcaster.addListener(this as MonitoringInfoMesgListener)
            mesgBroadcaster.addListener(this as MonitoringMesgListener)
            mesgBroadcaster.addListener(this as FileIdMesgListener)
            mesgBroadcaster.addListener(this as DeviceSettingsMesgListener)
            addListener(this@MonitoringOutputReader)
        }
    }

    /**
     * Pushes both readers' output into onMesg.
     */
    fun broadcast() {
        heartRateReader.broadcast()
        epochReader.broadcast()
    }

    fun getWellnessData(): List<WellnessData> {

        return try {
            // mutableMapOf keeps insertion order, so minutes come out in the order they were first
            // seen, not sorted.
            data.mapValues { it.value.merge(it.key) }
                .values
                .map { ConstructorUtils.wellnessData(it) }
        } catch (t: Throwable) {
            LOGGER.error("CheckData -- error: $t")
           emptyList()
        }

    }
}

internal fun MonitoringMesg.subdivideToMinuteEpoch(): Collection<MonitoringMesg> {
    val ret = mutableListOf<MonitoringMesg>()

    val duration = this.duration ?: return emptyList()
    if (duration == 60L) { // is already a minute epoch
        return listOf(this)
    }

    // Integer division drops any remainder: 300 s gives 5 minutes, 90 s gives 1, and anything
    // under 60 s gives 0, which returns an empty list.
    val divisions = (duration / 60).toInt()

    // Counters pass through SplitValue, which hands out one value per minute through nextValue;
    // distance, ascent and descent instead give every minute the same share, so 500 distance over
    // 5 minutes is 100 each.
    val stepValues = SplitValue(this.steps?.toInt(), divisions)
    val distanceValues = this.distance?.div(divisions)
    val caloriesValues = SplitValue(this.calories, divisions)
    val activeCaloriesValues = SplitValue(this.activeCalories, divisions)
    val moderateIntensityValues = SplitValue(this.moderateActivityMinutes, divisions)
    val vigorousIntensityValues = SplitValue(this.vigorousActivityMinutes, divisions)
    val ascentValues = this.ascent?.div(divisions)
    val descentValues = this.descent?.div(divisions)
    val intensity = this.intensity

    for (division in 1..divisions) {
        ret.add(MonitoringMesg().apply {
            steps = stepValues.nextValue?.toLong()
            distance = distanceValues
            calories = caloriesValues.nextValue
            activeCalories = activeCaloriesValues.nextValue
            moderateActivityMinutes = moderateIntensityValues.nextValue
            vigorousActivityMinutes = vigorousIntensityValues.nextValue
            ascent = ascentValues
            descent = descentValues
            // Heart rate, activity type and intensity are copied unchanged to every minute.
            heartRate = this@subdivideToMinuteEpoch.heartRate
            activityType = this@subdivideToMinuteEpoch.activityType
            this.duration = 60L
            // Minutes are laid out backwards from the source timestamp, which ends the last one, so
            // for a 180 s message at t they fall at t, t-60 and t-120.
            timestamp = DateTime(this@subdivideToMinuteEpoch.timestamp.timestamp - 60 * (division - 1))
            this.intensity = intensity
        })
    }

    return ret
}

/**
 * Merge a collection of MonitoringMesg into a single minute bucket
 * with MAX value aggregation for most measurement fields.
 */
internal fun Collection<MonitoringMesg>.merge(timestamp: Long): MonitoringMesg {

    // Each bucket from onMesg holds at least one message, which every maxOf call below needs.
    val ret = MonitoringMesg()

    ret.timestamp = DateTime(timestamp)
    // This is 60 seconds.
    ret.duration = 1.toDuration(DurationUnit.MINUTES).inWholeSeconds

    // Nulls map to the type's minimum, so they never win; for heart rates [null, 72] the result is
    // 72, and with no positive value heart rate stays unset.
    this.maxOf { it.heartRate ?: Short.MIN_VALUE }.let { if (it > 0) ret.heartRate = it }

    // Counters fall back to 0 when no positive value exists; for example, all-null cycles give
    // -Float.MAX_VALUE and therefore 0f.
    this.maxOf { it.cycles ?: -Float.MAX_VALUE }.let { ret.cycles = if (it > 0) it else 0f }

    this.maxOf { it.steps ?: Long.MIN_VALUE }.let { ret.steps = if (it > 0) it else 0 }

    this.maxOf { it.distance ?: -Float.MAX_VALUE }.let { ret.distance = if (it > 0) it else 0f }

    this.maxOf { it.calories ?: Int.MIN_VALUE }.let { ret.calories = if (it > 0) it else 0 }

    this.maxOf { it.activeCalories ?: Int.MIN_VALUE }.let { ret.activeCalories = if (it > 0) it else 0 }

    this.maxOf { it.moderateActivityMinutes ?: Int.MIN_VALUE }.let { ret.moderateActivityMinutes = if (it > 0) it else 0 }

    this.maxOf { it.vigorousActivityMinutes ?: Int.MIN_VALUE }.let { ret.vigorousActivityMinutes = if (it > 0) it else 0 }

    this.maxOf { it.ascent ?: -Float.MAX_VALUE }.let { ret.ascent = if (it > 0) it else 0f }

    this.maxOf { it.descent ?: -Float.MAX_VALUE }.let { ret.descent = if (it > 0) it else 0f }

    // Like heart rate, intensity stays unset unless some piece has a positive value.
    this.maxOf { it.intensity ?: -Float.MAX_VALUE }.let { if (it > 0) ret.intensity = it }

    // record every specific activity type seen in the merged epochs
    this.forEach {
        // Each remaining type is written at the next free index, so a type seen in two pieces is
        // stored twice.
        if (it.activityType !in listOf(null, ActivityType.ALL, ActivityType.GENERIC)) {
            ret.setActivityTime(ret.numActivityTime, it.activityType.value.toInt())
        }
    }

    return ret
}
