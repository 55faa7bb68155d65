/*
 * Runs HsaProcessorCli on bad arguments and unreadable inputs and checks what it prints and what
 * it writes. printed captures System.out and System.err in one buffer, and fitBytes gives a valid
 * file to start from.
 */
package com.garmin.health.processing.cli

import com.garmin.health.F
import com.garmin.health.FitWriter
import com.google.gson.JsonParser
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/** A valid FIT file holding only a file_id. */
private val fitBytes = FitWriter().mesg(0, F(0, 0, 48), F(4, 134, 1_000_000_000L)).bytes()

class CliErrorsTest {
    @TempDir
    lateinit var dir: File

    /** Runs the CLI and returns what it printed, on System.out and (for the logger) System.err. */
    private fun printed(vararg args: String): String {
        val (out, err) = System.out to System.err
        val buffer = ByteArrayOutputStream()
        // Both streams share the buffer, so logger and print output are checked together; finally
        // restores the streams even if run throws.
        PrintStream(buffer, true).let { System.setOut(it); System.setErr(it) }
        try {
            HsaProcessorCli(arrayOf(*args)).run()
        } finally {
            System.setOut(out)
            System.setErr(err)
        }
        return buffer.toString()
    }

    @Test
    fun `bad arguments print their message and write nothing`() {
        val fit = File(dir, "log.fit").apply { writeBytes(fitBytes) }.path
        val out = "$dir/out"

        assertTrue(printed().contains("No files or directories specified."))
        assertTrue(printed("$dir/missing.fit").contains("Input file or directory did not exist file=$dir/missing.fit"))
        assertTrue(printed("-f", "json", "-o", out, fit).contains("Output format provided is not valid"))
        assertTrue(printed("-d", "yyyy-bb", "-o", out, fit).contains("Date format provided is not valid, provided=yyyy-bb"))
        // None of the failing runs created the output path.
        assertFalse(File(out).exists())
    }

    @Test
    fun `a file that is not FIT and a FIT file with a wrong CRC print the decoder error and give no data`() {
        val notFit = File(dir, "text.fit").apply { writeText("plain text that is long enough to be read") }
        // copyOf keeps the shared fitBytes intact, and incrementing the last byte changes the high
        // byte of the file CRC.
        val badCrc = File(dir, "crc.fit").apply { writeBytes(fitBytes.copyOf().also { it[it.size - 1]++ }) }

        for (file in listOf(notFit, badCrc)) {
            assertTrue(printed("-o", "$dir/${file.name}.json", file.path).contains("Fit file failed to parse"), file.name)
            val result = JsonParser.parseString(File(dir, "${file.name}.json").readText()).asJsonObject
            // The CLI still writes its JSON, with an empty FILE_METADATA array for the file that
            // failed.
            assertEquals(0, result["FILE_METADATA"].asJsonArray.size(), file.name)
        }
    }
}
