/*
 * Handles VO2 max data for DataProcessor. It builds a VO2MaxListener from the device identifier
 * and delegates, subscribes it to MaxMet data messages, and returns empty VO2Data objects on
 * request. Registration is logged at debug level before the subscription is made.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.MaxMetDataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.wellness.VO2Data
import com.garmin.health.listeners.wellness.VO2MaxListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class VO2MaxProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<VO2Data>) -> Throwable?)?
) : DataProcessor<VO2Data, VO2MaxListener>(
    processRawData,
    processObjects,
    bufferSize
) {
    override val LOGGER: Logger = LoggerFactory.getLogger(VO2MaxProcessor::class.java.simpleName)

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<VO2Data>?
    ): VO2MaxListener {
        // The delegates are passed through as given and may be null.
        return VO2MaxListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun registerListener(
        mesgBroadcaster: MesgBroadcaster,
        listener: VO2MaxListener
    ) {
        LOGGER.debug("registerListener()")
        // Casting to MaxMetDataMesgListener selects the addListener overload for MaxMet data
        // messages, the only kind this listener is registered for here.
        mesgBroadcaster.addListener(listener as MaxMetDataMesgListener)
    }

    override fun allocObject(): VO2Data {
        return VO2Data()
    }
}
