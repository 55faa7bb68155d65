/*
 * Produces AccelerometerData for one device from FIT HSA accelerometer data messages and HSA event
 * messages. The base DataProcessor gets an HsaAccelerometerListener from constructListener,
 * passing raw and object delegates that may each be null. registerListener subscribes that
 * listener to both message types, and allocObject supplies empty AccelerometerData.
 * finishProcessingFile is not overridden, so the end of a file is handled by the base class alone.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HsaAccelerometerDataMesgListener
import com.garmin.fit.HsaEventMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.AccelerometerData
import com.garmin.health.listeners.hsa.HsaAccelerometerListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class HsaAccelerometerProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<AccelerometerData>) -> Throwable?)?

) : DataProcessor<AccelerometerData, HsaAccelerometerListener>(processRawData, processObjects, bufferSize) {

    companion object {
        /**
         * Created once for the class and returned by the LOGGER override, so every access reuses
         * it.
         */
        val LOGGER: Logger = LoggerFactory.getLogger(HsaAccelerometerProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER


    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: HsaAccelerometerListener) {
        // The casts select the overload for each message type, because the listener implements
        // both interfaces.
        mesgBroadcaster.addListener(listener as HsaAccelerometerDataMesgListener)
        mesgBroadcaster.addListener(listener as HsaEventMesgListener)
    }

    override fun constructListener(rawDelegate: RawDataProcessingDelegate?,
                                   objectDelegate: ObjectProcessingDelegate<AccelerometerData>?): HsaAccelerometerListener {
        // Logs which outputs are enabled, judged by which delegates are non-null.
        LOGGER.debug("Constructing new listener for address=$deviceIdentifier," +
                " produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}")
        return HsaAccelerometerListener(
            deviceIdentifier,
            rawDelegate,
            objectDelegate
        )
    }

    override fun allocObject() = AccelerometerData()
}
