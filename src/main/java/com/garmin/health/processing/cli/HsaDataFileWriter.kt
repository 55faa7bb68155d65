package com.garmin.health.processing.cli

import com.garmin.health.processing.ProcessedDataCapabilities
import java.io.File
import java.io.IOException

/**
 * GarminDataProcessor.processFile fills the writer first, then outputToFile is called once.
 */
abstract class HsaDataFileWriter : ProcessedDataCapabilities() {
    @Throws(IOException::class)
    abstract fun outputToFile(
        outputFile: File,
        separateTypes: Boolean,
    )
}
