/*
 * Drives HsaProcessorCli through its options and checks the files it writes rather than only a
 * parsed object. Output forms are checked first: CSV as a directory with one file per type,
 * MINI_JSON as a header row followed by array rows, and -s as one JSON file per type. Then come -t
 * filtering, -d timestamp formatting and the choice of output path. The builders loggingFit and
 * sleepFit give small files whose times are Unix seconds from T0 + 631065600 = 1631065600. The
 * last tests feed a directory containing an unreadable file, a short file name and a compressed
 * file.
 */
package com.garmin.health.processing.cli

import com.garmin.health.F
import com.garmin.health.FitWriter
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.DeflaterOutputStream
import kotlin.test.assertEquals
import kotlin.test.assertFalse

/** FIT time 1_000_000_000 is 2021-09-08T01:46:40Z, Unix 1631065600. */
private const val T0 = 1_000_000_000L

/** A health-logging file: three heart rates, an on-wrist event and actigraphy instances 1 and 2. */
private fun loggingFit(): FitWriter = FitWriter().mesg(0, F(0, 0, 48), F(4, 134, T0))
    .mesg(308, F(253, 134, T0), F(0, 132, 1), F(1, 2, 1), F(2, 2, 60, 61, 62))
    .mesg(315, F(253, 134, T0 + 5), F(0, 2, 22))
    .mesg(289, F(253, 134, T0), F(0, 132, 60), F(1, 134, 500), F(2, 132, 7), F(3, 2, 1), F(4, 132, 100))
    .mesg(289, F(253, 134, T0), F(0, 132, 60), F(1, 134, 900), F(2, 132, 9), F(3, 2, 2), F(4, 132, 100))

/** A sleep file: START event, LIGHT then DEEP minutes, an assessment and overnight temperatures. */
private fun sleepFit(): FitWriter = FitWriter().mesg(0, F(0, 0, 49), F(4, 134, T0))
    .mesg(21, F(253, 134, T0), F(0, 0, 74), F(1, 0, 0))
    .mesg(275, F(253, 134, T0 + 60), F(0, 0, 2))
    .mesg(275, F(253, 134, T0 + 120), F(0, 0, 3))
    .mesg(346, F(6, 2, 80), F(11, 2, 3))
    .mesg(398, F(253, 134, T0), F(1, 136, 0.5f), F(2, 136, 0.25f), F(4, 136, 33.5f))

class OutputFormsTest {
    @TempDir
    lateinit var dir: File

    // Passes the arguments unchanged, unlike runCli, which always adds -o and parses one combined
    // JSON. Each test picks its own output path and reads the files itself.
    private fun cli(vararg args: String) = HsaProcessorCli(arrayOf(*args)).run()
    private fun json(file: String) = JsonParser.parseString(File(dir, file).readText()).asJsonObject
    // A JSON null is not a primitive, so it maps to null here instead of asString throwing.
    private fun JsonArray.row(i: Int) = this[i].asJsonArray.map { e -> e.takeIf { it.isJsonPrimitive }?.asString }
    private fun JsonArray.rows() = (0 until size()).map { row(it) }

    @Test
    fun `CSV writes a file a type with rows, header first, actigraphy split by instance`() {
        cli("-f", "CSV", "-o", "$dir/out", loggingFit().write(File(dir, "log.fit")).path)

        val csv = File(dir, "out")
        // Only types with data get a file. Actigraphy instances 1 and 2 are written to separate
        // files.
        assertEquals(
            setOf("FILE_METADATA.csv", "HEART_RATE.csv", "WRIST_EVENTS.csv", "EVENT_DATA.csv", "ACTIGRAPHY_1.csv", "ACTIGRAPHY_2.csv"),
            csv.list()!!.toSet()
        )
        // The CSV header names the rate bpm, while the JSON key is beatsPerMinute. Each of the
        // three values is one second after the one before.
        assertEquals(
            listOf("timestamp,bpm,status", "1631065600,60,LOCKED", "1631065601,61,LOCKED", "1631065602,62,LOCKED"),
            File(csv, "HEART_RATE.csv").readLines()
        )
        val actigraphyHeader = "startTimestamp,endTimestamp,totalEnergy,timeAboveThreshold,zeroCrossingCount,instance"
        // The end is the start plus the 60 s in the message, and the raw 100 reads as 100 / 25 =
        // 4.0.
        assertEquals(listOf(actigraphyHeader, "1631065600,1631065660,500,4.0,7,ACTIGRAPHY_1"), File(csv, "ACTIGRAPHY_1.csv").readLines())
        assertEquals("1631065600,1631065660,900,4.0,9,ACTIGRAPHY_2", File(csv, "ACTIGRAPHY_2.csv").readLines()[1])

        // A second run into the same directory, with a file of fitType 32, adds
        // WELLNESS_RESPIRATION.csv, where 1550 reads as 15.5. Its header spells breathesPerMinute.
        val monitoring = FitWriter().mesg(0, F(0, 0, 32), F(4, 134, T0)).mesg(297, F(253, 134, T0), F(0, 131, 1550))
        cli("-f", "CSV", "-o", "$dir/out", monitoring.write(File(dir, "mon.fit")).path)
        assertEquals(
            listOf("timestamp,breathesPerMinute,status", "1631065600,15.5,VALID"),
            File(dir, "out/WELLNESS_RESPIRATION.csv").readLines()
        )
    }

    @Test
    fun `MINI_JSON writes header and array rows, with activity and sleep parts as tables of their own`() {
        val activity = FitWriter().mesg(0, F(0, 0, 4), F(4, 134, T0))
            .mesg(20, F(253, 134, T0 + 10), F(3, 2, 120))
            .mesg(19, F(2, 134, T0), F(7, 134, 60_000), F(15, 2, 110))
            .mesg(225, F(254, 134, T0 + 20), F(0, 134, 30_000), F(3, 132, 12), F(5, 2, 1), F(7, 132, 0))
            .mesg(18, F(2, 134, T0), F(7, 134, 60_000), F(5, 0, 1), F(16, 2, 115))
            .write(File(dir, "act.fit"))
        cli("-f", "MINI_JSON", "-o", "$dir/act.mini.json", activity.path)
        cli("-f", "MINI_JSON", "-o", "$dir/sleep.mini.json", sleepFit().write(File(dir, "sleep.fit")).path)

        val act = json("act.mini.json")
        // Only one message carries a sport value, so the ACTIVITY row comes from it: elapsed time
        // 60_000 reads as 60.0 and sport 1 as RUNNING.
        assertEquals(listOf("startTimestamp", "elapsedTime", "sport"), act["ACTIVITY"].asJsonArray.row(0).take(3))
        assertEquals(listOf("1631065600", "60.0", "RUNNING"), act["ACTIVITY"].asJsonArray.row(1).take(3))
        assertEquals(listOf("timestamp", "heartRate"), act["RECORDS"].asJsonArray.row(0).slice(listOf(0, 5)))
        // The record stamped T0 + 10 holds the 120. The lap row checked next carries 110 in its
        // twelfth column.
        assertEquals(listOf("1631065610", "120"), act["RECORDS"].asJsonArray.row(1).slice(listOf(0, 5)))
        assertEquals(listOf("1631065600", "60.0", "110"), act["LAPS"].asJsonArray.row(1).slice(listOf(0, 1, 11)))
        // The set row is complete: stamped T0 + 20, duration 30_000 read as 30.0, and 12 as its
        // last column.
        assertEquals(listOf("1631065620", "30.0", "BENCH_PRESS", "ACTIVE", "12"), act["SETS"].asJsonArray.row(1))

        val sleep = json("sleep.mini.json")
        // The sleep spans from the event at T0 to the last level message at T0 + 120.
        assertEquals(listOf(listOf("startTimestamp", "endTimestamp"), listOf("1631065600", "1631065720")), sleep["SLEEP"].asJsonArray.rows())
        // The third row, counting the header, runs from T0 + 60 to T0 + 120 and is labelled deep,
        // taken from the level message stamped at T0 + 120. So each level message labels the
        // minute that ends at its time.
        assertEquals(listOf("1631065660", "1631065720", "deep"), sleep["SLEEP_INTERVALS"].asJsonArray.row(2))
        val assessment = sleep["SLEEP_ASSESSMENT"].asJsonArray
        assertEquals(listOf("endTimestamp", "awakeningsCount", "overallSleepScore"), assessment.row(0).slice(listOf(1, 2, 8)))
        // The assessment message has no timestamp of its own, so its end is the sleep end. The 3
        // and the 80 come from that message.
        assertEquals(listOf("1631065720", "3", "80"), assessment.row(1).slice(listOf(1, 2, 8)))
        assertEquals(
            listOf(
                listOf("timestamp", "averageTemperatureChange", "sevenDayMeanOfAverageTemperatureChange", "averageTemperature"),
                listOf("1631065600", "0.5", "0.25", "33.5"),
            ),
            sleep["OVERNIGHT_TEMPS"].asJsonArray.rows()
        )
    }

    @Test
    fun `-s writes one file a type in a directory per format`() {
        val fit = loggingFit().write(File(dir, "log.fit"))
        cli("-s", "-o", "$dir/plain", fit.path)
        // MINI_JSON with -s keeps the .json name, but each file holds header and array rows
        // instead of objects.
        cli("-s", "-f", "MINI_JSON", "-o", "$dir/mini", fit.path)

        val plain = JsonParser.parseString(File(dir, "plain/HEART_RATE.json").readText()).asJsonArray
        assertEquals(listOf(60, 61, 62), plain.map { it.asJsonObject["beatsPerMinute"].asInt })
        val mini = JsonParser.parseString(File(dir, "mini/HEART_RATE.json").readText()).asJsonArray
        assertEquals(listOf(listOf("timestamp", "bpm", "status"), listOf("1631065602", "62", "LOCKED")), listOf(mini.row(0), mini.row(3)))
        // The file has no step data, so no STEPS file is made.
        assertFalse(File(dir, "plain/STEPS.json").exists())
    }

    @Test
    fun `-t keeps only the named types and drops unknown names`() {
        val out = runCli(loggingFit().write(File(dir, "log.fit")), File(dir, "out"), "-t", "EVENT_DATA,NOT_A_TYPE,HEART_RATE")

        // The unknown name is dropped without failing, and FILE_METADATA is filtered out like any
        // other type.
        assertEquals(setOf("HEART_RATE", "EVENT_DATA"), out.keySet())
        assertEquals(3, out["HEART_RATE"].asJsonArray.size())
    }

    @Test
    fun `-d formats every timestamp in JSON and CSV`() {
        val fit = sleepFit().write(File(dir, "sleep.fit"))
        val pattern = "yyyy-MM-dd HH:mm:ss"
        val sleep = runCli(fit, File(dir, "out.json"), "-d", pattern)["SLEEP"].asJsonArray[0].asJsonObject
        cli("-d", pattern, "-f", "CSV", "-o", "$dir/out", fit.path)

        // The formatted string replaces the number under epoch inside the timestamp object; the
        // object form itself stays.
        assertEquals("2021-09-08 01:46:40", sleep["startTimestamp"].asJsonObject["epoch"].asString)
        // In JSON the assessment is nested in the SLEEP object, while MINI_JSON and CSV give it a
        // table of its own.
        val assessment = sleep["_sleepAssessmentData"].asJsonArray[0].asJsonObject
        assertEquals("2021-09-08 01:48:40", assessment["endTimestamp"].asJsonObject["epoch"].asString)
        assertEquals(
            listOf("2021-09-08 01:46:40", "2021-09-08 01:48:40", "3"),
            File(dir, "out/SLEEP_ASSESSMENT.csv").readLines()[1].split(",").take(3)
        )
    }

    @Test
    fun `without -o the output goes to OUTPUT under the working directory`() {
        val cwd = System.getProperty("user.dir")
        // Without -o the output is OUTPUT/<input name>.json under user.dir. The property is
        // restored in finally so other tests do not run against the temporary directory.
        System.setProperty("user.dir", dir.path)
        try {
            cli(loggingFit().write(File(dir, "log.fit")).path)
        } finally {
            System.setProperty("user.dir", cwd)
        }
        assertEquals(3, json("OUTPUT/log.json")["HEART_RATE"].asJsonArray.size())
    }

    @Test
    fun `a bare output file name is written in the working directory`() {
        // A relative name resolves against the process working directory, outside the temporary
        // directory, so it is removed in finally even when the assertion fails.
        val bare = File("single-input-output.json")
        try {
            cli("-o", bare.path, loggingFit().write(File(dir, "log.fit")).path)
            assertEquals(3, JsonParser.parseString(bare.readText()).asJsonObject["HEART_RATE"].asJsonArray.size())
        } finally {
            bare.deleteRecursively()
        }
    }

    @Test
    fun `a directory gives an output for each file under it, past a bad one`() {
        // Creates in/sub and keeps in as the input root. The file under sub must also be read, and
        // its output lands directly in out as sleep.json.
        val input = File(dir, "in/sub").apply { mkdirs() }.parentFile
        // Text, not FIT data. The run must go on past it and still write the other two outputs.
        File(input, "bad.fit").writeText("not a FIT file at all, but long enough to be read")
        loggingFit().write(File(input, "log.fit"))
        sleepFit().write(File(input, "sub/sleep.fit"))
        cli("-o", "$dir/out", input.path)

        assertEquals(3, json("out/log.json")["HEART_RATE"].asJsonArray.size())
        assertEquals(1, json("out/sleep.json")["SLEEP"].asJsonArray.size())
    }

    @Test
    fun `an input named with under three characters is read`() {
        // The base name r1 has two characters.
        assertEquals(3, runCli(loggingFit().write(File(dir, "r1.fit")), File(dir, "out"))["HEART_RATE"].asJsonArray.size())
    }

    @Test
    fun `a compressed file gives the same output as the plain file`() {
        val bytes = loggingFit().bytes()
        // The first 14 bytes are kept as they are and only the rest is deflated.
        val deflated = ByteArrayOutputStream().also { o -> DeflaterOutputStream(o).use { it.write(bytes, 14, bytes.size - 14) } }
        val compressed = File(dir, "packed.fit")
        // The packed file is the kept bytes, then a text marker, then the deflated body.
        compressed.writeBytes(bytes.copyOf(14) + "BoatyMcBoatface".toByteArray() + deflated.toByteArray())

        val plain = runCli(File(dir, "plain.fit").apply { writeBytes(bytes) }, File(dir, "out"))
        // Both runs write the same out file. plain is parsed before the second run overwrites it.
        assertEquals(plain, runCli(compressed, File(dir, "out")))
        assertEquals(3, plain["HEART_RATE"].asJsonArray.size())
    }
}
