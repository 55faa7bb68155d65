/*
 * Builds one health-logging file holding a message of each logged kind, runs the CLI on it once,
 * and checks a few values in every section of the combined JSON. Times are compared through ms()
 * as milliseconds after T, so each expected number is an offset from the start of the file. The
 * checks pin how values are derived: samples spread in time across a message, step counts taken
 * from running totals, flagged or negative raw values turned into statuses, and actigraphy rows
 * filtered and filed by instance.
 */
package com.garmin.health.processing.cli

import com.garmin.health.F
import com.garmin.health.FitWriter
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertNull

class HealthLoggingCliTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `the CLI writes every health-logging section of a file`() {
        val fit = loggingFile()
            .mesg(389, F(253, 134, T), F(0, 13, 0x08, 75), F(1, 2, 2))
            .mesg(308, F(253, 134, T), F(0, 132, 1), F(1, 2, 1), F(2, 2, 60, 61))
            .mesg(132, F(253, 134, T + 10), F(0, 132, 16384), F(6, 2, 70))
            .mesg(290, F(253, 134, T), F(0, 132, 500), F(1, 132, 800, 820))
            .mesg(304, F(253, 134, T), F(0, 132, 65519), F(1, 134, 1000))
            .mesg(304, F(253, 134, T + 60), F(0, 132, 60), F(1, 134, 1030))
            .mesg(306, F(253, 134, T), F(0, 132, 180), F(1, 1, 25, -2))
            .mesg(305, F(253, 134, T), F(0, 132, 60), F(1, 2, 97, 98))
            .mesg(307, F(253, 134, T), F(0, 132, 60), F(1, 131, 1550, 25400))
            .mesg(302, F(253, 134, T), F(5, 134, 0), F(2, 131, 1024, 2048))
            .mesg(302, F(253, 134, T + 1), F(5, 134, 32768), F(2, 131, 3072, 4096))
            .mesg(302, F(253, 134, T + 2), F(5, 134, 65536), F(2, 131, 5120, 6144))
            // 32k timestamps a half and a quarter second past T
            .mesg(376, F(253, 134, T), F(1, 132, 1311), F(5, 134, 16384), F(2, 131, 2857, 5714))
            .mesg(303, F(253, 134, T), F(1, 132, 40), F(5, 134, 8192), F(2, 134, 111, 222, 333, 444))
            .mesg(289, F(253, 134, T), F(0, 132, 60), F(1, 134, 5000), F(2, 132, 123), F(3, 2, 0), F(4, 132, 0))
            .mesg(289, F(253, 134, T), F(0, 132, 60), F(1, 134, 700), F(2, 132, 12), F(3, 2, 2), F(4, 132, 50))
            .mesg(372, F(253, 134, T), F(0, 132, 0), F(1, 132, 800, 0x4000 or 810, 0x8000 or 1000))
            .mesg(315, F(253, 134, T), F(0, 2, 22))
            .mesg(315, F(253, 134, T + 150), F(0, 2, 23))
            .mesg(409, F(253, 134, T), F(0, 132, 60), F(1, 132, 33456))
            .write(File(dir, "logging.fit"))

        // No -t is given, so every section the file feeds appears in one JSON object,
        // FILE_METADATA included.
        val out = runCli(fit, File(dir, "out"))
        fun section(type: String) = out[type].asJsonArray.map { it.asJsonObject }

        val heartRate = section("HEART_RATE")
        // The two-value message at T gives rows at 0 and 1000 ms, one second apart. The single
        // value stamped T + 10 gives the row at 10_000 ms.
        assertEquals(listOf(0L, 1000L, 10_000L), heartRate.map { it["timestamp"].ms() })
        assertEquals(listOf(60, 61, 70), heartRate.map { it["beatsPerMinute"].asInt })
        assertEquals("LOCKED", heartRate[1]["status"].asString)
        // The first interval is stamped at the 500 ms offset itself, and the second at 500 + 820 =
        // 1320 ms.
        assertEquals(listOf(500L, 1320L), section("BBI").map { it["timestamp"].ms() })
        section("STEPS").single().let {
            // Two messages give a single row. The count is the difference of the running totals,
            // 1030 - 1000 = 30, and it spans the 60 s between them.
            assertEquals(listOf(0L, 60_000L, 30L, 1030L), listOf(it["startTimestamp"].ms(), it["endTimestamp"].ms(),
                it["stepCount"].asLong, it["totalSteps"].asLong))
        }
        section("STRESS")[1].let {
            // The second value lands 180 s after the first, matching the 180 in that message. Its
            // raw -2 becomes a LARGE_MOTION status, and stressScore is left out rather than being
            // negative.
            assertEquals(180_000L, it["timestamp"].ms())
            assertEquals("LARGE_MOTION", it["status"].asString)
            assertNull(it["stressScore"])
        }
        assertEquals(98, section("SPO2")[1]["spO2Reading"].asInt)
        // The raw 1550 reads as 15.5, and the second raw value comes out as a LARGE_MOTION status.
        assertEquals(15.5f, section("RESPIRATION")[0]["breathsPerMinute"].asFloat)
        assertEquals("LARGE_MOTION", section("RESPIRATION")[1]["status"].asString)
        // The last accelerometer message is only emitted when the file ends, with the average interval.
        val accelerometer = section("ACCELEROMETER")
        // The three messages sit at 0, 1 and 2 s, with 32k offsets of 0, 32768 and 65536, and hold
        // two samples each, so the six samples fall 500 ms apart.
        assertEquals(listOf(0L, 500L, 1000L, 1500L, 2000L, 2500L), accelerometer.map { it["timestamp"].ms() })
        assertEquals(6000f, accelerometer[5]["xValue"].asFloat)
        assertEquals(500L, section("GYROSCOPE")[0]["timestamp"].ms())
        assertEquals(199.99f, section("GYROSCOPE")[1]["xValue"].asFloat)
        // Four samples start a quarter second past T, and the fourth reaches 1000 ms, so they are
        // spaced 250 ms apart.
        section("PPG")[3].let { assertEquals(1000L, it["timestamp"].ms()); assertEquals(444, it["green"].asInt) }
        section("ZERO_CROSSING").single().let {
            assertEquals(75, it["deadband"].asInt)
            assertEquals(60_000L, it["endTimestamp"].ms())
        }
        section("ACTIGRAPHY_1").single().let {
            // Of the two actigraphy messages, with instances 0 and 2, only one row comes out. The
            // instance-2 row is still filed under the ACTIGRAPHY_1 key, and its time above
            // threshold is 50 / 25 = 2.0 s.
            assertEquals("ACTIGRAPHY_2", it["instance"].asString)
            assertEquals(2.0f, it["timeAboveThreshold"].asFloat)
        }
        section("ENHANCED_BBI")[2].let {
            // As with BBI, the first interval is stamped at the offset (0) and each later one adds
            // its own: 0 + 810 + 1000 = 1810. The value carrying the 0x8000 flag becomes a GAP
            // whose duration is its low bits, 1000.
            assertEquals(1810L, it["timestamp"].ms())
            assertEquals("GAP", it["status"].asString)
            assertEquals(1000, it["gapDuration"].asInt)
        }
        // Only two wrist events exist, at 0 and 150 s, yet three ON_WRIST rows come before the
        // OFF_WRIST one, the third at 120 s.
        assertEquals(listOf("ON_WRIST", "ON_WRIST", "ON_WRIST", "OFF_WRIST"), section("WRIST_EVENTS").map { it["status"].asString })
        assertEquals(120_000L, section("WRIST_EVENTS")[2]["timestamp"].ms())
        assertEquals("OFF_WRIST", section("EVENT_DATA")[1]["eventType"].asString)
        section("SKIN_TEMPERATURE").single().let {
            assertEquals(33.5f, it["temperature"].asFloat)
            assertEquals("VALID", it["status"].asString)
        }
        assertEquals(48, section("FILE_METADATA").single()["fitType"].asInt)
    }
}
