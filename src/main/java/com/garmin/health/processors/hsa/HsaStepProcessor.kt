/*
 * Feeds step data from a FIT message stream into the generic DataProcessor pipeline for one
 * device. The base class gets the buffer size and the optional raw and object callbacks. This
 * subclass supplies what the base leaves open: a logger, a HsaStepListener tied to the device
 * identifier, the listener's registration with a MesgBroadcaster, and a factory for empty StepData
 * objects.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HsaStepDataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.StepData
import com.garmin.health.listeners.hsa.HsaStepListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

internal class HsaStepProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<StepData>) -> Throwable?)?
) : DataProcessor<StepData, HsaStepListener>(processRawData, processObjects, bufferSize) {

    /**
     * The getter returns the single companion logger, so every instance logs under the same name.
     */
    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaStepListener) {
        // The cast selects the addListener overload for step data messages; a listener that did
        // not implement that interface would throw ClassCastException here.
        mesgBroadcaster.addListener(listener as HsaStepDataMesgListener)
    }

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<StepData>?
    ): HsaStepListener {
        LOGGER.debug(
            "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaStepListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject(): StepData {
        return StepData()
    }

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(
            HsaStepProcessor::class.java.simpleName
        )
    }
}
