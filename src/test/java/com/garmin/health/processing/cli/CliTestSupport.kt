package com.garmin.health.processing.cli

import com.garmin.health.F
import com.garmin.health.FitWriter
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/** Runs the CLI on [input] with output to the file [out] and reads the combined JSON it writes. */
fun runCli(input: File, out: File, vararg options: String): JsonObject {
    HsaProcessorCli(arrayOf(*options, "-o", out.path, input.path)).run()
    return JsonParser.parseString(out.readText()).asJsonObject
}

/** FIT time of the test files; Unix [U], a whole minute. */
const val T = 1_000_000_020L
const val U = T + 631_065_600L

/** A JSON timestamp ({epoch, nanos}) in milliseconds after [U]. */
fun JsonElement.ms(): Long = asJsonObject.let { (it["epoch"].asLong - U) * 1000 + it["nanos"].asLong / 1_000_000 }

/** A health-logging file: its file_id, then the messages added. */
fun loggingFile() = FitWriter().mesg(0, F(0, 0, 48), F(4, 134, T))

/** Runs the CLI on this file for [type] alone and returns that section. */
fun FitWriter.logged(dir: File, type: String) =
    runCli(write(File(dir, "$type.fit")), File(dir, "out"), "-t", type)[type].asJsonArray.map { it.asJsonObject }
