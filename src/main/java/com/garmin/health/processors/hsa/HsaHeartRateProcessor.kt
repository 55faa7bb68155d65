/*
 * Wires heart-rate data into the DataProcessor pipeline. It builds an HsaHeartRateListener for one
 * device, attaches it to a FIT MesgBroadcaster and supplies empty HeartRateData objects. Unlike
 * the other processors here, it registers the same listener for two message types.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HrMesgListener
import com.garmin.fit.HsaHeartRateDataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.HeartRateData
import com.garmin.health.listeners.hsa.HsaHeartRateListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * Both callbacks may be null, and they go to DataProcessor together with bufferSize as given.
 */
class HsaHeartRateProcessor(
        private val deviceIdentifier: String,
        bufferSize: Int,
        processRawData: ((List<RawData>) -> Throwable?)?,
        processObjects: ((List<HeartRateData>) -> Throwable?)?
) :
        DataProcessor<HeartRateData, HsaHeartRateListener>(processRawData, processObjects, bufferSize) {

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(HsaHeartRateProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaHeartRateListener) {
        // The listener is registered twice with different casts: once for HSA heart-rate data
        // messages and once for standard HR messages, so one listener receives both kinds.
        // Removing either line stops that stream from reaching it.
        mesgBroadcaster.addListener(listener as HsaHeartRateDataMesgListener?)
        mesgBroadcaster.addListener(listener as HrMesgListener?)
    }

    override fun constructListener(
            rawDelegate: RawDataProcessingDelegate?,
            objectDelegate: ObjectProcessingDelegate<HeartRateData>?
    ): HsaHeartRateListener {
        LOGGER.debug(
                "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaHeartRateListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject() = HeartRateData()
}
