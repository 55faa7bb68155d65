/*
 * Runs the CLI on monitoring files (fitType 32) and checks the wellness sections. One test reads a
 * file feeding every section. One follows how running step totals become per-epoch counts across
 * activity types and monitoring_info restarts. One checks that MINI_JSON puts values under the
 * right column names. rows() reads a section as objects, and time() turns a Unix timestamp back
 * into FIT seconds so it compares directly with t0.
 */
package com.garmin.health.processors.wellness

import com.garmin.health.F
import com.garmin.health.FitWriter
import com.garmin.health.processing.cli.HsaProcessorCli
import com.garmin.health.processing.cli.runCli
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertNull

class MonitoringFileTest {
    @TempDir
    lateinit var dir: File

    private fun JsonObject.rows(type: String) = this[type].asJsonArray.map { it.asJsonObject }

    private fun JsonObject.time(name: String) = this[name].asJsonObject["epoch"].asLong - 631065600L

    @Test
    fun `the CLI writes every section of a monitoring file`() {
        val t0 = 1_000_144_800L // a multiple of 300 whose low 16 bits wrap 96 s later
        // The second monitoring message holds only the low 16 bits of t0 + 120. Those bits wrap 96
        // s after t0, so getting a row at 120 s needs the full time rebuilt with a carry into the
        // high bits.
        val fit = FitWriter()
            .mesg(0, F(0, 0, 32), F(1, 132, 1), F(4, 134, t0))
            .mesg(23, F(253, 134, t0), F(10, 132, 1024), F(11, 2, 3))
            .mesg(103, F(253, 134, t0))
            // #24: activity type walking (6) in bits 0-4, intensity in bits 5-7; #3: running steps total
            .mesg(55, F(253, 134, t0 + 60), F(24, 13, 6 or (3 shl 5)), F(3, 134, 100L), F(27, 2, 70))
            .mesg(55, F(26, 132, (t0 + 120) and 0xFFFF), F(24, 13, 6 or (2 shl 5)), F(3, 134, 240L), F(27, 2, 70))
            .mesg(55, F(253, 134, t0 + 150), F(5, 0, 6), F(27, 2, 76))
            // the window ends sedentary (8)
            .mesg(55, F(253, 134, t0 + 250), F(5, 0, 8))
            // a monitoring_info without a timestamp
            .mesg(103)
            .mesg(211, F(253, 134, t0 + 400), F(0, 2, 55), F(1, 2, 58))
            .mesg(21, F(253, 134, t0 + 400), F(0, 0, 54), F(1, 0, 1), F(3, 134, 25L), F(14, 0, 1), F(15, 134, t0 + 10))
            .mesg(297, F(253, 134, t0 + 400), F(0, 131, 1450))
            .mesg(269, F(253, 134, t0 + 400), F(0, 2, 97))
            .mesg(227, F(0, 131, 30), F(1, 134, t0 + 400), F(2, 1, 25), F(3, 2, 80), F(4, 2, 1))
            .mesg(229, F(0, 134, t0 + 400), F(2, 132, 452))
            .write(File(dir, "monitoring.fit"))

        val out = runCli(fit, File(dir, "out"))

        // 240 walking steps in the 300 s epoch, 48 a minute; heart rate averaged by minute
        val wellness = out.rows("WELLNESS_DATA").associateBy { it.time("startTimestamp") - t0 }
        // The 300 s epoch from t0 gives five minute rows, keyed by start.
        assertEquals(listOf(0L, 60, 120, 180, 240), wellness.keys.sorted())
        assertEquals(listOf(48, 48, 48, 48, 48), wellness.values.map { it["steps"].asInt })
        assertEquals(70, wellness[60]!!["heartRate"].asInt)
        // Minute 120 holds the readings at t0 + 120 (70) and t0 + 150 (76), averaging 73. A
        // reading on a minute boundary counts for the minute it starts, so minute 60 has only the
        // 70 from t0 + 60, and minute 0 has no heart rate.
        assertEquals(73, wellness[120]!!["heartRate"].asInt)
        assertNull(wellness[0]!!["heartRate"])
        // Minute 0 carries both types seen in the epoch, including the SEDENTARY one recorded at
        // t0 + 250.
        assertEquals(setOf("WALKING", "SEDENTARY"), wellness[0]!!["activityTypes"].asJsonArray.map { it.asString }.toSet())

        val motion = out.rows("MOTION_INTENSITY")
        // Only the two messages with the packed field give rows, each ending at its own time and
        // lasting 60 s.
        assertEquals(listOf(60L, 120L), motion.map { it.time("endTimestamp") - t0 })
        assertEquals(listOf(60, 60), motion.map { it["duration"].asInt })
        // Intensities 3 and 2 come from bits 5-7, and type 6 from bits 0-4 gives WALKING.
        assertEquals(listOf(3, 2), motion.map { it["intensity"].asInt })
        assertEquals("WALKING", motion[1]["activityType"].asString)

        val resting = out.rows("RESTING_HEART_RATE").single()
        assertEquals(55, resting["restingHeartRate"].asInt)
        assertEquals(58, resting["currentDayRestingHeartRate"].asInt)
        val battery = out.rows("BATTERY_LEVEL").single()
        assertEquals("OK", battery["status"].asString)
        // The raw 1024 reads as 1024 / 256 = 4.0.
        assertEquals(4.0f, battery["voltage"].asFloat)
        val moveIq = out.rows("MOVE_IQ").single()
        assertEquals("RUNNING", moveIq["activityType"].asString)
        // The time comes from the event's own start field, t0 + 10, not from the message timestamp
        // t0 + 400.
        assertEquals(t0 + 10, moveIq.time("timestamp"))
        assertEquals(25, moveIq["duration"].asInt)
        // 1450 reads as 14.5, and the raw 452 later reads as 45.2.
        assertEquals(14.5f, out.rows("WELLNESS_RESPIRATION").single()["breathsPerMinute"].asFloat)
        assertEquals(97, out.rows("WELLNESS_SPO2").single()["spO2Reading"].asInt)
        val stress = out.rows("WELLNESS_STRESS").single()
        assertEquals(30, stress["stressScore"].asInt)
        assertEquals(25, stress["averageStressIntensity"].asInt)
        assertEquals(80, stress["bodyBattery"].asInt)
        assertEquals("BODY_BATTERY_MEASURED", stress["bodyBatteryStatus"].asString)
        assertEquals(45.2f, out.rows("VO2_MAX").single()["vO2Max"].asFloat)
        assertEquals(32, out.rows("FILE_METADATA").single()["fitType"].asInt)
    }

    @Test
    fun `steps are running totals for each activity type, restarted by monitoring_info`() {
        val t0 = 1_000_000_200L // a multiple of 300
        // Pairs a timestamp field with an activity type and that type's running step total.
        fun steps(at: Long, type: Int, total: Long) = F(253, 134, t0 + at) to listOf(F(5, 0, type), F(3, 134, total))
        val writer = FitWriter().mesg(0, F(0, 0, 32), F(4, 134, t0)).mesg(103, F(253, 134, t0))
        listOf(
            steps(10, 6, 100), steps(20, 6, 250), // epoch 0: walking 250
            steps(310, 1, 300), // epoch 1: running counts apart from walking, 300
            steps(610, 6, 287), // epoch 2: walking 287 - 250 = 37
        ).forEach { (time, fields) -> writer.mesg(55, time, *fields.toTypedArray()) }
        // A second monitoring_info, at t0 + 900, restarts the totals of the epochs after it.
        writer.mesg(103, F(253, 134, t0 + 900))
        listOf(
            steps(910, 6, 300), // epoch 3: restarted, 300
            steps(1210, 6, 100), // epoch 4: a falling total counts from 0, 100
        ).forEach { (time, fields) -> writer.mesg(55, time, *fields.toTypedArray()) }

        val rows = runCli(writer.write(File(dir, "totals.fit")), File(dir, "out")).rows("WELLNESS_DATA")

        // Groups the minute rows back into their 300 s epochs by start time.
        val byEpoch = rows.groupBy { (it.time("startTimestamp") - t0) / 300 }.toSortedMap()
        assertEquals(listOf(250, 300, 37, 300, 100), byEpoch.values.map { epoch -> epoch.sumOf { it["steps"].asInt } })
        // Every epoch still yields five minute rows.
        assertEquals(List(5) { 5 }, byEpoch.values.map { it.size })
    }

    @Test
    fun `minified wellness respiration values sit under their column names`() {
        val fit = FitWriter().mesg(0, F(0, 0, 32), F(4, 134, 1_000_000_000L))
            .mesg(297, F(253, 134, 1_000_000_000L), F(0, 131, 1450))
            .write(File(dir, "resp.fit"))

        HsaProcessorCli(arrayOf("-f", "MINI_JSON", "-o", File(dir, "resp.mini.json").path, fit.path)).run()

        val (header, row) = JsonParser.parseString(File(dir, "resp.mini.json").readText())
            .asJsonObject["WELLNESS_RESPIRATION"].asJsonArray.map { it.asJsonArray }
        // Looks values up by header position instead of a fixed index, so column order does not
        // matter. The header spells breathesPerMinute.
        assertEquals(14.5f, row[header.map { it.asString }.indexOf("breathesPerMinute")].asFloat)
        assertEquals("VALID", row[header.map { it.asString }.indexOf("status")].asString)
    }
}
