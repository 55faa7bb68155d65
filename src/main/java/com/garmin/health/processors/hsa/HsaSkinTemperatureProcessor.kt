/*
 * Adapts wrist-temperature messages into SkinTemperatureData for DataProcessor. It creates a
 * listener bound to the device identifier, registers it on a FIT MesgBroadcaster for
 * wrist-temperature data and hands out empty data objects.
 */
package com.garmin.health.processors.hsa

import com.garmin.fit.HsaWristTemperatureDataMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.customlog.SkinTemperatureData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.hsa.HsaSkinTemperatureListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * The callbacks may be null. They and bufferSize reach DataProcessor as given.
 */
class HsaSkinTemperatureProcessor(
        private val deviceIdentifier: String,
        bufferSize: Int,
        processRawData: ((List<RawData>) -> Throwable?)?,
        processObjects: ((List<SkinTemperatureData>) -> Throwable?)?
    ) :
        DataProcessor<SkinTemperatureData, HsaSkinTemperatureListener>(
                processRawData,
                processObjects,
                bufferSize
        ) {

    companion object {
        val LOGGER: Logger = LoggerFactory.getLogger(HsaSkinTemperatureProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(
            mesgBroadcaster: MesgBroadcaster,
            listener: HsaSkinTemperatureListener
    ) {
        // The listener is registered under the wrist-temperature interface even though the data
        // type is skin temperature. The cast picks that addListener overload.
        mesgBroadcaster.addListener(listener as HsaWristTemperatureDataMesgListener?)
    }

    override fun constructListener(
            rawDelegate: RawDataProcessingDelegate?,
            objectDelegate: ObjectProcessingDelegate<SkinTemperatureData>?
    ): HsaSkinTemperatureListener {
        LOGGER.debug(
                "Constructing new listener for address=$deviceIdentifier, produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}"
        )
        return HsaSkinTemperatureListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    /**
     * Unlike the other processors here, this one gets its empty object from ConstructorUtils
     * instead of calling a constructor directly, so how SkinTemperatureData is created is decided
     * in ConstructorUtils.
     */
    override fun allocObject() = ConstructorUtils.constructSkinTemperatureData()
}
