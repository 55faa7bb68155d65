/*
 * Supplies the DataProcessor hooks for Move IQ data. It builds a MoveIQListener tied to the device
 * identifier and the optional raw and object delegates, subscribes that listener to event messages
 * on a FIT MesgBroadcaster, and creates blank MoveIQData instances on request. The callbacks and
 * bufferSize go to DataProcessor unchanged.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.EventMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.wellness.MoveIQData
import com.garmin.health.listeners.wellness.MoveIQListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class MoveIQProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<MoveIQData>) -> Throwable?)?
) : DataProcessor<MoveIQData, MoveIQListener>(
    processRawData,
    processObjects,
    bufferSize
) {

    override val LOGGER: Logger = LoggerFactory.getLogger(MoveIQProcessor::class.java.simpleName)

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<MoveIQData>?
    ): MoveIQListener {
        return MoveIQListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun registerListener(
        mesgBroadcaster: MesgBroadcaster,
        listener: MoveIQListener
    ) {
        // The cast picks the event-message overload of addListener, so event messages are the only
        // kind this call routes to the listener.
        mesgBroadcaster.addListener(listener as EventMesgListener)
    }

    override fun allocObject(): MoveIQData {
        return MoveIQData()
    }
}
