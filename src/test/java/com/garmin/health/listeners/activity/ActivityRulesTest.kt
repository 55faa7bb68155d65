/*
 * Runs small FIT files through GarminDataProcessor.processFile and collects what persistActivity
 * receives, to pin down how activity messages become ActivityData. The tests cover the order in
 * which a delegate sees messages and whether an exception in it stops anything, how HRV intervals
 * are scaled, how invalid field values and missing elapsed times are handled, and which records,
 * laps and sets join a session's time window. Every file starts with the same file_id built by
 * file().
 */
package com.garmin.health.listeners.activity

import com.garmin.fit.ActivityMesg
import com.garmin.fit.HrvMesg
import com.garmin.fit.LapMesg
import com.garmin.fit.RecordMesg
import com.garmin.fit.SessionMesg
import com.garmin.fit.SetMesg
import com.garmin.fit.SportMesg
import com.garmin.health.F
import com.garmin.health.FitWriter
import com.garmin.health.domain.activity.ActivityData
import com.garmin.health.domain.activity.Sport
import com.garmin.health.processing.ActivityProcessingDelegate
import com.garmin.health.processing.GarminDataProcessor
import com.garmin.health.processing.ProcessedDataCapabilities
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals

class ActivityRulesTest {
    @TempDir
    lateinit var dir: File

    /**
     * persistActivity adds each batch to out and returns null as its Throwable result; bufferSize
     * is 100, and the optional delegate is passed on as activityProcessing.
     */
    private fun activities(fit: FitWriter, delegate: ActivityProcessingDelegate? = null): List<ActivityData> {
        val out = mutableListOf<ActivityData>()
        GarminDataProcessor.processFile(fit.write(File(dir, "activity.fit")), object : ProcessedDataCapabilities() {
            override fun persistActivity(activity: List<ActivityData>): Throwable? = null.also { out += activity }
        }, bufferSize = 100, activityProcessing = delegate)
        return out
    }

    private fun file() = FitWriter().mesg(0, F(0, 0, 4), F(4, 134, T0))

    @Test
    fun `processFile hands every activity message to the delegate, which may throw`() {
        val seen = mutableListOf<String>()
        val delegate = object : ActivityProcessingDelegate {
            override fun processSessionMesg(sessionMesg: SessionMesg) { seen += "session ${sessionMesg.startTime.timestamp - T0}" }
            override fun processLapMesg(lapMesg: LapMesg) { seen += "lap ${lapMesg.totalElapsedTime}" }
            override fun processRecordMesg(recordMesg: RecordMesg) { seen += "record ${recordMesg.heartRate}"; error("partner bug") }
            override fun processSetMesg(setMesg: SetMesg) { seen += "set ${setMesg.repetitions}" }
            override fun processHrvMesg(hrvMesg: HrvMesg) { seen += "hrv ${hrvMesg.time.toList()}" }
            override fun processSportMesg(sportMesg: SportMesg) { seen += "sport ${sportMesg.name} ${sportMesg.sport}" }
            override fun processActivityMesg(activityMesg: ActivityMesg) { seen += "activity" }
        }
        // The messages are sport, record, HRV, set, lap, session and activity, in that file order,
        // and the delegate is called in that same order.
        val result = activities(file()
            .mesg(12, F(0, 0, 1), F(3, 7, "Run"))
            .mesg(20, F(253, 134, T0 + 5), F(3, 2, 140))
            .mesg(78, F(0, 132, 750))
            .mesg(225, F(254, 134, T0 + 6), F(0, 134, 1000L), F(3, 132, 8))
            .mesg(19, F(7, 134, 2000L))
            .mesg(18, F(2, 134, T0), F(7, 134, 60000L))
            .mesg(34, F(253, 134, T0 + 60)), delegate)

        // The delegate sees the HRV 750 as 0.75 and the lap's 2000 as 2.0. The record still
        // reaches the result with its HRV of 750 after its handler threw.
        assertEquals(
            listOf("sport Run RUNNING", "record 140", "hrv [0.75]", "set 8", "lap 2.0", "session 0", "activity"), seen)
        assertEquals(listOf(750), result.single().records.single().hrv)
    }

    @Test
    fun `hrv intervals come out as the milliseconds stored`() {
        // Unlike the delegate's 0.75 for a stored 750, ActivityData keeps the stored milliseconds
        // unchanged.
        val result = activities(file().mesg(20, F(253, 134, T0)).mesg(78, F(0, 132, 1004, 502, 1017))
            .mesg(18, F(2, 134, T0), F(7, 134, 60000L)))

        assertEquals(listOf(1004, 502, 1017), result.single().records.single().hrv)
    }

    @Test
    fun `a jumpmaster session keeps its own sport type`() {
        val result = activities(file().mesg(18, F(2, 134, T0), F(7, 134, 60000L), F(5, 0, 46)))

        assertEquals(Sport.SportType.JUMPMASTER, result.single().sportType)
    }

    @Test
    fun `invalid values read as absent, and a session or lap without a valid elapsed time is dropped`() {
        // Each null here is written as its type's invalid value, so the test checks that these
        // read back as null and not as the raw invalid number.
        val result = activities(file()
            .mesg(20, F(253, 134, T0), F(0, 133, null), F(3, 2, null), F(13, 1, null), F(73, 134, null))
            .mesg(78, F(0, 132, null, 640))
            .mesg(19, F(2, 134, T0), F(7, 134, null))
            .mesg(18, F(2, 134, T0), F(7, 134, 60000L), F(3, 133, null), F(9, 134, null), F(11, 132, null),
                F(16, 2, null), F(57, 1, null), F(124, 134, null), F(126, 134, null), F(169, 132, null), F(198, 2, null))
            .mesg(18, F(2, 134, T0 + 100), F(7, 134, null)))

        // The second session has no elapsed time and is dropped, so only the first session
        // remains.
        val activity = result.single()
        assertEquals(listOf(activity.startLatitude, activity.distance, activity.calories, activity.averageHeartRate,
            activity.averageTemperature, activity.averageSpeed, activity.averageAltitude, activity.averageRespiration,
            activity.rmssdHRV), List(9) { null })
        // The lap's elapsed time is invalid, so the lap is dropped and the list is empty.
        assertEquals(emptyList(), activity.laps)
        val record = activity.records.single()
        assertEquals(listOf(record.latitude, record.heartRate, record.temperature, record.speed), List(4) { null })
        // The invalid first HRV slot is skipped, and only 640 remains.
        assertEquals(listOf(640), record.hrv)
    }

    @Test
    fun `records, laps and sets join the session whose window holds them, and ones without a start are dropped`() {
        // The session spans T0 to T0 + 60.9, so T0 - 1 and T0 + 61 fall outside it; the HRV
        // message comes before any record.
        val result = activities(file()
            .mesg(78, F(0, 132, 500))
            .mesg(20, F(253, 134, T0 - 1))
            .mesg(20, F(253, 134, T0))
            .mesg(20, F(253, 134, T0 + 60))
            .mesg(20, F(253, 134, T0 + 61))
            .mesg(225, F(254, 134, T0 + 60), F(0, 134, 1000L))
            .mesg(225, F(0, 134, 1000L))
            .mesg(225, F(254, 134, T0 + 61), F(0, 134, 1000L))
            .mesg(19, F(2, 134, T0 + 60), F(7, 134, 1000L))
            .mesg(19, F(253, 134, T0 + 30), F(7, 134, 1000L))
            .mesg(18, F(2, 134, T0), F(7, 134, 60900L)))

        val activity = result.single()
        // Both window edges count: the records at T0 and T0 + 60 are kept.
        assertEquals(listOf(UNIX0, UNIX0 + 60), activity.records.map { it.timestamp.toEpochSecond() })
        // The HRV before the first record has no record to join and is dropped.
        assertEquals(emptyList(), activity.records.flatMap { it.hrv })
        // Of the three sets, only the one at T0 + 60 stays: another has no field 254, and the
        // third is at T0 + 61.
        assertEquals(listOf(UNIX0 + 60), activity.sets.map { it.startTimestamp!!.toEpochSecond() })
        // The second lap has a 253 timestamp inside the window but no start in field 2, and is
        // dropped.
        assertEquals(listOf(UNIX0 + 60), activity.laps.map { it.startTimestamp.toEpochSecond() })
    }
}
