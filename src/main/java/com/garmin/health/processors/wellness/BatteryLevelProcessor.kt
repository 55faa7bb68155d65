/*
 * Wires battery-level decoding into the generic DataProcessor: the buffer size and the optional
 * raw and object callbacks go to the base class, and each listener it builds carries the device
 * identifier. The listener is attached to a FIT MesgBroadcaster for device info messages, and
 * allocObject hands out empty BatteryData instances.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.DeviceInfoMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.wellness.BatteryData
import com.garmin.health.listeners.wellness.BatteryLevelListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class BatteryLevelProcessor internal constructor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<BatteryData>) -> Throwable?)?
) : DataProcessor<BatteryData, BatteryLevelListener>(
    processRawData, processObjects, bufferSize
) {

    override val LOGGER: Logger = LoggerFactory.getLogger(BatteryLevelProcessor::class.java.simpleName)

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: BatteryLevelListener) {
        LOGGER.debug("registerListener()")
        // The cast picks the DeviceInfoMesgListener overload of addListener, so this broadcaster
        // feeds device info messages to the listener.
        mesgBroadcaster.addListener(listener as DeviceInfoMesgListener)
    }

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<BatteryData>?
    ) = BatteryLevelListener(deviceIdentifier, rawDelegate, objectDelegate)

    override fun allocObject() = BatteryData()
}
