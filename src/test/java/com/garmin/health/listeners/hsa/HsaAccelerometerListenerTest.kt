/*
 * Writes accelerometer messages into a logging file and checks that sample times follow each
 * message's tick counter at 32768 a second rather than its whole-second timestamp, across a
 * counter wrap, a gap and a reset event.
 */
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

class HsaAccelerometerListenerTest {
    @TempDir
    lateinit var dir: File

    /**
     * Each message carries two x samples, x * 1024 and x * 1024 + 512, which come out as 1000 and
     * 1500 for x = 1; y is not written and reads as -1.
     */
    private fun FitWriter.accel(time: Long, ticks: Long, x: Int) =
        mesg(302, F(253, 134, time), F(5, 134, ticks), F(2, 131, x * 1024, x * 1024 + 512))

    @Test
    fun `samples follow the 32k ticks across a wrap, a gap and a reset`() {
        val samples = loggingFile()
            .accel(T, 4294967295L - 10000, 1)
            .accel(T + 1, 22768, 2) // the counter wrapped: 32768 ticks
            .accel(T + 5, 22768 + 4 * 32768, 3) // 4 s gap: the previous message gets the average
            .mesg(315, F(253, 134, T + 6), F(0, 2, 0)) // reset
            .accel(T + 6, 999_999, 4) // held message gets the average, timing restarts here
            .accel(T + 7, 999_999 + 16384, 5) // half a second after the reset
            .logged(dir, "ACCELEROMETER")

        assertEquals(listOf(0L, 500L, 1000L, 1500L, 5000L, 5500L, 6000L, 6250L, 6500L, 6875L),
            samples.map { it["timestamp"].ms() })
        assertEquals(listOf(1000f, 1500f, 2000f, 2500f, 3000f, 3500f, 4000f, 4500f, 5000f, 5500f),
            samples.map { it["xValue"].asFloat })
        assertEquals(-1f, samples[0]["yValue"].asFloat)
    }
}
