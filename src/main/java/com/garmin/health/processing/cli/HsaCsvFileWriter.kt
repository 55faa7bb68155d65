/*
 * Streams health data records into one CSV file per data type, then copies those files into an
 * output directory. The constructor opens an appending CSVPrinter for each output type that has a
 * header from getCsvHeader. Each persist method looks up its printer by a fixed type key, turns
 * every record into a row with getCsvProperties and the shared offsetDTFormatter, and returns any
 * thrown error instead of raising it. outputToFile closes every printer before copying, so it has
 * to run after the last persist call. It then writes each raw file to "<type>.csv" and deletes
 * copies that hold no data rows.
 */
package com.garmin.health.processing.cli

import com.garmin.health.domain.FileMetadata
import com.garmin.health.domain.activity.ActivityData
import com.garmin.health.domain.customlog.AccelerometerData
import com.garmin.health.domain.customlog.ActigraphyData
import com.garmin.health.domain.customlog.ActigraphyInstance
import com.garmin.health.domain.customlog.BbiData
import com.garmin.health.domain.customlog.EnhancedBbiData
import com.garmin.health.domain.customlog.GyroscopeData
import com.garmin.health.domain.customlog.HeartRateData
import com.garmin.health.domain.customlog.LoggingEventData
import com.garmin.health.domain.customlog.PpgData
import com.garmin.health.domain.customlog.RespirationData
import com.garmin.health.domain.customlog.SkinTemperatureData
import com.garmin.health.domain.customlog.Spo2Data
import com.garmin.health.domain.customlog.StepData
import com.garmin.health.domain.customlog.StressData
import com.garmin.health.domain.customlog.WristStatusData
import com.garmin.health.domain.customlog.ZeroCrossingData
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.domain.wellness.BatteryData
import com.garmin.health.domain.wellness.MotionIntensityData
import com.garmin.health.domain.wellness.MoveIQData
import com.garmin.health.domain.wellness.RestingHeartRateData
import com.garmin.health.domain.wellness.VO2Data
import com.garmin.health.domain.wellness.WellnessData
import com.garmin.health.utilities.OffsetDateTimeSerializer

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

import org.apache.commons.csv.CSVPrinter

/**
 * The constructor throws IOException because opening a FileWriter for any output file can fail;
 * printers opened before the failing one are left open.
 */
class HsaCsvFileWriter @Throws(IOException::class) constructor(
    private val outputs: Map<String, File>,
    private val offsetDTFormatter: OffsetDateTimeSerializer
) : HsaDataFileWriter() {

    /**
     * Has one entry per key of outputs. The value is null when getCsvHeader gives nothing for that
     * type, and a persist method whose key maps to null writes nothing and returns null.
     */
    private val csvWriters: Map<String, CSVPrinter?> = outputs.keys.associateWith { fileType ->
        getCsvHeader(fileType)?.let {
            // The FileWriter is opened in append mode, so rows are added after whatever the file
            // already holds rather than replacing it.
            outputs[fileType]?.let { file ->
                CSVPrinter(
                    BufferedWriter(
                        FileWriter(
                            file,
                            true
                        )
                    ), it
                )
            }
        }
    }

    /**
     * separateTypes is not read here; every type in outputs is copied to its own file either way.
     */
    @Throws(IOException::class)
    override fun outputToFile(outputFile: File, separateTypes: Boolean) {
        // Closing flushes each BufferedWriter, so the readLines calls below see every printed row;
        // null printers are skipped by the safe call.
        csvWriters.values.forEach { it?.close() }
        // Creates the directory and any missing parents; the Boolean result is ignored, so a
        // directory that already exists is fine.
        outputFile.mkdirs()

        // Every type in outputs is copied, including types that never got a printer, and their raw
        // files are copied as they stand.
        outputs.forEach { (fileType, rawFile) ->
            var rowsAdded = false
            // The copy is named after the type key, for example HEART_RATE becomes HEART_RATE.csv
            // inside outputFile.
            val file = File(outputFile, "$fileType.csv")
            // This FileWriter is not in append mode, so an existing copy from an earlier run is
            // overwritten. use closes it even if reading or writing throws.
            FileWriter(file).use {
                rawFile.readLines().forEachIndexed { index, line ->
                    if (line.isNotBlank() && index != 0) {
                        rowsAdded = true
                    }
                    // Every line is written, blank ones included, so the copy matches the raw file
                    // line for line.
                    it.write(line)
                    it.appendLine()
                }
            }
            // Drop files that hold nothing beyond the header line
            if (!rowsAdded) {
                // The Boolean from delete is ignored, so a copy that cannot be removed stays in
                // place without an error.
                file.delete()
            }
        }
    }

    /**
     * runCatching turns any exception into the return value, so callers get null both on success
     * and when no FILE_METADATA printer exists.
     */
    override fun persistFileMetadata(metadata: FileMetadata): Throwable? = runCatching {
        csvWriters["FILE_METADATA"]?.printRecord(getCsvProperties(metadata, offsetDTFormatter))
    }.exceptionOrNull()

    /**
     * Rows are printed in list order. If one fails, the rows before it stay written, the rest are
     * skipped, and the exception is returned. An empty list writes nothing.
     */
    override fun persistBbi(hrv: List<BbiData>): Throwable? = runCatching {
        csvWriters["BBI"]?.run {
            hrv.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistHeartRate(heartRate: List<HeartRateData>): Throwable? = runCatching {
        csvWriters["HEART_RATE"]?.run {
            heartRate.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistSteps(steps: List<StepData>): Throwable? = runCatching {
        csvWriters["STEPS"]?.run {
            steps.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistStress(stress: List<StressData>): Throwable? = runCatching {
        csvWriters["STRESS"]?.run {
            stress.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistZeroCrossings(zc: List<ZeroCrossingData>): Throwable? = runCatching {
        csvWriters["ZERO_CROSSING"]?.run {
            zc.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * Each record picks its printer from its own instance, so one mixed list can feed all three
     * actigraphy files. Any other instance gets a null printer, and its record is dropped without
     * an error.
     */
    override fun persistActigraphy(actigraphy: List<ActigraphyData>): Throwable? = runCatching {
        actigraphy.forEach {
            val printer = when (it.instance) {
                ActigraphyInstance.ACTIGRAPHY_1 -> csvWriters["ACTIGRAPHY_1"]
                ActigraphyInstance.ACTIGRAPHY_2 -> csvWriters["ACTIGRAPHY_2"]
                ActigraphyInstance.ACTIGRAPHY_3 -> csvWriters["ACTIGRAPHY_3"]
                else -> null
            }
            printer?.printRecord(getCsvProperties(it, offsetDTFormatter))
        }
    }.exceptionOrNull()

    /**
     * SPO2 is separate from WELLNESS_SPO2 in persistWellnessSpo2, which takes the same Spo2Data
     * type but writes to another file.
     */
    override fun persistSpo2(spo2: List<Spo2Data>): Throwable? = runCatching {
        csvWriters["SPO2"]?.run {
            spo2.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * RESPIRATION is distinct from WELLNESS_RESPIRATION, although both methods accept
     * RespirationData lists.
     */
    override fun persistRespiration(respiration: List<RespirationData>): Throwable? = runCatching {
        csvWriters["RESPIRATION"]?.run {
            respiration.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistAccelerometer(accelerometer: List<AccelerometerData>): Throwable? = runCatching {
        csvWriters["ACCELEROMETER"]?.run {
            accelerometer.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistGyroscope(gyroscope: List<GyroscopeData>): Throwable? = runCatching {
        csvWriters["GYROSCOPE"]?.run {
            gyroscope.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistPpg(ppg: List<PpgData>): Throwable? = runCatching {
        csvWriters["PPG"]?.run {
            ppg.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistEnhancedBbi(enhancedbbi: List<EnhancedBbiData>): Throwable? = runCatching {
        csvWriters["ENHANCED_BBI"]?.run {
            enhancedbbi.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * The key is WRIST_EVENTS, not a name built from the method name, so the outputs map has to
     * use this exact key.
     */
    override fun persistWristStatus(wristStatus: List<WristStatusData>): Throwable? = runCatching {
        csvWriters["WRIST_EVENTS"]?.run {
            wristStatus.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * The printer is looked up under EVENT_DATA.
     */
    override fun persistLoggingEventData(eventData: List<LoggingEventData>): Throwable? = runCatching {
        csvWriters["EVENT_DATA"]?.run {
            eventData.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistSkinTemperature(skinTemp: List<SkinTemperatureData>): Throwable? = runCatching {
        csvWriters["SKIN_TEMPERATURE"]?.run {
            skinTemp.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * The same pattern applies to every wellness type below: a missing or null printer turns the
     * call into a no-op that returns null.
     */
    override fun persistWellnessData(data: List<WellnessData>): Throwable? = runCatching {
        csvWriters["WELLNESS_DATA"]?.run {
            data.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistMotionIntensity(data: List<MotionIntensityData>): Throwable? = runCatching {
        csvWriters["MOTION_INTENSITY"]?.run {
            data.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistRestingHeartRate(restingHeartRate: List<RestingHeartRateData>): Throwable? = runCatching {
        csvWriters["RESTING_HEART_RATE"]?.run {
            restingHeartRate.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistBatteryLevel(batteryLevel: List<BatteryData>): Throwable? = runCatching {
        csvWriters["BATTERY_LEVEL"]?.run {
            batteryLevel.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistMoveIq(moveIq: List<MoveIQData>): Throwable? = runCatching {
        csvWriters["MOVE_IQ"]?.run {
            moveIq.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistWellnessRespiration(respiration: List<RespirationData>): Throwable? = runCatching {
        csvWriters["WELLNESS_RESPIRATION"]?.run {
            respiration.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    override fun persistWellnessSpo2(spo2: List<Spo2Data>): Throwable? = runCatching {
        csvWriters["WELLNESS_SPO2"]?.run {
            spo2.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * WELLNESS_STRESS is kept apart from the STRESS file written by persistStress.
     */
    override fun persistWellnessStress(stress: List<StressData>): Throwable? = runCatching {
        csvWriters["WELLNESS_STRESS"]?.run {
            stress.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * VO2Data rows go to the VO2_MAX key.
     */
    override fun persistVo2(vo2max: List<VO2Data>): Throwable? = runCatching {
        csvWriters["VO2_MAX"]?.run {
            vo2max.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * Writes up to four tables from one list. If any table throws, the tables after it are not
     * written for this call, while rows already printed stay in their files.
     */
    override fun persistActivity(activity: List<ActivityData>): Throwable? = runCatching {
        csvWriters["ACTIVITY"]?.run {
            activity.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }

        // Child rows are flattened in activity order. For two activities holding 3 and 2 records,
        // the 3 rows of the first come before the 2 rows of the second. Each child row carries
        // only what getCsvProperties extracts from it.
        csvWriters["RECORDS"]?.run {
            activity.flatMap { it.records }.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }

        // Laps are flattened the same way, independently of whether the RECORDS printer exists.
        csvWriters["LAPS"]?.run {
            activity.flatMap { it.laps }.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }

        // Sets are flattened the same way as records and laps.
        csvWriters["SETS"]?.run {
            activity.flatMap { it.sets }.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()

    /**
     * Writes the summary rows first, then four child tables in a fixed order. A failure partway
     * leaves the earlier tables written and skips the later ones.
     */
    override fun persistSleep(sleep: List<SleepResult>): Throwable? = runCatching {
        csvWriters["SLEEP"]?.run {
            sleep.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }

        csvWriters["SLEEP_INTERVALS"]?.run {
            // flatMap collects the intervals of all sleep results into one list before printing,
            // preserving the order of the results.
            sleep.flatMap { it.sleepIntervalData }.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }

        csvWriters["SLEEP_ASSESSMENT"]?.run {
            sleep.flatMap { it.sleepAssessmentData }.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }

        csvWriters["OVERNIGHT_TEMPS"]?.run {
            // mapNotNull skips results with no overnight skin temperature, so each sleep result
            // adds at most one row here. An input of three results where one lacks the value gives
            // two rows.
            sleep.mapNotNull { it.overnightSkinTemperatureData }.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }

        csvWriters["SLEEP_RESTLESSNESS"]?.run {
            // Restless moments are flattened like the intervals, and a result with none adds no
            // rows.
            sleep.flatMap { it.sleepRestlessMoments }.forEach {
                printRecord(getCsvProperties(it, offsetDTFormatter))
            }
        }
    }.exceptionOrNull()
}
