package com.garmin.health.sync

import java.io.IOException

/**
 * Destination for receipt of data source requests.
 */
interface DataSourceCapabilities {

    /**
     * Count of remaining data sources to process.
     */
    fun remaining(): Int

    /**
     * Next [DataSource] available.  Method may block while file is retrieved and then return the data source.
     * Method will return null if no further data is available.
     */
    @Throws(IOException::class)
    fun next(): DataSource?

    /**
     * Notify of success processing the [DataSource] provided.
     */
    fun processingComplete(dataSource: DataSource)

    /**
     * Notify of failure to process the [DataSource] provided.
     */
    fun processingError(dataSource: DataSource, error: Throwable)
}
