/*
 * Checks how HSA listeners treat special stored values within one message: a blank marker that
 * either ends the rest of the message or skips one slot, an invalid value that keeps its slot, a
 * missing processing interval that drops the whole message, and skin temperature status codes. The
 * logged helper writes one message at time T with the given fields and returns the output rows of
 * one type.
 */
package com.garmin.health.listeners.hsa

import com.garmin.health.F
import com.garmin.health.processing.cli.T
import com.garmin.health.processing.cli.logged
import com.garmin.health.processing.cli.loggingFile
import com.garmin.health.processing.cli.ms
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals

class HsaBlankMarkerTest {
    @TempDir
    lateinit var dir: File

    private fun logged(type: String, num: Int, vararg fields: F) =
        loggingFile().mesg(num, F(253, 134, T), *fields).logged(dir, type)

    @Test
    fun `blank markers end a message or skip their slot`() {
        // Status 0 reads as SEARCHING, and the 0 after 60 ends the message, so 62 is never read.
        val heartRate = logged("HEART_RATE", 308, F(0, 132, 2), F(1, 2, 0), F(2, 2, 60, 0, 62))
        assertEquals(listOf(60), heartRate.map { it["beatsPerMinute"].asInt })
        assertEquals("SEARCHING", heartRate[0]["status"].asString)
        // In BBI the 0 only skips its slot: 800 sits at 0 and 820 at 0 + 820, and the skipped slot
        // adds no time.
        assertEquals(listOf(0L, 820L), logged("BBI", 290, F(0, 132, 0), F(1, 132, 800, 0, 820)).map { it["timestamp"].ms() })
        // Stress -16, SpO2 240 and respiration 240 each end their message after its first value.
        assertEquals(1, logged("STRESS", 306, F(0, 132, 180), F(1, 1, 25, -16, 30)).size)
        assertEquals(1, logged("SPO2", 305, F(0, 132, 60), F(1, 2, 97, 240, 98)).size)
        assertEquals(1, logged("RESPIRATION", 307, F(0, 132, 60), F(1, 131, 1550, 240, 1600)).size)
        // both the gap and the quality bit: dropped without moving the time on
        assertEquals(listOf(0L, 900L),
            logged("ENHANCED_BBI", 372, F(0, 132, 0), F(1, 132, 800, 0xC000 or 5, 900)).map { it["timestamp"].ms() })
        // The first message carries 0xFFFFFFF0 in field 1, and the third repeats T + 60 with a
        // lower field 1; only the second message's count comes out.
        val blankEnergy = loggingFile()
            .mesg(289, F(253, 134, T), F(0, 132, 60), F(1, 134, 0xFFFFFFF0), F(2, 132, 1), F(3, 2, 0), F(4, 132, 0))
            .mesg(289, F(253, 134, T + 60), F(0, 132, 60), F(1, 134, 9), F(2, 132, 2), F(3, 2, 0), F(4, 132, 0))
            .mesg(289, F(253, 134, T + 60), F(0, 132, 60), F(1, 134, 8), F(2, 132, 3), F(3, 2, 0), F(4, 132, 0))
        assertEquals(listOf(2), blankEnergy.logged(dir, "ZERO_CROSSING").map { it["zeroCrossingCount"].asInt })
    }

    @Test
    fun `an invalid bpm reads as -1 in its slot`() {
        // The null keeps its slot as -1, both here and in the 132 heart rate message below.
        val hsa = logged("HEART_RATE", 308, F(0, 132, 1), F(1, 2, 1), F(2, 2, 80, null, 82))
        assertEquals(listOf(80, -1, 82), hsa.map { it["beatsPerMinute"].asInt })
        val hr = loggingFile().mesg(132, F(253, 134, T), F(0, 132, 0), F(6, 2, 80, null, 82)).logged(dir, "HEART_RATE")
        assertEquals(listOf(80, -1, 82), hr.map { it["beatsPerMinute"].asInt })
    }

    @Test
    fun `an invalid SpO2 reading is a missing reading in its slot`() {
        val spo2 = logged("SPO2", 305, F(0, 132, 60), F(1, 2, 97, null, 95))
        // Readings are 60 s apart, following the interval of 60, and the null reading keeps its
        // time.
        assertEquals(listOf(97, null, 95), spo2.map { it["spO2Reading"]?.asInt })
        assertEquals(listOf(0L, 60_000L, 120_000L), spo2.map { it["timestamp"].ms() })
    }

    @Test
    fun `a message without a processing interval is dropped and the next one kept`() {
        // The first message has no interval and the second has 60, so only the second one's time,
        // T + 60 s, is written.
        fun kept(type: String, num: Int, vararg values: F) = loggingFile()
            .mesg(num, F(253, 134, T), F(0, 132, null), *values)
            .mesg(num, F(253, 134, T + 60), F(0, 132, 60), *values)
            .logged(dir, type).map { it["timestamp"].ms() }
        assertEquals(listOf(60_000L), kept("STRESS", 306, F(1, 1, 25)))
        assertEquals(listOf(60_000L), kept("SPO2", 305, F(1, 2, 97)))
        assertEquals(listOf(60_000L), kept("RESPIRATION", 307, F(1, 131, 1550)))
        assertEquals(listOf(60_000L), kept("SKIN_TEMPERATURE", 409, F(1, 132, 33000)))
        assertEquals(listOf(60_000L), kept("HEART_RATE", 308, F(1, 2, 1), F(2, 2, 60)))
    }

    @Test
    fun `skin temperature status codes replace the value`() {
        // stored values; 65535 is the invalid uint16 and reads as absent
        val skin = logged("SKIN_TEMPERATURE", 409, F(0, 132, 60), F(1, 132, 65531, 65535, 33000))
        // 65531 reads as a status with no temperature, 65535 as INVALID, and 33000 as a valid
        // 33.0.
        assertEquals(listOf("NIGHTLY_INVALID_NOT_ENOUGH_DATA", "INVALID", "VALID"), skin.map { it["status"].asString })
        assertEquals(listOf(null, null, 33.0f), skin.map { it["temperature"]?.asFloat })
        assertEquals(listOf(0L, 60_000L, 120_000L), skin.map { it["timestamp"].ms() })
    }
}
