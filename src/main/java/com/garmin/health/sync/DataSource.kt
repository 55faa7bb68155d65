package com.garmin.health.sync

import java.io.File

/**
 * Represents a data source that needs to be processed from the device.
 */
interface DataSource {
    /** The name of the resulting processed data file.*/
    val name: String
    /** The unique key of the data source.*/
    val key: String
    /** The raw data file to be unpacked.*/
    val file: File
    /** True if the file needs to decompression. */
    val compressed: Boolean

    /**
     * Normalized starting timestamp.
     */
    fun startTimestamp(): Long
}
