/*
 * Adds SpO2 handling to the DataProcessor pipeline. An SPO2Listener is built from the device
 * identifier and delegates and subscribed to SpO2 data messages on a FIT MesgBroadcaster, and
 * allocObject gives DataProcessor empty Spo2Data objects. Both callbacks are optional and go to
 * DataProcessor with bufferSize unchanged.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.Spo2DataMesgListener
import com.garmin.health.domain.customlog.Spo2Data
import com.garmin.health.listeners.wellness.SPO2Listener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class SPO2Processor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<Spo2Data>) -> Throwable?)?
) : DataProcessor<Spo2Data, SPO2Listener>(
    processRawData,
    processObjects,
    bufferSize
) {
    override val LOGGER: Logger = LoggerFactory.getLogger(SPO2Processor::class.java.simpleName)

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<Spo2Data>?
    ): SPO2Listener {
        return SPO2Listener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun registerListener(
        mesgBroadcaster: MesgBroadcaster,
        listener: SPO2Listener
    ) {
        // The cast routes the registration to the SpO2 data overload of addListener.
        mesgBroadcaster.addListener(listener as Spo2DataMesgListener)
    }

    override fun allocObject(): Spo2Data {
        return Spo2Data()
    }
}
