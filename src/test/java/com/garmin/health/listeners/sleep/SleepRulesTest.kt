/*
 * Writes small sleep FIT files and collects the SleepResult list handed to persistSleep. The tests
 * pin down where a night starts and ends, how level messages become spans, and when a night or its
 * temperature is dropped. level and event build the message pairs that nights writes after a
 * file_id, and spans turns a result into start, end and level triples in seconds after UNIX0.
 */
package com.garmin.health.listeners.sleep

import com.garmin.health.F
import com.garmin.health.FitWriter
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.listeners.activity.T0
import com.garmin.health.listeners.activity.UNIX0
import com.garmin.health.processing.GarminDataProcessor
import com.garmin.health.processing.ProcessedDataCapabilities
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertNull

class SleepRulesTest {
    @TempDir
    lateinit var dir: File

    private fun nights(vararg mesgs: Pair<Int, Array<F>>): List<SleepResult> {
        val fit = FitWriter().mesg(0, F(0, 0, 49), F(4, 134, T0))
        mesgs.forEach { (num, fields) -> fit.mesg(num, *fields) }
        val out = mutableListOf<SleepResult>()
        GarminDataProcessor.processFile(fit.write(File(dir, "sleep.fit")), object : ProcessedDataCapabilities() {
            override fun persistSleep(sleep: List<SleepResult>): Throwable? = null.also { out += sleep }
        })
        return out
    }

    private fun level(at: Long, level: Int) = 275 to arrayOf(F(253, 134, T0 + at), F(0, 0, level))
    private fun event(at: Long, type: Int) = 21 to arrayOf(F(253, 134, T0 + at), F(0, 0, 74), F(1, 0, type))

    private fun SleepResult.spans() = sleepIntervalData.map {
        Triple(it.startTimestamp.toEpochSecond() - UNIX0, it.endTimestamp.toEpochSecond() - UNIX0, it.sleepLevel.level)
    }

    @Test
    fun `the night starts at the start event, else at the first level, and ends at the last level`() {
        // Without a start event the night starts at the first level, 100, which closes no span;
        // the end event at 300 leaves the end at the last level, 160.
        val fromLevel = nights(level(100, 1), level(160, 2), event(300, 1)).single()
        assertEquals(UNIX0 + 100, fromLevel.startTimestamp.toEpochSecond())
        assertEquals(UNIX0 + 160, fromLevel.endTimestamp.toEpochSecond())
        assertEquals(listOf(Triple(100L, 160L, 2)), fromLevel.spans())

        val fromEvent = nights(event(40, 0), level(100, 3), level(160, 2)).single()
        assertEquals(UNIX0 + 40, fromEvent.startTimestamp.toEpochSecond())
        // The start event at 40 opens the first span, so level 3 at 100 labels 40 to 100.
        assertEquals(listOf(Triple(40L, 100L, 3), Triple(100L, 160L, 2)), fromEvent.spans())
    }

    @Test
    fun `a repeated or earlier timestamp starts no span`() {
        val night = nights(level(0, 1), level(60, 2), level(60, 3), level(30, 4), level(120, 4)).single()
        // Level 3 repeats 60 and level 4 at 30 goes back in time, so neither closes a span; level
        // 4 at 120 closes 60 to 120.
        assertEquals(listOf(Triple(0L, 60L, 2), Triple(60L, 120L, 4)), night.spans())
    }

    @Test
    fun `a night without time asleep gives no result`() {
        // A file with only levels 1 and 0, or with no levels at all, gives no night.
        assertEquals(emptyList(), nights(event(0, 0), level(60, 1), level(120, 0), level(180, 1), event(200, 1)))
        assertEquals(emptyList(), nights(event(0, 0), event(200, 1)))
    }

    @Test
    fun `an overnight temperature lacking the seven-day mean or its timestamp keeps the night`() {
        // With no field 2, the mean stays null while the temperature is kept.
        val withoutMean = nights(level(0, 2), level(60, 2), 398 to arrayOf(F(253, 134, T0 + 60), F(4, 136, 33.5f))).single()
        assertNull(withoutMean.overnightSkinTemperatureData!!.sevenDayMeanOfAverageTemperatureChange)
        assertEquals(33.5f, withoutMean.overnightSkinTemperatureData!!.averageTemperature)

        val withoutTime = nights(level(0, 2), level(60, 2), 398 to arrayOf(F(2, 136, 0.25f))).single()
        // Without field 253 the temperature is dropped, but the night itself is still returned.
        assertNull(withoutTime.overnightSkinTemperatureData)
    }
}
