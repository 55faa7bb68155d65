/*
 * Turns a device's logged files into stored data by choosing processors for one FIT file type and
 * then feeding each file through them. setupAllProcessors clears the inherited dataTypeProcessors
 * list, always registers a FileMetadataProcessor, and then adds one processor for each DataType
 * whose fitFileType matches the argument. Each processor gets a raw persistence from
 * buildRawPersistence and an object persistence from buildObjectPersistence; either is null when
 * its produce flag is off. Both kinds write to the same ProcessedDataCapabilities sink and share
 * the optional didProgress callback. processDatabase then pulls files from a
 * DataSourceCapabilities, reports progress, calls the inherited processDataSource per file, and
 * records errors and completion on the source.
 */
package com.garmin.health.processors

import com.garmin.health.domain.DataType
import com.garmin.health.domain.FileMetadata
import com.garmin.health.domain.activity.ActivityData
import com.garmin.health.domain.customlog.AccelerometerData
import com.garmin.health.domain.customlog.ActigraphyData
import com.garmin.health.domain.customlog.BbiData
import com.garmin.health.domain.customlog.EnhancedBbiData
import com.garmin.health.domain.customlog.GyroscopeData
import com.garmin.health.domain.customlog.HeartRateData
import com.garmin.health.domain.customlog.PpgData
import com.garmin.health.domain.customlog.RespirationData
import com.garmin.health.domain.customlog.SkinTemperatureData
import com.garmin.health.domain.customlog.Spo2Data
import com.garmin.health.domain.customlog.StepData
import com.garmin.health.domain.customlog.StressData
import com.garmin.health.domain.customlog.ZeroCrossingData
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.utilities.ConstructorUtils.Companion.toLoggingEvents
import com.garmin.health.domain.utilities.ConstructorUtils.Companion.toWristStatus
import com.garmin.health.domain.wellness.BatteryData
import com.garmin.health.domain.wellness.MotionIntensityData
import com.garmin.health.domain.wellness.MoveIQData
import com.garmin.health.domain.wellness.RestingHeartRateData
import com.garmin.health.domain.wellness.VO2Data
import com.garmin.health.domain.wellness.WellnessData
import com.garmin.health.listeners.hsa.RawEventData
import com.garmin.health.processing.ActivityProcessingDelegate
import com.garmin.health.processing.ProcessedDataCapabilities
import com.garmin.health.processors.activity.ActivityProcessor
import com.garmin.health.processors.hsa.HsaAccelerometerProcessor
import com.garmin.health.processors.hsa.HsaActigraphyProcessor
import com.garmin.health.processors.hsa.HsaEnhancedBBIProcessor
import com.garmin.health.processors.hsa.HsaEventProcessor
import com.garmin.health.processors.hsa.HsaGyroscopeProcessor
import com.garmin.health.processors.hsa.HsaHeartRateProcessor
import com.garmin.health.processors.hsa.HsaHeartRateVariabilityProcessor
import com.garmin.health.processors.hsa.HsaPpgProcessor
import com.garmin.health.processors.hsa.HsaRespirationProcessor
import com.garmin.health.processors.hsa.HsaSkinTemperatureProcessor
import com.garmin.health.processors.hsa.HsaSpo2Processor
import com.garmin.health.processors.hsa.HsaStepProcessor
import com.garmin.health.processors.hsa.HsaStressProcessor
import com.garmin.health.processors.hsa.HsaZeroCrossingProcessor
import com.garmin.health.processors.sleep.SleepProcessor
import com.garmin.health.processors.wellness.BatteryLevelProcessor
import com.garmin.health.processors.wellness.MotionIntensityProcessor
import com.garmin.health.processors.wellness.MoveIQProcessor
import com.garmin.health.processors.wellness.RespirationProcessor
import com.garmin.health.processors.wellness.RestingHeartRateProcessor
import com.garmin.health.processors.wellness.SPO2Processor
import com.garmin.health.processors.wellness.StressProcessor
import com.garmin.health.processors.wellness.VO2MaxProcessor
import com.garmin.health.processors.wellness.WellnessSummaryProcessor
import com.garmin.health.sync.DataSourceCapabilities
import com.garmin.health.sync.LoggingProcessingResult
import com.garmin.health.util.Data
import com.garmin.health.util.LoggerFactory
import java.io.IOException

/**
 * Every processor built here gets the same bufferSize, 10000 by default. produceRawData and
 * produceObjectData each switch a whole persistence kind off for all processors.
 * activityProcessing is passed only to ActivityProcessor and may stay null. didProgress is handed
 * to every RawDataPersistence and is also called on each object batch.
 */
class HsaDataSourceProcessor(
    deviceIdentifier: String,
    private val dataPersistenceCapabilities: ProcessedDataCapabilities,
    private val produceRawData: Boolean = true,
    private val produceObjectData: Boolean = true,
    private val bufferSize: Int = 10000,
    private val activityProcessing: ActivityProcessingDelegate? = null,
    private val didProgress: (() -> Unit)? = null
) : DataSourceProcessor<LoggingProcessingResult>(deviceIdentifier) {

    companion object {
        /**
         * Tagged with the simple class name and used only when a file fails in processDatabase.
         */
        private val LOGGER =
            LoggerFactory.getLogger(HsaDataSourceProcessor::class.java.simpleName)
    }

    /**
     * The list is cleared first so that processors chosen for an earlier fitFileType do not stay
     * registered for this one. For example, a fitFileType equal to DataType.HEART_RATE.fitFileType
     * yields the FileMetadataProcessor, an HsaHeartRateProcessor, and any other processor whose
     * DataType has that same fitFileType.
     */
    override fun setupAllProcessors(fitFileType: Short): List<DataProcessor<*, *>> {
        dataTypeProcessors.clear()

        // Only the first element of each batch is persisted, and an empty batch persists nothing.
        // The declared type takes a non-null list while buildObjectPersistence returns a function
        // of a nullable list; Kotlin allows this assignment because function parameters are
        // contravariant.
        val fileMetadataPersistence: ((List<FileMetadata>) -> Throwable?)? =
            buildObjectPersistence<FileMetadata> { dataList ->
                dataList.firstOrNull()?.let { dataPersistenceCapabilities.persistFileMetadata(it) }
            }
        // Registered before any fitFileType check, so it is present for every file type, with raw
        // records labelled DataType.FILE_METADATA.
        setProcessor(
            FileMetadataProcessor(
                deviceIdentifier,
                bufferSize,
                buildRawPersistence(DataType.FILE_METADATA),
                fileMetadataPersistence
            )
        )

        // Each block below adds its processor only when this DataType's fitFileType equals the
        // requested one. All processors share the same bufferSize and the device identifier.
        if(DataType.EVENTS.fitFileType == fitFileType){
            // One event batch makes two sink calls, wrist status first and then logging events,
            // each converted with the ConstructorUtils extensions. The block is matched on
            // DataType.EVENTS, but its raw records are labelled DataType.WRIST_EVENTS.
            val objectPersistence = buildObjectPersistence<RawEventData> {
                dataPersistenceCapabilities.persistWristStatus(it.toWristStatus())
                dataPersistenceCapabilities.persistLoggingEventData(it.toLoggingEvents())
            }
            setProcessor(
                HsaEventProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.WRIST_EVENTS), objectPersistence
                )
            )
        }

        // The remaining blocks follow one pattern: the DataType used in the match also labels the
        // raw records and selects the sink method for the object batch.
        if (DataType.HEART_RATE.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<HeartRateData> {
                dataPersistenceCapabilities.persistHeartRate(it)
            }
            setProcessor(
                HsaHeartRateProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.HEART_RATE), objectPersistence
                )
            )
        }

        // BBI data is handled by HsaHeartRateVariabilityProcessor and stored through persistBbi.
        if (DataType.BBI.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<BbiData> {
                dataPersistenceCapabilities.persistBbi(it)
            }
            setProcessor(
                HsaHeartRateVariabilityProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.BBI), objectPersistence
                )
            )
        }

        if (DataType.SPO2.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<Spo2Data> {
                dataPersistenceCapabilities.persistSpo2(it)
            }
            setProcessor(
                HsaSpo2Processor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.SPO2), objectPersistence
                )
            )
        }

        if (DataType.RESPIRATION.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<RespirationData> {
                dataPersistenceCapabilities.persistRespiration(it)
            }
            setProcessor(
                HsaRespirationProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.RESPIRATION), objectPersistence
                )
            )
        }

        if (DataType.STEPS.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<StepData> {
                dataPersistenceCapabilities.persistSteps(it)
            }
            setProcessor(
                HsaStepProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.STEPS), objectPersistence
                )
            )
        }

        if (DataType.STRESS.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<StressData> {
                dataPersistenceCapabilities.persistStress(it)
            }
            setProcessor(
                HsaStressProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.STRESS), objectPersistence
                )
            )
        }

        if (DataType.ZERO_CROSSING.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<ZeroCrossingData> {
                dataPersistenceCapabilities.persistZeroCrossings(it)
            }
            setProcessor(
                HsaZeroCrossingProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.ZERO_CROSSING), objectPersistence
                )
            )
        }

        if (DataType.ACTIGRAPHY_1.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<ActigraphyData> {
                dataPersistenceCapabilities.persistActigraphy(it)
            }
            setProcessor(
                HsaActigraphyProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.ACTIGRAPHY_1), objectPersistence
                )
            )
        }

        if (DataType.ACCELEROMETER.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<AccelerometerData> {
                dataPersistenceCapabilities.persistAccelerometer(it)
            }
            setProcessor(
                HsaAccelerometerProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.ACCELEROMETER), objectPersistence
                )
            )
        }

        if (DataType.GYROSCOPE.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<GyroscopeData> {
                dataPersistenceCapabilities.persistGyroscope(it)
            }
            setProcessor(
                HsaGyroscopeProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.GYROSCOPE), objectPersistence
                )
            )
        }

        if (DataType.PPG.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<PpgData> {
                dataPersistenceCapabilities.persistPpg(it)
            }
            setProcessor(
                HsaPpgProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.PPG), objectPersistence
                )
            )
        }

        // Kept apart from the BBI block. It has its own DataType, processor and sink method,
        // persistEnhancedBbi.
        if (DataType.ENHANCED_BBI.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<EnhancedBbiData> {
                dataPersistenceCapabilities.persistEnhancedBbi(it)
            }
            setProcessor(
                HsaEnhancedBBIProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.ENHANCED_BBI), objectPersistence
                )
            )
        }

        if (DataType.SKIN_TEMPERATURE.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<SkinTemperatureData> {
                dataPersistenceCapabilities.persistSkinTemperature(it)
            }
            setProcessor(
                HsaSkinTemperatureProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.SKIN_TEMPERATURE), objectPersistence
                )
            )
        }

        // Starts the processors from the wellness package. They are built with the same four
        // arguments as the HSA ones above.
        if (DataType.RESTING_HEART_RATE.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<RestingHeartRateData> {
                dataPersistenceCapabilities.persistRestingHeartRate(it)
            }
            setProcessor(
                RestingHeartRateProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.RESTING_HEART_RATE), objectPersistence
                )
            )
        }

        if (DataType.BATTERY_LEVEL.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<BatteryData> {
                dataPersistenceCapabilities.persistBatteryLevel(it)
            }
            setProcessor(
                BatteryLevelProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.BATTERY_LEVEL), objectPersistence
                )
            )
        }

        if (DataType.MOVE_IQ.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<MoveIQData> {
                dataPersistenceCapabilities.persistMoveIq(it)
            }
            setProcessor(
                MoveIQProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.MOVE_IQ), objectPersistence
                )
            )
        }

        // Produces the same RespirationData type as the RESPIRATION block but routes it to
        // persistWellnessRespiration. The DataType, not the object type, decides which sink method
        // receives a batch.
        if (DataType.WELLNESS_RESPIRATION.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<RespirationData> {
                dataPersistenceCapabilities.persistWellnessRespiration(it)
            }
            setProcessor(
                RespirationProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.WELLNESS_RESPIRATION), objectPersistence
                )
            )
        }

        // Like the SPO2 block, it produces Spo2Data, but it stores it through persistWellnessSpo2.
        if (DataType.WELLNESS_SPO2.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<Spo2Data> {
                dataPersistenceCapabilities.persistWellnessSpo2(it)
            }
            setProcessor(
                SPO2Processor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.WELLNESS_SPO2), objectPersistence
                )
            )
        }

        // Shares StressData with the STRESS block but is stored through persistWellnessStress.
        if (DataType.WELLNESS_STRESS.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<StressData> {
                dataPersistenceCapabilities.persistWellnessStress(it)
            }
            setProcessor(
                StressProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.WELLNESS_STRESS), objectPersistence
                )
            )
        }

        if (DataType.MOTION_INTENSITY.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<MotionIntensityData> {
                dataPersistenceCapabilities.persistMotionIntensity(it)
            }
            setProcessor(
                MotionIntensityProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.MOTION_INTENSITY), objectPersistence
                )
            )
        }

        if (DataType.VO2_MAX.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<VO2Data> {
                dataPersistenceCapabilities.persistVo2(it)
            }
            setProcessor(
                VO2MaxProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.VO2_MAX), objectPersistence
                )
            )
        }

        // The only processor given a fifth argument, the activityProcessing delegate, which is
        // null unless the caller supplied one.
        if (DataType.ACTIVITY.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<ActivityData> {
                dataPersistenceCapabilities.persistActivity(it)
            }
            setProcessor(
                ActivityProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.ACTIVITY), objectPersistence,
                    activityProcessing
                )
            )
        }

        // Sleep output is SleepResult rather than a Data list type named after the DataType, and
        // it is stored through persistSleep.
        if (DataType.SLEEP.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<SleepResult> {
                dataPersistenceCapabilities.persistSleep(it)
            }
            setProcessor(
                SleepProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.SLEEP), objectPersistence
                )
            )
        }

        // Summary wellness data goes to persistWellnessData, separate from the per-metric wellness
        // sinks above.
        if (DataType.WELLNESS_DATA.fitFileType == fitFileType) {
            val objectPersistence = buildObjectPersistence<WellnessData> {
                dataPersistenceCapabilities.persistWellnessData(it)
            }
            setProcessor(
                WellnessSummaryProcessor(
                    deviceIdentifier, bufferSize,
                    buildRawPersistence(DataType.WELLNESS_DATA), objectPersistence
                )
            )
        }

        // Returns the inherited list itself rather than a copy, so it holds exactly the processors
        // registered during this call.
        return dataTypeProcessors
    }

    /**
     * Each call creates a new RawDataPersistence labelled with the given DataType. All of them
     * share the sink and the didProgress callback. Returns null when produceRawData is false, so
     * processors receive no raw persistence at all.
     */
    private fun buildRawPersistence(loggingType: DataType): RawDataPersistence? =
        if (produceRawData) RawDataPersistence(
            loggingType,
            dataPersistenceCapabilities,
            didProgress
        ) else null

    /**
     * Wraps a sink call into the function form that processors take. Returns null when
     * produceObjectData is false, which leaves processors without object output.
     */
    private fun <T : Data> buildObjectPersistence(persist: (List<T>) -> Unit): ((List<T>?) -> Throwable?)? {
        if (!produceObjectData)
            return null

        return { dataList ->
            didProgress?.invoke()
            // A null batch skips the sink call. An exception thrown by persist is not caught here
            // and propagates to the processor that invoked this function.
            dataList?.let { persist(it) }
            // A non-null Throwable is never returned, so every batch that does not throw counts as
            // stored.
            null
        }
    }

    /**
     * The annotation exposes IOException to Java callers. The body reports progress only in the 50
     * to 100 range, starting at 50 for the first file.
     */
    @Throws(IOException::class)
    override fun processDatabase(
        fileCapabilities: DataSourceCapabilities,
        progress: (Int) -> Unit
    ): LoggingProcessingResult {
        // The file count is read once, so the loop makes exactly that many next() calls. When
        // next() returns null, that index is skipped without a progress report. When the count is
        // 0, the range is empty and the division below never runs.
        val totalFiles = fileCapabilities.remaining()
        (0 until totalFiles).forEach { index ->
                fileCapabilities.next()?.let { file ->
                // file processing reports progress in the 50..100 range
                val currentProgressPercentage = 50 + Math.round((index.toFloat() / totalFiles) * 50)
                // The value is 50 + round(index / totalFiles * 50). With four files, indexes 0 to
                // 3 give 50, 63 (12.5 rounds up), 75 and 88 (37.5 rounds up). The loop itself
                // never reports 100.
                progress(currentProgressPercentage)
                // FILE_LOGGER is nullable and is invoked only when it has been set. The file is
                // keyed by its startTimestamp in both log lines.
                LoggerFactory.FILE_LOGGER?.invoke("[$deviceIdentifier] Starting to process file: name=${file.name}, key=${file.startTimestamp()}")
                // processDataSource returns the error instead of throwing it, and a non-null
                // result marks this file as failed. Later files are still processed.
                processDataSource(file)?.let { error ->
                    LoggerFactory.FILE_LOGGER?.invoke("[$deviceIdentifier] Finished processing file with error: " +
                        "name=${file.name}, key=${file.startTimestamp()}, error=$error")
                    LOGGER.error("Caught error in processing data file startTimestamp=${file.startTimestamp()}, storing file as error file", error)
                    // The failed file is reported to the source before it is marked complete
                    // below.
                    fileCapabilities.processingError(file, error)
                }
                // Called for every file that next() returned, whether or not it failed, so each
                // file also receives a completion call after any error call.
                fileCapabilities.processingComplete(file)
            }
        }

        // An empty anonymous result. All output has already gone to the persistence sinks by the
        // time it is returned.
        return object : LoggingProcessingResult {}
    }
}
