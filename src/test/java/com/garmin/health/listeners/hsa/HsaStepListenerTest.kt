package com.garmin.health.listeners.hsa

import com.garmin.health.F
import com.garmin.health.FitWriter
import com.garmin.health.processing.cli.T
import com.garmin.health.processing.cli.logged
import com.garmin.health.processing.cli.loggingFile
import com.garmin.health.processing.cli.ms
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals

class HsaStepListenerTest {
    @TempDir
    lateinit var dir: File

    private fun FitWriter.steps(time: Long, interval: Int, vararg totals: Long) =
        mesg(304, F(253, 134, time), F(0, 132, interval), F(1, 134, *totals.toTypedArray()))

    @Test
    fun `step flags set the baseline and rejected intervals are dropped but move it on`() {
        val steps = loggingFile()
            .steps(T, 60, 500) // before any start flag: rejected
            .steps(T + 60, 65519, 1000) // start
            .steps(T + 180, 60, 1040, 1100) // first sample spans 120 s: rejected; second counts 60
            .steps(T + 300, 60, 1090) // total went down: rejected
            .steps(T + 320, 30, 5000) // unknown interval: ignored
            .steps(T + 330, 65518, 1110) // stop: 20 steps over 30 s
            .steps(T + 360, 60, 1115, 0xFFFFFFF0, 1200) // 5 steps since the stop, then the blank ends it
            .steps(T + 390, 65518, 1130) // stop: 15 steps since the last sample before the blank
            .steps(T + 500, 65518, 1140) // stop 110 s after the last one: rejected
            .logged(dir, "STEPS")

        assertEquals(
            listOf(listOf(180_000L, 240_000L, 60L, 1100L), listOf(300_000L, 330_000L, 20L, 1110L),
                listOf(330_000L, 360_000L, 5L, 1115L), listOf(360_000L, 390_000L, 15L, 1130L)),
            steps.map {
                listOf(it["startTimestamp"].ms(), it["endTimestamp"].ms(), it["stepCount"].asLong, it["totalSteps"].asLong)
            })
    }
}
