package com.garmin.health.processing.cli

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/** Runs the CLI on [input] with output to [out] and reads the combined JSON it writes. */
fun runCli(input: File, out: File, vararg options: String): JsonObject {
    HsaProcessorCli(arrayOf(*options, "-o", out.path, input.path)).run()
    return JsonParser.parseString(File(out, input.nameWithoutExtension + ".json").readText()).asJsonObject
}
