/*
 * Feeds resting heart rate through DataProcessor. It creates a RestingHeartRateListener for this
 * device and the given delegates, subscribes it to monitoring heart rate data messages, and
 * allocates empty RestingHeartRateData objects. Registration is logged at debug level, so logs
 * show when the listener is attached.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.MonitoringHrDataMesgListener
import com.garmin.health.domain.wellness.RestingHeartRateData
import com.garmin.health.listeners.wellness.RestingHeartRateListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class RestingHeartRateProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<RestingHeartRateData>) -> Throwable?)?
) : DataProcessor<RestingHeartRateData, RestingHeartRateListener>(
    processRawData,
    processObjects,
    bufferSize
) {

    override val LOGGER: Logger = LoggerFactory.getLogger(RestingHeartRateProcessor::class.java.simpleName)
    
    override fun registerListener(
        mesgBroadcaster: MesgBroadcaster,
        listener: RestingHeartRateListener
    ) {
        LOGGER.debug("registerListener()")
        // Casting to MonitoringHrDataMesgListener selects that addListener overload, so this
        // subscription delivers monitoring heart rate data messages to the listener.
        mesgBroadcaster.addListener(listener as MonitoringHrDataMesgListener)
    }

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<RestingHeartRateData>?
    ): RestingHeartRateListener {
        // The deviceIdentifier held by this processor is passed to every listener it builds.
        return RestingHeartRateListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject(): RestingHeartRateData {
        return RestingHeartRateData()
    }
}
