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

/**
 * Runs monitoring messages through two readers and groups their output by timestamp. Each group
 * becomes one WellnessData.
 */
class MonitoringOutputReader internal constructor(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<WellnessData>?
) : DataProcessingListener<WellnessData>(rawDelegate, objectDelegate),
    MonitoringMesgListener {

    // 300-second epochs for all fields, 60-second epochs for heart rate only
    private val epochReader = MonitoringReader(300)
    private val heartRateReader = MonitoringReader(60)
    val data: MutableMap<Long, MutableList<MonitoringMesg>> = mutableMapOf()

    override val LOGGER: Logger
        get() = LoggerFactory.getLogger(MonitoringOutputReader::class.java.simpleName)

    override fun onMesg(monitoringMesg: MonitoringMesg?) {
        // Calories are cleared from any message with a heart rate, so only messages without a
        // heart rate keep calories.
        if (monitoringMesg?.heartRate != null) {
            monitoringMesg.calories = null
        }
        // Messages sharing a timestamp, such as one from each reader, land in the same list.
        monitoringMesg?.let { subdivideToMinuteEpoch(it)
            .forEach { data.computeIfAbsent(it.timestamp.timestamp) { mutableListOf() }.add(it) } }
    }

    fun registerAll(mesgBroadcaster: MesgBroadcaster) {
        epochReader.apply {
            includeAllFields()
            // heart_rate is left to heartRateReader, so only one reader supplies it.
            setFieldIncluded("heart_rate", false)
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

    fun broadcast() {
        // The heart rate reader's messages reach onMesg before the epoch reader's.
        heartRateReader.broadcast()
        epochReader.broadcast()
    }

    fun getWellnessData(): List<WellnessData> {

        return try {
            // mutableMapOf keeps insertion order, so results follow first-seen timestamps and are
            // not sorted. data is never cleared here, so repeated calls return the same entries
            // again.
            data.mapValues { merge(it.value, it.key) }
                .values
                .map { ConstructorUtils.wellnessData(it) }
        } catch (t: Throwable) {
            // A failure on any one timestamp drops the whole result.
            LOGGER.error("CheckData -- error: $t")
           emptyList()
        }

    }
}
