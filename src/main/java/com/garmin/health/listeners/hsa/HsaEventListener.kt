/*
 * Forwards each HSA event message, after counting it, as an event id with the device identifier
 * and an epoch-seconds timestamp to whichever of the object and raw-map delegates are present.
 */
package com.garmin.health.listeners.hsa

import com.garmin.fit.HsaEventMesg
import com.garmin.fit.HsaEventMesgListener
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

/**
 * Listen to all [HsaEventMesg] messages and delegate them to be processed as [RawEventData].
 */
class HsaEventListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<RawEventData>?
) : DataProcessingListener<RawEventData>(rawDelegate, objectDelegate), HsaEventMesgListener {
    companion object {
        private val LOGGER = LoggerFactory.getLogger(HsaEventListener::class.java.simpleName)
    }

    override val LOGGER: Logger get() = Companion.LOGGER

    override fun onMesg(mesg: HsaEventMesg) {
        val timestamp = mesg.timestamp.toEpochSeconds()
        countMesg(mesg, timestamp)

        // Writes a trace line only when a file logger has been set.
        LoggerFactory.FILE_LOGGER?.invoke("[$deviceIdentifier] Received HsaEventMesg: id=${mesg.eventId} ts=$timestamp")

        // Converted once so both delegate paths carry the same Int id.
        val eventId = mesg.eventId.toInt()

        // The object record and the raw map are filled independently; a null delegate skips only
        // its own path.
        objectDelegate?.let {
            val rawEventData = objectDelegate.provideObject()
            rawEventData.address = deviceIdentifier
            rawEventData.timestamp = timestamp
            rawEventData.eventId = eventId
            objectDelegate.process(rawEventData)
        }

        rawDelegate?.let {
            val rawData = rawDelegate.provideRawData()
            rawData.put("mac_address", deviceIdentifier)
            rawData.put("unix_timestamp", timestamp)
            rawData.put("event", eventId)
            rawDelegate.process(rawData)
        }
    }
}
