/*
 * Plugs motion intensity handling into the shared DataProcessor pipeline by supplying its three
 * hooks. It builds a MotionIntensityListener bound to this device's identifier and the given
 * delegates, attaches that listener to a FIT MesgBroadcaster, and allocates empty
 * MotionIntensityData objects. The listener is attached for two message kinds, monitoring info and
 * monitoring records, so one broadcaster feeds it both.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.MonitoringInfoMesgListener
import com.garmin.fit.MonitoringMesgListener
import com.garmin.health.domain.wellness.MotionIntensityData
import com.garmin.health.listeners.wellness.MotionIntensityListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * Turns monitoring data into MotionIntensityData. The raw and object callbacks are optional and
 * are passed to DataProcessor unchanged, together with bufferSize.
 */
class MotionIntensityProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<MotionIntensityData>) -> Throwable?)?
) : DataProcessor<MotionIntensityData, MotionIntensityListener>(
    processRawData,
    processObjects,
    bufferSize
) {

    override val LOGGER: Logger = LoggerFactory.getLogger(MotionIntensityProcessor::class.java.simpleName)

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<MotionIntensityData>?
    ): MotionIntensityListener {
        return MotionIntensityListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun registerListener(
        mesgBroadcaster: MesgBroadcaster,
        listener: MotionIntensityListener
    ) {
        // Each cast selects a different addListener overload. The same listener object is
        // registered twice so it receives both monitoring info messages and monitoring messages,
        // and dropping either line stops that kind from reaching it.
        mesgBroadcaster.addListener(listener as MonitoringInfoMesgListener)
        mesgBroadcaster.addListener(listener as MonitoringMesgListener)
    }

    override fun allocObject(): MotionIntensityData {
        return MotionIntensityData()
    }
}
