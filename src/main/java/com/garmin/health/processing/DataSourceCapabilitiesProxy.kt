/*
 * Presents a single file as a collection of data sources. remaining always reports one, and each
 * next call builds a new DataSourceProxy over the same file; the error and completion callbacks do
 * nothing.
 */
package com.garmin.health.processing

import com.garmin.health.sync.DataSource
import com.garmin.health.sync.DataSourceCapabilities
import java.io.File

class DataSourceCapabilitiesProxy(private val input: File, private val id: String) : DataSourceCapabilities {
    override fun remaining(): Int = 1
    override fun next(): DataSource = DataSourceProxy(input, id)
    override fun processingError(dataSource: DataSource, error: Throwable) {}
    override fun processingComplete(dataSource: DataSource) {}
}
