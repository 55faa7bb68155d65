/*
 * Checks where the beats of an enhanced BBI message go when its start overlaps beats already
 * written.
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

class HsaEnhancedBBIListenerTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `a message overlapping beats already written goes on after the last one`() {
        val bbi = loggingFile()
            .mesg(372, F(253, 134, T), F(0, 132, 0), F(1, 132, 700, 1000, 1700)) // last beat at 2.700 s
            .mesg(372, F(253, 134, T + 2), F(0, 132, 300), F(1, 132, 0x4000 or 400, 0x4000 or 420, 0x4000 or 430))
            .logged(dir, "ENHANCED_BBI")

        // A message's first beat sits at its start, and each later beat at the previous time plus
        // its own interval. The second message starts at 2000 + 300, so its 400 is dropped, 420
        // lands at 2720 and 430 at 3150.
        assertEquals(listOf(0L to 700, 1000L to 1000, 2700L to 1700, 2720L to 420, 3150L to 430),
            bbi.map { it["timestamp"].ms() to it["bbi"].asInt })
    }
}
