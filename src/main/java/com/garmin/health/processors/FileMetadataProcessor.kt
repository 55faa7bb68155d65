/*
 * Turns FIT file id and device info messages from one device into FileMetadata. The base
 * DataProcessor gets a FileMetadataListener from constructListener, passing raw and object
 * delegates that may each be null, and registerListener subscribes that listener to both message
 * types. allocObject supplies empty FileMetadata objects. At the end of a file the listener
 * delivers its metadata before the base class runs its own finishing step.
 */
package com.garmin.health.processors

import com.garmin.fit.DeviceInfoMesgListener
import com.garmin.fit.FileIdMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.domain.FileMetadata
import com.garmin.health.listeners.FileMetadataListener
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

/**
 * Builds FileMetadata for one device from file id and device info messages. Both callbacks are
 * optional and go to the base class together with bufferSize.
 */
class FileMetadataProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<FileMetadata>) -> Throwable?)?
) : DataProcessor<FileMetadata, FileMetadataListener>(processRawData, processObjects, bufferSize) {
    companion object {
        /**
         * Created once for the class and returned by the LOGGER override, so every access reuses
         * the same logger.
         */
        val LOGGER: Logger = LoggerFactory.getLogger(FileMetadataProcessor::class.java.simpleName)
    }

    override val LOGGER: Logger
        get() = Companion.LOGGER

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: FileMetadataListener) {
        // Each cast picks one addListener overload; the listener implements both interfaces, so
        // passing it uncast would be ambiguous.
        mesgBroadcaster.addListener(listener as FileIdMesgListener)
        mesgBroadcaster.addListener(listener as DeviceInfoMesgListener)
    }

    override fun constructListener(rawDelegate: RawDataProcessingDelegate?,
                                   objectDelegate: ObjectProcessingDelegate<FileMetadata>?):
            FileMetadataListener {
        LOGGER.debug("Constructing new listener for address=$deviceIdentifier," +
                " produceRawData=${rawDelegate != null}, produceObjectData=${objectDelegate != null}")
        return FileMetadataListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun finishProcessingFile() {
        // Runs before super so the base class finishes only after the listener has handed over its
        // metadata.
        listener.deliverMetadata()
        super.finishProcessingFile()
    }

    override fun allocObject() = FileMetadata()
}
