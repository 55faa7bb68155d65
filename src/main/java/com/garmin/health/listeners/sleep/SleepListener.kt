/*
 * Collects the FIT sleep messages from one device and builds a sleep summary from them. Event
 * messages with event number 74 set the start and stop times. Each sleep level message sets the
 * start if none is known yet and closes an interval that runs from the previous level message's
 * time. That interval adds to the time asleep when its level counts as asleep. Skin temperature
 * and assessment messages are only stored. Reading results combines the state held at that moment
 * and gives an empty list until an interval has been recorded and some asleep time has been
 * counted.
 */
package com.garmin.health.listeners.sleep

import com.garmin.fit.EventMesg
import com.garmin.fit.EventMesgListener
import com.garmin.fit.EventType
import com.garmin.fit.Fit
import com.garmin.fit.SkinTempOvernightMesg
import com.garmin.fit.SkinTempOvernightMesgListener
import com.garmin.fit.SleepAssessmentMesg
import com.garmin.fit.SleepAssessmentMesgListener
import com.garmin.fit.SleepLevelMesg
import com.garmin.fit.SleepLevelMesgListener
import com.garmin.health.domain.sleep.OvernightSkinTemperatureData
import com.garmin.health.domain.sleep.SleepIntervalData
import com.garmin.health.domain.sleep.SleepLevel
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.utilities.toOffsetDateTime
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds

import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset

import org.slf4j.Logger

import com.garmin.fit.SleepLevel as FitSleepLevel

/**
 * Processes sleep (FIT) messages into a [SleepResult].
 */
class SleepListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<SleepResult>?,
): DataProcessingListener<SleepResult>(rawDelegate, objectDelegate),
    SleepLevelMesgListener,
    SleepAssessmentMesgListener,
    SkinTempOvernightMesgListener,
    EventMesgListener {
    /** The start of sleep. */
    private var sleepStart: OffsetDateTime? = null

    /** The time of the sleep stop event message. */
    private var sleepEnd: OffsetDateTime? = null

    /** The tabulated total time asleep, in milliseconds. */
    private var millisAsleep = 0L

    /** The overnight skin temperature data */
    private val overnightSkinTemperatureData = mutableListOf<OvernightSkinTemperatureData>()

    /** The sleep restless moments */
    private val sleepRestlessMoments = mutableListOf<OffsetDateTime>()

    /** The sleep assessments. */
    private val assessmentMessages = mutableListOf<SleepAssessmentMesg>()

    /** The sleep intervals. */
    private val sleepIntervalData = mutableListOf<SleepIntervalData>()

    /** The most recent message processed */
    private var latestMesg: SleepLevelMesg? = null

    val results: List<SleepResult>
        get() {
            // latestMesg is set only after an interval of positive length, so a single level
            // message on its own yields no result.
            val latest = latestMesg ?: return emptyList()
            val start = sleepStart ?: return emptyList()
            // The end time prefers the last level message's time over the stop event and falls
            // back to the current time in UTC.
            val end = latest.timestamp?.toOffsetDateTime() ?: sleepEnd ?: Instant.now().atOffset(ZoneOffset.UTC)

            // Assessments are built here rather than on arrival because they need the final start
            // and end.
            val sleepAssessmentData = assessmentMessages.map { assessmentMessage ->
                ConstructorUtils.sleepAssessment(
                    assessmentMessage,
                    start,
                    end,
                )
            }
            val result = ConstructorUtils.sleepResults(
                sleepIntervalData,
                sleepAssessmentData,
                sleepRestlessMoments,
                start,
                end,
                overnightSkinTemperatureData.firstOrNull(),
            )

            // The list is empty when no time was counted as asleep, for example when every
            // interval was AWAKE.
            return mutableListOf(result).takeIf { millisAsleep != 0L } ?: mutableListOf()
        }

    /**
     * @inheritDoc
     */
    override fun onMesg(eventMesg: EventMesg?) {
        if (eventMesg == null) return

        val eventNumber = eventMesg.getFieldShortValue(EventMesg.EventFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)
        // Only event number 74 is handled; all other events are dropped.
        if (eventNumber?.toInt() != 74) return

        if (eventMesg.eventType == EventType.START) {
            sleepStart = eventMesg.timestamp.toOffsetDateTime()
        } else if (eventMesg.eventType == EventType.STOP) {
            sleepEnd = eventMesg.timestamp.toOffsetDateTime()
        }
    }

    /**
     * @inheritDoc
     */
    override fun onMesg(sleepLevelMesg: SleepLevelMesg?) {
        if (sleepLevelMesg == null) return

        sleepLevelMesg.timestamp?.let {
            countMesg(sleepLevelMesg, it.toEpochSeconds())
            // Without an earlier start event, the first timed level message marks the start of
            // sleep.
            if (sleepStart == null) sleepStart = it.toOffsetDateTime()

            generateInterval(sleepLevelMesg)
        }
    }

    /**
     * Tabulates the total time asleep and adds a sleep interval.
     *
     * @param newMesg The mesg that is generating the interval.
     */
    private fun generateInterval(newMesg: SleepLevelMesg) {
        // The interval begins at the previous accepted level message, or at the sleep start for
        // the first one. For example, a start at 22:00 and a level at 22:30 give a 30-minute
        // interval.
        val startDateTime = latestMesg?.timestamp?.toOffsetDateTime() ?: sleepStart ?: return
        val endDateTime = newMesg.timestamp.toOffsetDateTime() ?: return

        val duration = Duration.between(startDateTime, endDateTime).toMillis()
        // A zero or negative gap drops the message without updating latestMesg. Duplicate or
        // out-of-order timestamps therefore add nothing, and the next interval still starts from
        // the last accepted message.
        if (duration <= 0) return

        // The new message's level labels the span that ends at it.
        val level = when (newMesg.sleepLevel) {
            FitSleepLevel.UNMEASURABLE -> SleepLevel.UNMEASURABLE
            FitSleepLevel.AWAKE -> SleepLevel.AWAKE
            FitSleepLevel.LIGHT -> SleepLevel.LIGHT
            FitSleepLevel.DEEP -> SleepLevel.DEEP
            FitSleepLevel.REM -> SleepLevel.REM
            else -> SleepLevel.INVALID
        }

        // Time asleep is counted even if sleepInterval returns null below.
        if (level in SleepLevel.ASLEEP_TYPES) millisAsleep += duration

        val data = ConstructorUtils.sleepInterval(
            startDateTime,
            endDateTime,
            level,
        )
        if (data != null) {
            sleepIntervalData.add(data)
        }
        // latestMesg advances even when no interval data was produced.
        latestMesg = newMesg
    }

    override fun onMesg(skinTempOvernightMesg: SkinTempOvernightMesg) {
        val data = ConstructorUtils.overnightTemperature(
            skinTempOvernightMesg,
        )
        if (data != null) {
            // results uses only the first stored entry.
            overnightSkinTemperatureData.add(data)
        }
    }

    override fun onMesg(sleepAssessmentMesg: SleepAssessmentMesg) {
        assessmentMessages.add(sleepAssessmentMesg)
    }

    /**
     * The logger is looked up again on every access.
     */
    override val LOGGER: Logger
        get() = LoggerFactory.getLogger(SleepListener::class.java.simpleName)
}
