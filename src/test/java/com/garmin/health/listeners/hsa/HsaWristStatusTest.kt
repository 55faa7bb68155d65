/*
 * Feeds one sequence of logging events, given as ids at seconds after T, to two outputs: wrist
 * statuses with whole-minute fill-ins, and event types. days3 opens a gap of over two days, across
 * which no minutes are filled.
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

class HsaWristStatusTest {
    @TempDir
    lateinit var dir: File

    private val days3 = 259_200L

    private val events = listOf(30L to 22, 90L to 22, 100L to 5, 200L to 23, 230L to 23, days3 + 200 to 24,
        days3 + 330 to 22, days3 + 500 to 22, days3 + 510 to 30)
        .fold(loggingFile()) { fit, (second, id) -> fit.mesg(315, F(253, 134, T + second), F(0, 2, id)) }

    @Test
    fun `wrist statuses keep changes and fill whole minutes up to gaps over two days`() {
        val statuses = events.logged(dir, "WRIST_EVENTS").map { it["timestamp"].ms() / 1000 to it["status"].asString }

        val on = "ON_WRIST"
        val unknown = "UNKNOWN"
        // ON at 30 is filled at 60, 120 and 180 until OFF at 200. Nothing is filled across the gap
        // to UNKNOWN at days3 + 200, which then fills 240 and 300. Ids 5 and 30 add no status.
        assertEquals(
            listOf(30L to on, 60L to on, 120L to on, 180L to on, 200L to "OFF_WRIST",
                days3 + 200 to unknown, days3 + 240 to unknown, days3 + 300 to unknown,
                days3 + 330 to on, days3 + 360 to on, days3 + 420 to on, days3 + 480 to on, days3 + 500 to on),
            statuses)
    }

    @Test
    fun `logging events map ids to their type and drop unknown ids`() {
        val types = events.logged(dir, "EVENT_DATA").map { it["eventType"].asString }

        // Id 30 has no type and is dropped, so nine events give eight types.
        assertEquals(listOf("ON_WRIST", "ON_WRIST", "FILE_CLOSED_POWER_DOWN", "OFF_WRIST", "OFF_WRIST", "UNKNOWN_WRIST",
            "ON_WRIST", "ON_WRIST"), types)
    }

    @Test
    fun `a batch of events without wrist statuses adds nothing to the section`() {
        // 100 events fill one buffer; the 101st, not a wrist status, is converted on its own
        val statuses = (0 until 101)
            .fold(loggingFile()) { fit, i -> fit.mesg(315, F(253, 134, T + i * 60L), F(0, 2, if (i < 100) 22 + i % 2 else 5)) }
            .logged(dir, "WRIST_EVENTS")

        // Ids alternate between 22 and 23, sixty seconds apart, giving one status each and no
        // fill-ins.
        assertEquals(100, statuses.size)
    }
}
