/*
 * Builds one FIT activity file with two sessions, runs it through runCli and checks the JSON
 * written, covering the path from decoding to output. Records, laps and sets are placed by time:
 * those inside a session's window land in its lists, and the record at T0 + 5000 falls in neither
 * window and shows up in neither activity. The times helper pulls epoch seconds out of the nested
 * timestamp objects of one list.
 */
package com.garmin.health.listeners.activity

import com.garmin.health.F
import com.garmin.health.FitWriter
import com.garmin.health.processing.cli.runCli
import com.google.gson.JsonObject
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals

/** FIT seconds of the first session's start; Unix seconds are 631065600 more. */
const val T0 = 1_000_000_000L
/**
 * The sleep tests share it and compare their output times against it.
 */
const val UNIX0 = T0 + 631065600L

class ActivityCliTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `the CLI writes one activity a session with its records, laps and sets`() {
        val fit = FitWriter()
            .mesg(0, F(0, 0, 4), F(4, 134, T0))
            .mesg(12, F(0, 0, 1), F(1, 0, 3), F(3, 7, "Morning Run"))
            .mesg(20, F(253, 134, T0 + 10), F(0, 133, 1 shl 29), F(3, 2, 140), F(78, 134, 2600L), F(73, 134, 3500L))
            .mesg(20, F(253, 134, T0 + 20), F(3, 2, 150))
            .mesg(78, F(0, 132, 812, 900))
            .mesg(225, F(254, 134, T0 + 30), F(0, 134, 60000L), F(3, 132, 12), F(5, 2, 1), F(7, 132, 0))
            .mesg(19, F(2, 134, T0), F(7, 134, 600000L), F(9, 134, 200000L))
            .mesg(18, F(2, 134, T0), F(3, 133, 1 shl 29), F(4, 133, -(1 shl 29)), F(5, 0, 1), F(6, 0, 3),
                F(7, 134, 600500L), F(9, 134, 200000L), F(11, 132, 150), F(124, 134, 3333L), F(16, 2, 145),
                F(18, 2, 85), F(20, 132, 250), F(22, 132, 30), F(38, 133, 1 shl 28), F(126, 134, 2600L),
                F(150, 1, -3), F(169, 132, 2550), F(193, 2, 6), F(194, 2, 97), F(195, 2, 30), F(198, 2, 45))
            .mesg(20, F(253, 134, T0 + 1100), F(3, 2, 120))
            .mesg(225, F(254, 134, T0 + 1050), F(0, 134, 30000L), F(5, 2, 0))
            .mesg(19, F(2, 134, T0 + 1000), F(7, 134, 300000L))
            .mesg(18, F(2, 134, T0 + 1000), F(5, 0, 2), F(6, 0, 7), F(7, 134, 300000L))
            .mesg(20, F(253, 134, T0 + 5000), F(3, 2, 99))
            .write(File(dir, "activity.fit"))

        val json = runCli(fit, File(dir, "out"))
        // Activities come out in session order: the session starting at T0 first, then the one at
        // T0 + 1000.
        val (run, ride) = json["ACTIVITY"].asJsonArray.map { it.asJsonObject }
        assertEquals(4, json["FILE_METADATA"].asJsonArray.single().asJsonObject["fitType"].asInt)

        assertEquals(UNIX0, run["startTimestamp"].asJsonObject["epoch"].asLong)
        // Elapsed time is stored as 600500 ms and read as 600.5 s, so the run's window is T0 to T0
        // + 600.5 and the ride's is T0 + 1000 to T0 + 1300.
        assertEquals(600.5f, run["elapsedTime"].asFloat)
        assertEquals(listOf("Morning Run", "TRAIL", "RUNNING"), listOf("sport", "subSport", "sportType").map { run[it].asString })
        // Latitudes are semicircles: 1 shl 29 reads as 45.0 degrees and 1 shl 28 as 22.5.
        assertEquals(listOf(45.0, -45.0, 22.5), listOf("startLatitude", "startLongitude", "endLatitude").map { run[it].asDouble })
        // Scaled values: distance 200000 / 100 = 2000, speed 3333 / 1000 = 3.333, altitude 2600 /
        // 5 - 500 = 20 and respiration 2550 / 100 = 25.5.
        assertEquals(2000f, run["distance"].asFloat)
        assertEquals(3.333f, run["averageSpeed"].asFloat)
        assertEquals(20f, run["averageAltitude"].asFloat)
        assertEquals(25.5f, run["averageRespiration"].asFloat)
        assertEquals(
            listOf(150, 145, 85, 250, 30, -3, 97, 30, 45, 6),
            listOf("calories", "averageHeartRate", "averageCadence", "averagePowerInWatts", "ascent",
                "minimumTemperature", "averageSpO2", "averageStress", "rmssdHRV", "workoutRpe").map { run[it].asInt },
        )
        assertEquals(listOf(UNIX0 + 10, UNIX0 + 20), times(run, "_records", "timestamp"))
        val (first, second) = run["_records"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf(45.0, 20.0, 3.5), listOf("latitude", "altitude", "speed").map { first[it].asDouble })
        // The HRV message follows the second record, so its intervals attach to that record and
        // not the first.
        assertEquals(listOf(812, 900), second["_hrv"].asJsonArray.map { it.asInt })
        assertEquals(listOf(UNIX0), times(run, "_laps", "startTimestamp"))
        assertEquals(listOf(UNIX0 + 30), times(run, "_sets", "startTimestamp"))
        val set = run["_sets"].asJsonArray.single().asJsonObject
        // The set's category 0 reads as BENCH_PRESS and its type 1 as ACTIVE; the ride's set, with
        // type 0, reads as REST.
        assertEquals(listOf("BENCH_PRESS", "ACTIVE", "12"), listOf("category", "type", "repetitions").map { set[it].asString })

        assertEquals(UNIX0 + 1000, ride["startTimestamp"].asJsonObject["epoch"].asLong)
        assertEquals(listOf("CYCLING", "ROAD", "CYCLING"), listOf("sport", "subSport", "sportType").map { ride[it].asString })
        // The ride takes the record at T0 + 1100, while the one at T0 + 5000 lies past the ride's
        // end at T0 + 1300.
        assertEquals(listOf(UNIX0 + 1100), times(ride, "_records", "timestamp"))
        assertEquals(listOf(UNIX0 + 1000), times(ride, "_laps", "startTimestamp"))
        assertEquals(listOf(UNIX0 + 1050), times(ride, "_sets", "startTimestamp"))
        assertEquals("REST", ride["_sets"].asJsonArray.single().asJsonObject["type"].asString)
    }

    private fun times(activity: JsonObject, list: String, field: String) =
        activity[list].asJsonArray.map { it.asJsonObject[field].asJsonObject["epoch"].asLong }
}
