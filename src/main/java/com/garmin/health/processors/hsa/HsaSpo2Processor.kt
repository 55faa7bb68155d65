/*
 * Provides the SpO2-specific parts of a DataProcessor: an HsaSpo2Listener tied to one device, its
 * registration on a FIT MesgBroadcaster for SpO2 data messages, and empty Spo2Data objects.
 * Everything else, including the use of bufferSize and the raw or object callbacks, sits in the
 * base class.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HsaSpo2DataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.Spo2Data
import com.garmin.health.listeners.hsa.HsaSpo2Listener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * SpO2 processor. Null callbacks and bufferSize are passed through to DataProcessor unchanged.
 */
class HsaSpo2Processor(
        private val deviceIdentifier: String,
        bufferSize: Int,
        processRawData: ((List<RawData>) -> Throwable?)?,
        processObjects: ((List<Spo2Data>) -> Throwable?)?
) :
        DataProcessor<Spo2Data, HsaSpo2Listener>(processRawData, processObjects, bufferSize) {

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(HsaSpo2Processor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaSpo2Listener) {
        // The cast selects the SpO2-data overload of addListener, which is the only registration
        // made for this listener.
        mesgBroadcaster.addListener(listener as HsaSpo2DataMesgListener?)
    }

    override fun constructListener(
            rawDelegate: RawDataProcessingDelegate?,
            objectDelegate: ObjectProcessingDelegate<Spo2Data>?
    ): HsaSpo2Listener {
        // The debug output shows the device identifier and which delegates are non-null. Both
        // delegates are passed unchanged to the listener.
        LOGGER.debug(
                "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaSpo2Listener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject() = Spo2Data()
}
