package com.garmin.health.processors

import com.garmin.fit.Decode
import com.garmin.fit.FitRuntimeException
import com.garmin.fit.MesgBroadcaster
import com.garmin.health.sync.DataSource
import com.garmin.health.sync.DataSourceCapabilities
import com.garmin.health.sync.ProcessingResult
import com.garmin.health.util.LoggerFactory
import org.slf4j.Logger
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Common facilities for processing FIT data sources. The type of the FIT file is detected
 * first, then only the processors set up for that type are registered with the broadcaster
 * and run over the file.
 */
abstract class DataSourceProcessor<PR : ProcessingResult>(protected val deviceIdentifier: String) {

    protected val syncLogger: Logger = LoggerFactory.getLogger(DataSourceProcessor::class.java.simpleName)

    protected var mProgress: ((percentComplete: Int) -> Unit)? = null

    protected var dataTypeProcessors = mutableListOf<DataProcessor<*, *>>()

    abstract fun setupAllProcessors(fitFileType: Short): List<DataProcessor<*, *>>

    fun setProcessor(processor: DataProcessor<*, *>) {
        syncLogger.debug("setProcessor(SyncProcessor.class = ${processor::class.java.simpleName})")
        dataTypeProcessors.add(processor)
    }

    protected fun processDataSource(
        dataSource: DataSource
    ): Throwable? {
        // This decoder also drives the main broadcaster, so its invalidFileDataSize flag in the
        // catch below reflects the main parse.
        val decode = Decode()
        val mesgBroadcaster = MesgBroadcaster(decode)


        syncLogger.debug("Processing data source for deviceId=${deviceIdentifier} with startTimestamp=${dataSource.startTimestamp()}... isCompressed=${dataSource.compressed}")

        // A new stream is opened for each pass, so that the file is first checked to be valid
        // before it is fully parsed.
        val newInputStreamFn = { FileInputStream(dataSource.file) }

        try {

            // The type check uses its own decoder and stream, so the main decoder stays untouched
            // until the full parse.
            val fitFileType: Short = newInputStreamFn().use { fileStream ->
                queryFileType(fileStream)
            }

            // Seed the mesg broadcaster with our listeners based on the detected FIT file type.
            val processors = setupAllProcessors(fitFileType)

            // Register processor listeners with the broadcaster
            processors.forEach {
                // Listeners have to be registered before run, otherwise these processors receive
                // no messages.
                it.startProcessingFile(mesgBroadcaster)
            }

            // Sanity check input stream or throw
            when {
                // Each check opens a fresh stream, because a read consumes it. Each also uses a
                // fresh Decode, so the main decoder's state is not changed.
                !newInputStreamFn().use { Decode().isFileFit(it) } -> throw FitRuntimeException("File is not valid FIT file at parsing time.")
                !newInputStreamFn().use { Decode().checkFileIntegrity(it) } -> throw FitRuntimeException("FIT file is corrupted per FIT decoder.")
                else -> newInputStreamFn().use { mesgBroadcaster.run(it) }
            }

        } catch (fre: FitRuntimeException) {
            // Only a bad size in the header gets a second attempt. Any other FIT error is logged
            // and returned.
            if (decode.invalidFileDataSize) {
                // Move on to the next file and try again, bypassing the size check.
                syncLogger.warn("Invalid FIT file size in header. Trying again.")
                // The retried parse feeds the same broadcaster, so the processors already
                // registered receive its messages.
                decode.nextFile()
                try {
                    newInputStreamFn().use { mesgBroadcaster.run(it) }
                } catch (e: Exception) {
                    return e
                }
            } else {
                syncLogger.error("Fit file failed to parse", fre)
                return fre
            }
        } catch (t: Throwable) {
            return t
        }

        // Log start/end timestamps of the processed data
        val timestamps = dataTypeProcessors.flatMap { processor ->
            listOfNotNull(processor.maxTimestamp(), processor.minTimestamp())
        }.sorted()

        val minTimestamp = timestamps.firstOrNull()
        val maxTimestamp = timestamps.lastOrNull()

        LoggerFactory.FILE_LOGGER?.invoke("HSA Proc Done! address=${deviceIdentifier}, dataSource=${dataSource.startTimestamp()}, maxTimestamp=$maxTimestamp, minTimestamp=$minTimestamp")

        // This is reached only when the parse, or its retry, succeeded. Data still sitting in the
        // buffers is flushed here.
        dataTypeProcessors.forEach { it.finishProcessingFile() }

        return null
    }

    /**
     * Parse and return the type of FIT file by looking at the first [FileIdMesg]
     * @param fileStream - FIT stream source
     * @return FIT file type as [Short]
     */
    private fun queryFileType(fileStream: InputStream): Short {
        val decode = Decode()
        val mesgBroadcaster = MesgBroadcaster(decode)
        // This stays 0 if no file id message sets the type.
        var fitType: Short = 0
        val listener = FitTypeIdentificationListener { fitType = it }
        mesgBroadcaster.addListener(listener)
        mesgBroadcaster.run(fileStream)
        return fitType
    }

    @Throws(IOException::class)
    abstract fun processDatabase(
        fileCapabilities: DataSourceCapabilities,
        progress: (percentComplete: Int) -> Unit
    ): PR
}
