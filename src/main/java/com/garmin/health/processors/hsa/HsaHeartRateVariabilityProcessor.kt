/*
 * Turns beat-interval messages into BbiData through DataProcessor. The processor creates a
 * listener tied to the device identifier, attaches it to a FIT MesgBroadcaster for beat-interval
 * messages and provides blank BbiData instances. Buffering and delivery to the raw or object
 * callbacks belong to the base class.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.BeatIntervalsMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.BbiData
import com.garmin.health.listeners.hsa.HsaHeartRateVariabilityListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * Produces BbiData. The raw and object callbacks are optional and pass unchanged to DataProcessor
 * with bufferSize.
 */
class HsaHeartRateVariabilityProcessor(
        private val deviceIdentifier: String,
        bufferSize: Int,
        processRawData: ((List<RawData>) -> Throwable?)?,
        processObjects: ((List<BbiData>) -> Throwable?)?
    ) :
        DataProcessor<BbiData, HsaHeartRateVariabilityListener>(processRawData, processObjects, bufferSize) {

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(HsaHeartRateVariabilityProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaHeartRateVariabilityListener) {
        // The listener is registered only as a BeatIntervalsMesgListener. The cast selects that
        // addListener overload, so this call routes no other message type to it.
        mesgBroadcaster.addListener(listener as BeatIntervalsMesgListener?)
    }

    override fun constructListener(
            rawDelegate: RawDataProcessingDelegate?,
            objectDelegate: ObjectProcessingDelegate<BbiData>?
    ): HsaHeartRateVariabilityListener {
        // Logs whether each delegate is present. The listener is then built with both delegates as
        // received, including any null one.
        LOGGER.debug(
                "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaHeartRateVariabilityListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject() = BbiData()
}
