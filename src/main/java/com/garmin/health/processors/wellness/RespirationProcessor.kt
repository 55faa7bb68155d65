/*
 * Connects respiration rate messages to the DataProcessor pipeline. constructListener wraps the
 * device identifier and delegates in a RespirationListener, registerListener subscribes it to
 * respiration rate messages, and allocObject returns a fresh RespirationData. The raw and object
 * callbacks and bufferSize pass straight to DataProcessor.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.RespirationRateMesgListener
import com.garmin.health.domain.customlog.RespirationData
import com.garmin.health.listeners.wellness.RespirationListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class RespirationProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<RespirationData>) -> Throwable?)?
) : DataProcessor<RespirationData, RespirationListener>(
    processRawData,
    processObjects,
    bufferSize
) {
    override val LOGGER: Logger = LoggerFactory.getLogger(RespirationProcessor::class.java.simpleName)

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<RespirationData>?
    ): RespirationListener {
        // Both delegates are nullable and are passed on as given.
        return RespirationListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun registerListener(
        mesgBroadcaster: MesgBroadcaster,
        listener: RespirationListener
    ) {
        // The cast chooses the respiration rate overload of addListener, so this registration
        // delivers only respiration rate messages to the listener.
        mesgBroadcaster.addListener(listener as RespirationRateMesgListener)
    }

    override fun allocObject(): RespirationData {
        return RespirationData()
    }
}
