/*
 * Wires body battery decoding into the generic DataProcessor: the buffer size and the optional raw
 * and object callbacks go to the base class, and each listener it builds carries the device
 * identifier. The listener is attached to a FIT MesgBroadcaster for stress level messages, and
 * allocObject hands out empty BodyBatteryData instances.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.StressLevelMesgListener
import com.garmin.health.domain.wellness.BodyBatteryData
import com.garmin.health.listeners.wellness.BodyBatteryListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class BodyBatteryProcessor internal constructor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<BodyBatteryData>) -> Throwable?)?
) : DataProcessor<BodyBatteryData, BodyBatteryListener>(
    processRawData, processObjects, bufferSize
) {

    override val LOGGER: Logger =
        LoggerFactory.getLogger(BodyBatteryProcessor::class.java.simpleName)

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<BodyBatteryData>?
    ) = BodyBatteryListener(deviceIdentifier, rawDelegate, objectDelegate)

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: BodyBatteryListener) {
        // The cast picks the StressLevelMesgListener overload of addListener, so body battery is
        // read from stress level messages.
        mesgBroadcaster.addListener(listener as StressLevelMesgListener)
    }

    override fun allocObject() = BodyBatteryData()
}
