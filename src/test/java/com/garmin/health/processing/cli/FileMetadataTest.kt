/*
 * Writes a FIT file with a file_id message and one further message, runs the CLI on it without a
 * type filter, and checks each field of the single FILE_METADATA row.
 */
package com.garmin.health.processing.cli

import com.garmin.health.F
import com.garmin.health.FitWriter
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals

class FileMetadataTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `the CLI writes the file metadata of a FIT file`() {
        val fit = FitWriter()
            .mesg(0, F(0, 0, 48), F(1, 132, 1), F(2, 132, 3990), F(3, 140, 123456789L), F(4, 134, 1_000_000_000L))
            .mesg(23, F(253, 134, 1_000_000_000L), F(2, 132, 1), F(4, 132, 3990), F(5, 132, 1234))
            .write(File(dir, "device.fit"))

        val metadata = runCli(fit, File(dir, "out"))["FILE_METADATA"].asJsonArray.single().asJsonObject

        assertEquals(3990, metadata["productNumber"].asInt)
        assertEquals(48, metadata["fitType"].asInt)
        assertEquals(123456789L, metadata["deviceUnitId"].asLong)
        // The creation time comes out in Unix seconds: the FIT time 1_000_000_000 plus 631065600,
        // the seconds between the Unix and FIT epochs.
        assertEquals(1_000_000_000L + 631065600L, metadata["timeCreatedTimestamp"].asLong)
        // The raw 1234 reads as 12.34, so the version is the raw value divided by 100.
        assertEquals(12.34f, metadata["softwareVersion"].asFloat)
        assertEquals(1, metadata["manufacturer"].asInt)
    }
}
