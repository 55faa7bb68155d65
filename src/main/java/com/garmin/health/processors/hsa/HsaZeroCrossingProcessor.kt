/*
 * Builds ZeroCrossingData objects for one device by attaching a single HsaZeroCrossingListener to
 * two kinds of FIT messages. It hands the buffer size and the optional raw and object callbacks to
 * DataProcessor. It supplies a shared companion logger, the listener construction, the dual
 * registration and empty ZeroCrossingData instances.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.AadAccelFeaturesMesgListener
import com.garmin.fit.HsaConfigurationDataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.ZeroCrossingData
import com.garmin.health.listeners.hsa.HsaZeroCrossingListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

internal class HsaZeroCrossingProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<ZeroCrossingData>) -> Throwable?)?
) : DataProcessor<ZeroCrossingData, HsaZeroCrossingListener>(
    processRawData, processObjects, bufferSize
) {

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaZeroCrossingListener) {
        // The same listener object is registered twice, once per message interface, so it receives
        // both configuration messages and accelerometer feature messages; each cast throws
        // ClassCastException if the listener lacks that interface.
        mesgBroadcaster.addListener(listener as HsaConfigurationDataMesgListener)
        mesgBroadcaster.addListener(listener as AadAccelFeaturesMesgListener)
    }

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<ZeroCrossingData>?
    ): HsaZeroCrossingListener {
        LOGGER.debug(
            "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        // Both delegates may be null; the debug line above records which ones are present.
        return HsaZeroCrossingListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject(): ZeroCrossingData {
        // Each call returns a new default-constructed instance rather than a reused one.
        return ZeroCrossingData()
    }

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(
            HsaZeroCrossingProcessor::class.java.simpleName
        )
    }
}
