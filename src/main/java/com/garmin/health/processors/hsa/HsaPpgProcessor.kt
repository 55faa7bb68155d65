/*
 * Connects PPG data to DataProcessor by building an HsaPpgListener for one device, attaching it to
 * a FIT MesgBroadcaster and supplying empty PpgData objects.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.MesgListener
import com.garmin.health.domain.customlog.PpgData
import com.garmin.health.listeners.hsa.HsaPpgListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * Both callbacks are optional, and they go to DataProcessor with bufferSize unchanged.
 */
class HsaPpgProcessor(
        private val deviceIdentifier: String,
        bufferSize: Int,
        processRawData: ((List<RawData>) -> Throwable?)?,
        processObjects: ((List<PpgData>) -> Throwable?)?
) :
        DataProcessor<PpgData, HsaPpgListener>(processRawData, processObjects, bufferSize) {

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(HsaPpgProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaPpgListener) {
        // Unlike the other processors here, this one adds the listener through the generic
        // MesgListener overload instead of a type-specific one, so the broadcaster passes it
        // messages without filtering by type.
        mesgBroadcaster.addListener(listener as MesgListener?)
    }

    override fun constructListener(
            rawDelegate: RawDataProcessingDelegate?,
            objectDelegate: ObjectProcessingDelegate<PpgData>?
    ): HsaPpgListener {
        LOGGER.debug(
                "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaPpgListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    /**
     * Returns a fresh, empty PpgData object for DataProcessor to fill.
     */
    override fun allocObject() = PpgData()
}
