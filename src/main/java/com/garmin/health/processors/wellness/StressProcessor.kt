/*
 * Routes stress level messages into DataProcessor. A StressListener is created for this device
 * with the optional raw and object delegates and subscribed to stress level messages on the
 * broadcaster. StressData objects are allocated empty for DataProcessor to use, and the callbacks
 * and bufferSize are forwarded unchanged.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.StressLevelMesgListener
import com.garmin.health.domain.customlog.StressData
import com.garmin.health.listeners.wellness.StressListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class StressProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<StressData>) -> Throwable?)?
) : DataProcessor<StressData, StressListener>(
    processRawData,
    processObjects,
    bufferSize
) {

    override val LOGGER: Logger = LoggerFactory.getLogger(StressProcessor::class.java.simpleName)

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<StressData>?
    ): StressListener {
        return StressListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun registerListener(
        mesgBroadcaster: MesgBroadcaster,
        listener: StressListener
    ) {
        // The cast picks the stress level overload of addListener, so this call registers the
        // listener for stress level messages only.
        mesgBroadcaster.addListener(listener as StressLevelMesgListener)
    }

    override fun allocObject(): StressData {
        return StressData()
    }
}
