/*
 * Receives decoded FIT messages for one device and forwards each one to an optional partner
 * delegate. If the delegate throws, the error is logged and processing continues. Sport, session,
 * lap, record and set messages are also kept in buffers, and HRV intervals are added to the most
 * recent buffered record. After the messages have been delivered, getResults builds one
 * ActivityData per session. It gives each session the records, laps and sets that fall inside its
 * time window, and the sport with the same arrival position.
 */
package com.garmin.health.listeners.activity

import com.garmin.fit.ActivityMesg
import com.garmin.fit.ActivityMesgListener
import com.garmin.fit.Fit
import com.garmin.fit.HrvMesg
import com.garmin.fit.HrvMesgListener
import com.garmin.fit.LapMesg
import com.garmin.fit.LapMesgListener
import com.garmin.fit.RecordMesg
import com.garmin.fit.RecordMesgListener
import com.garmin.fit.SessionMesg
import com.garmin.fit.SessionMesgListener
import com.garmin.fit.SetMesg
import com.garmin.fit.SetMesgListener
import com.garmin.fit.SportMesg
import com.garmin.fit.SportMesgListener
import com.garmin.health.domain.activity.ActivityData
import com.garmin.health.domain.activity.LapData
import com.garmin.health.domain.activity.RecordData
import com.garmin.health.domain.activity.SetData
import com.garmin.health.domain.activity.Sport
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.utilities.isBetween
import com.garmin.health.domain.utilities.toOffsetDateTime
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processing.ActivityProcessingDelegate
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory

import org.slf4j.Logger
import kotlin.math.roundToInt

@Suppress("unused", "LongParameterList")
class ActivityListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<ActivityData>?,
    private val activityProcessing: ActivityProcessingDelegate?,
) : DataProcessingListener<ActivityData>(rawDelegate, objectDelegate),
    SessionMesgListener,
    LapMesgListener,
    SetMesgListener,
    RecordMesgListener,
    SportMesgListener,
    ActivityMesgListener,
    HrvMesgListener {

    /**
     * These buffers only grow. Nothing here clears them, so each call to getResults sees
     * everything received so far.
     */
    private val mRecordList: MutableList<RecordData> = mutableListOf()
    private val mSetList: MutableList<SetData> = mutableListOf()
    private val mLapList: MutableList<LapData> = mutableListOf()
    private val mSports: MutableList<Sport> = mutableListOf()
    private val mSessionMesgList: MutableList<SessionMesg> = mutableListOf()

    /**
     * The getter runs on every access, so the logger is looked up each time rather than stored.
     */
    override val LOGGER: Logger
        get() = LoggerFactory.getLogger(ActivityListener::class.java.simpleName)

    /**
     * Activity messages are only forwarded to the delegate and are never buffered, so they do not
     * shape the results.
     */
    override fun onMesg(activityMesg: ActivityMesg) {
        try {
            activityProcessing?.processActivityMesg(activityMesg)
        } catch (e: Exception) {
            LOGGER.error("Partner error processing activity message: ${activityMesg.getName()}", e)
        }
    }

    override fun onMesg(sportMesg: SportMesg) {
        try {
            activityProcessing?.processSportMesg(sportMesg)
        } catch (e: Exception) {
            LOGGER.error("Partner error processing sport message: ${sportMesg.getName()}", e)
        }
        // The sport is buffered even when the delegate failed. Its position in the list is matched
        // to the session with the same index in getResults.
        ConstructorUtils.sport(sportMesg).also { mSports.add(it) }
    }

    override fun onMesg(sessionMesg: SessionMesg) {
        try {
            activityProcessing?.processSessionMesg(sessionMesg)
        } catch (e: Exception) {
            LOGGER.error("Partner error processing session message: ${sessionMesg.getName()}", e)
        }
        // The raw message is kept because its start time and elapsed time are needed later to
        // define the session window.
        mSessionMesgList.add(sessionMesg)
    }

    override fun onMesg(lapMesg: LapMesg) {
        try {
            activityProcessing?.processLapMesg(lapMesg)
        } catch (e: Exception) {
            LOGGER.error("Partner error processing lap message: ${lapMesg.getName()}", e)
        }
        // Laps that the utility cannot convert come back null and are skipped.
        ConstructorUtils.lap(lapMesg)?.also { mLapList.add(it) }
    }

    override fun onMesg(recordMesg: RecordMesg) {
        try {
            activityProcessing?.processRecordMesg(recordMesg)
        } catch (e: Exception) {
            LOGGER.error("Partner error processing record message: ${recordMesg.getName()}", e)
        }
        ConstructorUtils.record(recordMesg)?.also { mRecordList.add(it) }
    }

    override fun onMesg(setMesg: SetMesg) {
        try {
            activityProcessing?.processSetMesg(setMesg)
        } catch (e: Exception) {
            LOGGER.error("Partner error processing set message: ${setMesg.getName()}", e)
        }
        ConstructorUtils.set(setMesg)?.also { mSetList.add(it) }
    }

    /**
     * A null message skips the delegate call and adds no intervals.
     */
    override fun onMesg(hrvMesg: HrvMesg?) {
        try {
            hrvMesg?.also { activityProcessing?.processHrvMesg(it) }
        } catch (e: Exception) {
            LOGGER.error("Partner error processing HRV message: ${hrvMesg?.getName()}", e)
        }
        // Valid HRV intervals (seconds) are attached to the latest record in milliseconds
        hrvMesg?.time?.filter { it != null && it.toInt() != Fit.UINT16_INVALID }?.also {
            // With no record received yet, the intervals are discarded. Milliseconds are rounded,
            // e.g. 1.004 s becomes 1004.
            mRecordList.lastOrNull()?._hrv?.addAll(it.map { time -> (time * 1000).roundToInt() })
        }
    }

    /**
     * Sessions are processed in arrival order. A record, lap or set whose timestamp falls in
     * several session windows is included in each of those sessions.
     */
    fun getResults(): List<ActivityData> {
        return mSessionMesgList.mapIndexed { index, session ->
            val startTimestamp = session.startTime.toOffsetDateTime()
            // The elapsed seconds are truncated, not rounded. For example, a start of 10:00:00
            // with 3600.9 s elapsed gives an end of 11:00:00. A missing elapsed time gives an end
            // equal to the start.
            val endTimestamp = startTimestamp?.plusSeconds(session.totalElapsedTime?.toLong() ?: 0L)

            if (startTimestamp == null || endTimestamp == null) {
                // A session whose start time cannot be converted yields null here, and mapNotNull
                // then drops it from the results.
                return@mapIndexed null
            }

            val records = mRecordList.filter { it.timestamp.isBetween(startTimestamp, endTimestamp) }
            val laps = mLapList.filter { it.startTimestamp.isBetween(startTimestamp, endTimestamp) }
            // A set with no start timestamp never matches a session.
            val sets = mSetList.filter { it.startTimestamp?.isBetween(startTimestamp, endTimestamp) ?: false }
            // The index counts every session, including ones dropped above. When there are fewer
            // sport messages than sessions, the sport is derived from the session itself.
            val sport = mSports.getOrNull(index) ?: ConstructorUtils.sport(session)
            ConstructorUtils.activity(session, records, laps, sets, sport)
        }.mapNotNull { it }
    }
}
