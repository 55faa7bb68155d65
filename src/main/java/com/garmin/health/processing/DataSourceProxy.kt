/*
 * Wraps a file as a DataSource whose name and key are both the given id.
 */
package com.garmin.health.processing

import com.garmin.health.sync.DataSource
import com.garmin.health.util.decompressFitData
import com.garmin.health.util.isCompressedFitData
import java.io.File
import java.io.FileInputStream

class DataSourceProxy(private val input: File, id: String) : DataSource {
    override val name: String = id
    override val key: String = id
    /**
     * This is a getter, so the input is decompressed again on every read of the property.
     * compressed, by contrast, is checked once at construction by opening a stream on the input.
     */
    override val file: File get() = input.decompressFitData()
    override fun startTimestamp(): Long = System.currentTimeMillis()
    override val compressed: Boolean = FileInputStream(input).isCompressedFitData()
}
