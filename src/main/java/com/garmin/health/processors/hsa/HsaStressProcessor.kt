/*
 * Feeds stress data from a FIT message stream into the shared DataProcessor pipeline for one
 * device, in the same shape as the step processor. The base receives the buffer size and the
 * optional raw and object callbacks. This class supplies a companion-backed logger, a
 * HsaStressListener bound to the device identifier, that listener's registration for stress data
 * messages, and new empty StressData instances on request.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HsaStressDataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.StressData
import com.garmin.health.listeners.hsa.HsaStressListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

internal class HsaStressProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<StressData>) -> Throwable?)?
) : DataProcessor<StressData, HsaStressListener>(processRawData, processObjects, bufferSize) {

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaStressListener) {
        // Casting to the stress message interface decides which addListener overload receives the
        // listener.
        mesgBroadcaster.addListener(listener as HsaStressDataMesgListener)
    }

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<StressData>?
    ): HsaStressListener {
        // Logs only whether each delegate was supplied, not the delegate itself.
        LOGGER.debug(
            "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaStressListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject(): StressData {
        return StressData()
    }

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(
            HsaStressProcessor::class.java.simpleName
        )
    }
}
