/*
 * Produces WellnessData summaries through DataProcessor, using a MonitoringOutputReader as its
 * listener. Unlike the single-message processors, the reader subscribes itself to the broadcaster
 * through registerAll. When a file ends, the reader is told to broadcast, every WellnessData it
 * then returns is passed to process, and only after that does the base class finish the file.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.wellness.WellnessData
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class WellnessSummaryProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<WellnessData>) -> Throwable?)?
) : DataProcessor<WellnessData, MonitoringOutputReader>(
    processRawData,
    processObjects,
    bufferSize
) {

    override val LOGGER: Logger = LoggerFactory.getLogger(WellnessSummaryProcessor::class.java.simpleName)

    override fun registerListener(
        mesgBroadcaster: MesgBroadcaster,
        listener: MonitoringOutputReader
    ) {
        listener.registerAll(mesgBroadcaster)
    }

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<WellnessData>?
    ): MonitoringOutputReader {
        return MonitoringOutputReader(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject(): WellnessData {
        return WellnessData()
    }

    override fun finishProcessingFile() {
        LOGGER.debug("finishProcessingFile()")
        // Calling super last means the base class's finishing step runs only after every summary
        // object from the reader has been passed to process.
        listener.broadcast()
        listener.getWellnessData().forEach { process(it) }
        super.finishProcessingFile()
    }
}
