/*
 * Builds a sleep FIT file with start and end events, four sleep levels, an assessment and an
 * overnight skin temperature. It runs the file through runCli and checks the night in the SLEEP
 * section, comparing times as seconds after UNIX0 through the local epoch helper.
 */
package com.garmin.health.listeners.sleep

import com.garmin.health.F
import com.garmin.health.FitWriter
import com.garmin.health.listeners.activity.T0
import com.garmin.health.listeners.activity.UNIX0
import com.garmin.health.processing.cli.runCli
import com.google.gson.JsonElement
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals

class SleepCliTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `the CLI writes the night of a sleep file`() {
        val fit = FitWriter()
            .mesg(0, F(0, 0, 49), F(4, 134, T0))
            .mesg(21, F(253, 134, T0), F(0, 0, 74), F(1, 0, 0))
            .mesg(275, F(253, 134, T0 + 60), F(0, 0, 1))
            .mesg(275, F(253, 134, T0 + 600), F(0, 0, 2))
            .mesg(275, F(253, 134, T0 + 1800), F(0, 0, 3))
            .mesg(275, F(253, 134, T0 + 2400), F(0, 0, 4))
            .mesg(21, F(253, 134, T0 + 2500), F(0, 0, 74), F(1, 0, 1))
            .mesg(346, F(6, 2, 82), F(11, 2, 3), F(15, 132, 2550))
            .mesg(398, F(253, 134, T0 + 2500), F(1, 136, 0.5f), F(2, 136, 0.25f), F(4, 136, 33.5f))
            .write(File(dir, "sleep.fit"))

        val json = runCli(fit, File(dir, "out"))
        val night = json["SLEEP"].asJsonArray.single().asJsonObject
        assertEquals(49, json["FILE_METADATA"].asJsonArray.single().asJsonObject["fitType"].asInt)

        fun epoch(e: JsonElement) = e.asJsonObject["epoch"].asLong - UNIX0
        // The night starts at the start event at 0 and ends at the last level at 2400, not at the
        // end event at 2500.
        assertEquals(0L, epoch(night["startTimestamp"]))
        assertEquals(2400L, epoch(night["endTimestamp"]))
        // Each level closes the span since the previous point with its own level: level 1 at 60
        // labels 0 to 60 awake, and level 4 at 2400 labels 1800 to 2400 rem.
        assertEquals(
            listOf(Triple(0L, 60L, "awake"), Triple(60L, 600L, "light"), Triple(600L, 1800L, "deep"), Triple(1800L, 2400L, "rem")),
            night["_sleepIntervalData"].asJsonArray.map { it.asJsonObject }
                .map { Triple(epoch(it["startTimestamp"]), epoch(it["endTimestamp"]), it["sleepLevel"].asString) },
        )
        val assessment = night["_sleepAssessmentData"].asJsonArray.single().asJsonObject
        // The assessment message has no timestamp yet still joins the night; its stored stress of
        // 2550 reads as 25.
        assertEquals(listOf(82, 3, 25), listOf("overallSleepScore", "awakeningsCount", "averageStressDuringSleep").map { assessment[it].asInt })
        val temperature = night["_overnightSkinTemperatureData"].asJsonArray.single().asJsonObject
        // The temperature keeps its own time of 2500, past the night's end.
        assertEquals(2500L, epoch(temperature["timestamp"]))
        assertEquals(listOf(0.5f, 0.25f, 33.5f), listOf("averageTemperatureChange", "sevenDayMeanOfAverageTemperatureChange",
            "averageTemperature").map { temperature[it].asFloat })
    }
}
