/*
 * Produces EnhancedBbiData for one device from FIT raw BBI messages. The base DataProcessor gets
 * an HsaEnhancedBBIListener from constructListener; each delegate is null when that output is not
 * wanted. registerListener subscribes the listener to that one message type. allocObject returns a
 * new empty EnhancedBbiData on each call, and end-of-file handling is left to the base class.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.RawBbiMesgListener
import com.garmin.health.domain.customlog.EnhancedBbiData
import com.garmin.health.listeners.hsa.HsaEnhancedBBIListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class HsaEnhancedBBIProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<EnhancedBbiData>) -> Throwable?)?

) : DataProcessor<EnhancedBbiData, HsaEnhancedBBIListener>(processRawData, processObjects, bufferSize) {

    companion object {
        /**
         * Created once for the class and returned by the LOGGER override, so every access reuses
         * it.
         */
        val LOGGER: Logger = LoggerFactory.getLogger(HsaEnhancedBBIProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER


    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaEnhancedBBIListener) {
        // The listener is registered only for raw BBI messages, so other messages in the file
        // never reach it.
        mesgBroadcaster.addListener(listener as RawBbiMesgListener)
    }

    override fun constructListener(rawDelegate: RawDataProcessingDelegate?,
                                   objectDelegate: ObjectProcessingDelegate<EnhancedBbiData>?):
            HsaEnhancedBBIListener {
        // Reports which outputs are produced, based on which delegates are non-null.
        LOGGER.debug("Constructing new listener for address=$deviceIdentifier," +
                " produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}")
        return HsaEnhancedBBIListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject(): EnhancedBbiData {
        return EnhancedBbiData()
    }
}
