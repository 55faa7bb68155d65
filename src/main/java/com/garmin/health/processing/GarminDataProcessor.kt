/*
 * Entry point that runs one file through HsaDataSourceProcessor and sends the results to
 * dataReceiver.
 */
package com.garmin.health.processing

import com.garmin.health.processors.HsaDataSourceProcessor
import java.io.File
import java.util.UUID

object GarminDataProcessor {

    fun processFile(
        file: File,
        dataReceiver: ProcessedDataCapabilities,
        bufferSize: Int = 100,
        activityProcessing: ActivityProcessingDelegate? = null
    ) {
        // A fresh random id on each call names both the processor and the proxied data source,
        // which ties the two together.
        val id = UUID.randomUUID().toString()
        val processor = HsaDataSourceProcessor(
            id,
            dataReceiver,
            bufferSize = bufferSize,
            activityProcessing = activityProcessing
        )

        val proxy = DataSourceCapabilitiesProxy(file, id)

        // The trailing lambda passed here is empty, so nothing extra runs when processing ends.
        processor.processDatabase(proxy) {}
    }

}
