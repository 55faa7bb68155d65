/*
 * Feeds respiration data into DataProcessor. It builds an HsaRespirationListener for a single
 * device, registers it on a FIT MesgBroadcaster for respiration messages and supplies blank
 * RespirationData objects.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HsaRespirationDataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.RespirationData
import com.garmin.health.listeners.hsa.HsaRespirationListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * Respiration processor. The callbacks may be null, and DataProcessor receives them together with
 * bufferSize in this order.
 */
class HsaRespirationProcessor(
        private val deviceIdentifier: String,
        bufferSize: Int,
        processRawData: ((List<RawData>) -> Throwable?)?,
        processObjects: ((List<RespirationData>) -> Throwable?)?
) :
        DataProcessor<RespirationData, HsaRespirationListener>(
                processRawData,
                processObjects,
                bufferSize
        ) {

    companion object {
        /**
         * Holds one logger per class, named by the simple class name. The LOGGER override below
         * exposes it through the base class type.
         */
        val LOGGER: Logger = LoggerFactory.getLogger(HsaRespirationProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaRespirationListener) {
        // The cast chooses the respiration-data overload of addListener.
        mesgBroadcaster.addListener(listener as HsaRespirationDataMesgListener?)
    }

    override fun constructListener(
            rawDelegate: RawDataProcessingDelegate?,
            objectDelegate: ObjectProcessingDelegate<RespirationData>?
    ): HsaRespirationListener {
        // Records whether raw and object delegates were supplied before the listener is built with
        // them unchanged.
        LOGGER.debug(
                "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaRespirationListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    /**
     * Returns a blank RespirationData object for DataProcessor.
     */
    override fun allocObject() = RespirationData()
}
