/*
 * Supplies DataProcessor with the gyroscope-specific pieces it needs: a listener bound to one
 * device identifier, a way to attach that listener to a FIT MesgBroadcaster, and empty
 * GyroscopeData objects. The base class owns the callbacks and the buffer size. This class only
 * builds the listener with whichever delegates it is given and registers it.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HsaGyroscopeDataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.GyroscopeData
import com.garmin.health.listeners.hsa.HsaGyroscopeListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * Routes gyroscope messages into the shared DataProcessor pipeline. Either callback may be null,
 * and both go to the base class as given, along with bufferSize.
 */
class HsaGyroscopeProcessor(
        private val deviceIdentifier: String,
        bufferSize: Int,
        processRawData: ((List<RawData>) -> Throwable?)?,
        processObjects: ((List<GyroscopeData>) -> Throwable?)?
) :
    DataProcessor<GyroscopeData, HsaGyroscopeListener>(processRawData, processObjects, bufferSize) {

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(HsaGyroscopeProcessor::class.java.simpleName)
    }

    /**
     * Returns the companion's single logger, so any use of LOGGER through the DataProcessor type
     * logs under this class's simple name.
     */
    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaGyroscopeListener) {
        // The cast picks the gyroscope-data overload of addListener, so this call registers the
        // listener for that message type only.
        mesgBroadcaster.addListener(listener as HsaGyroscopeDataMesgListener?)
    }

    override fun constructListener(
            rawDelegate: RawDataProcessingDelegate?,
            objectDelegate: ObjectProcessingDelegate<GyroscopeData>?
    ): HsaGyroscopeListener {
        LOGGER.debug(
                "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaGyroscopeListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject() = GyroscopeData()
}
