/*
 * Produces RawEventData for one device from FIT HSA event messages only. constructListener builds
 * an HsaEventListener with optional raw and object delegates. registerListener subscribes it to
 * the event message type, and allocObject supplies empty RawEventData. No end-of-file step is
 * added to the base class's.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HsaEventMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.listeners.hsa.HsaEventListener
import com.garmin.health.listeners.hsa.RawEventData
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class HsaEventProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<RawEventData>) -> Throwable?)?

) : DataProcessor<RawEventData, HsaEventListener>(processRawData, processObjects, bufferSize) {

    companion object {
        /**
         * Created once for the class and returned by the LOGGER override, so every access reuses
         * it.
         */
        val LOGGER: Logger = LoggerFactory.getLogger(HsaEventProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER


    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaEventListener) {
        // HsaAccelerometerProcessor also registers this message type, but for its own listener.
        mesgBroadcaster.addListener(listener as HsaEventMesgListener)
    }

    override fun constructListener(rawDelegate: RawDataProcessingDelegate?,
                                   objectDelegate: ObjectProcessingDelegate<RawEventData>?): HsaEventListener {
        // Reports which outputs are produced, based on which delegates are non-null.
        LOGGER.debug("Constructing new listener for address=$deviceIdentifier," +
                " produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}")
        return HsaEventListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject() = RawEventData()
}
