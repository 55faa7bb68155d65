/*
 * Produces ActigraphyData for one device from FIT AadAccelFeatures messages only.
 * constructListener builds an HsaActigraphyListener with optional raw and object delegates.
 * registerListener subscribes it to that single message type, and allocObject supplies empty
 * ActigraphyData. End-of-file handling is inherited unchanged from DataProcessor.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.AadAccelFeaturesMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.ActigraphyData
import com.garmin.health.listeners.hsa.HsaActigraphyListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class HsaActigraphyProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<ActigraphyData>) -> Throwable?)?

) : DataProcessor<ActigraphyData, HsaActigraphyListener>(processRawData, processObjects, bufferSize) {

    companion object {
        /**
         * Created once for the class and returned by the LOGGER override, so every access reuses
         * it.
         */
        val LOGGER: Logger = LoggerFactory.getLogger(HsaActigraphyProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER


    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaActigraphyListener) {
        // The cast fixes which addListener overload is used for this message type.
        mesgBroadcaster.addListener(listener as AadAccelFeaturesMesgListener)
    }

    override fun constructListener(rawDelegate: RawDataProcessingDelegate?,
                                   objectDelegate: ObjectProcessingDelegate<ActigraphyData>?): HsaActigraphyListener {
        // Reports which outputs are produced, based on which delegates are non-null.
        LOGGER.debug("Constructing new listener for address=$deviceIdentifier," +
                " produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}")
        return HsaActigraphyListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject() = ActigraphyData()
}
