/*
 * Turns decoded health records into table output by pairing column names with row values for each
 * kind of record. getHeader holds the column names for each string key, and getCsvHeader and
 * getJsonHeader wrap those names for CSV or JSON output. getProperties picks a record's values by
 * its runtime type, and getCsvProperties turns those values into text cells. A row lines up with
 * its header only when the key's name list and the type's value array match in length and order,
 * so a change to one must be made in the other too. HsaDataFileWriter is the base for the writers
 * that the command-line tool builds, hands to the processor and then asks to write out.
 */
package com.garmin.health.processing.cli

import com.garmin.health.processing.ProcessedDataCapabilities
import java.io.File
import java.io.IOException
import com.garmin.health.domain.FileMetadata
import com.garmin.health.domain.activity.ActivityData
import com.garmin.health.domain.activity.LapData
import com.garmin.health.domain.activity.RecordData
import com.garmin.health.domain.activity.SetData
import com.garmin.health.domain.customlog.AccelerometerData
import com.garmin.health.domain.customlog.ActigraphyData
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
import com.garmin.health.domain.sleep.OvernightSkinTemperatureData
import com.garmin.health.domain.sleep.SleepAssessmentData
import com.garmin.health.domain.sleep.SleepIntervalData
import com.garmin.health.domain.sleep.SleepRestlessMomentData
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.domain.wellness.BatteryData
import com.garmin.health.domain.wellness.MotionIntensityData
import com.garmin.health.domain.wellness.MoveIQData
import com.garmin.health.domain.wellness.RestingHeartRateData
import com.garmin.health.domain.wellness.VO2Data
import com.garmin.health.domain.wellness.WellnessData
import com.garmin.health.util.Data
import com.garmin.health.utilities.Extensions.nanoToMicros
import com.garmin.health.utilities.Extensions.nanoToMillis
import com.garmin.health.utilities.OffsetDateTimeSerializer
import org.apache.commons.csv.CSVFormat

/**
 * HsaProcessorCli passes an instance to GarminDataProcessor.processFile and calls outputToFile
 * only after that call returns, inside the same try block. So outputToFile always runs after
 * processing of that input has finished, and it is skipped if processing throws.
 */
abstract class HsaDataFileWriter : ProcessedDataCapabilities() {
    /**
     * Writes the result to outputFile. The CLI's help text says that with separateTypes set, the
     * output path becomes a directory holding one file per data type. The annotation declares
     * IOException for Java callers only; Kotlin callers are not made to handle it, and
     * HsaProcessorCli catches any Throwable around this call.
     */
    @Throws(IOException::class)
    abstract fun outputToFile(
        outputFile: File,
        separateTypes: Boolean,
    )
}

/**
 * Returns a CSV format whose header record is the key's column names, or null for a key with no
 * layout, so callers must check for null before printing rows. Example: "BBI" gives the DEFAULT
 * format with the header timestamp, millis, bbi.
 */
internal fun getCsvHeader(key: String): CSVFormat? {
    val header = getHeader(key)
    // Only keys listed in getHeader get a format. For any other key, such as a type name that has
    // no entry there yet, the null goes back to the caller unchanged.
    return if (header != null) {
        // The spread operator passes the array as the vararg of withHeader. The shared DEFAULT
        // constant is not changed, because CSVFormat returns a new format.
        CSVFormat.DEFAULT.withHeader(*header)
    } else {
        null
    }
}

/**
 * Does the same lookup as getCsvHeader but wraps each name in double quotes for JSON text built by
 * hand. For example, "HEART_RATE" gives "timestamp", "bpm", "status" with the quote marks as part
 * of each string. Names are inserted without escaping, so they must stay plain identifiers with no
 * quotes or backslashes.
 */
internal fun getJsonHeader(key: String): Array<String>? {
    // The safe-call chain keeps an unknown key as null rather than turning it into an empty array.
    return getHeader(key)?.map { "\"$it\"" }?.toTypedArray()
}

/**
 * Maps each output key to its column names, in the exact order in which getProperties emits values
 * for the matching type; any key not listed gives null. The names are output labels only and need
 * not equal the property names: "bpm" comes from beatsPerMinute, and "moderateIntensityMinutes"
 * from moderateActivityMinutes. Keys are plain strings that match the type names HsaProcessorCli
 * builds from DataType plus its extra list, so a misspelt key quietly yields no header.
 * ACTIGRAPHY_1 to ACTIGRAPHY_3 share one layout, which matches the single ActigraphyData branch
 * whose last value is instance.
 */
private fun getHeader(key: String): Array<String>? = when (key) {
    "FILE_METADATA" -> arrayOf(
        "productNumber",
        "fitType",
        "productName",
        "deviceUnitId",
        "timeCreatedTimestamp",
        "softwareVersion",
        "manufacturer",
    )
    "BBI" -> arrayOf("timestamp", "millis", "bbi")
    "ZERO_CROSSING" -> arrayOf(
        "startTimestamp",
        "endTimestamp",
        "totalEnergy",
        "zeroCrossingCount",
        "deadband",
    )
    "HEART_RATE" -> arrayOf("timestamp", "bpm", "status")
    "STEPS" -> arrayOf("startTimestamp", "endTimestamp", "stepCount", "totalSteps")
    "WELLNESS_STRESS" -> arrayOf("timestamp", "stressScore", "status", "averageStressIntensity", "bodyBattery", "bodyBatteryStatus")
    "STRESS" -> arrayOf("timestamp", "stressScore", "stressStatus", "averageStressIntensity", "bodyBattery", "bodyBatteryStatus")
    "WELLNESS_SPO2" -> arrayOf("timestamp", "spo2")
    "SPO2" -> arrayOf("timestamp", "spO2Reading")
    "RESPIRATION" -> arrayOf("timestamp", "breathsPerMinute", "respirationStatus")
    "WELLNESS_RESPIRATION" -> arrayOf("timestamp", "breathesPerMinute", "status")
    "ACCELEROMETER" -> arrayOf("timestamp", "micros", "x", "y", "z")
    "GYROSCOPE" -> arrayOf("timestamp", "micros", "x", "y", "z")
    "PPG" -> arrayOf("timestamp", "micros", "green")
    "ACTIGRAPHY_1" -> arrayOf("startTimestamp", "endTimestamp", "totalEnergy", "timeAboveThreshold", "zeroCrossingCount", "instance")
    "ACTIGRAPHY_2" -> arrayOf("startTimestamp", "endTimestamp", "totalEnergy", "timeAboveThreshold", "zeroCrossingCount", "instance")
    "ACTIGRAPHY_3" -> arrayOf("startTimestamp", "endTimestamp", "totalEnergy", "timeAboveThreshold", "zeroCrossingCount", "instance")
    "ENHANCED_BBI" -> arrayOf("timestamp", "millis", "bbi", "status", "gapDuration")
    "WRIST_EVENTS" -> arrayOf("timestamp", "status")
    "SKIN_TEMPERATURE" -> arrayOf("timestamp", "temperature", "status")
    "EVENT_DATA" -> arrayOf("timestamp", "eventType")
    "MOTION_INTENSITY" -> arrayOf("endTimestamp", "duration", "activityType", "intensity", "hasSteps")
    "ACTIVITY" -> arrayOf(
        "startTimestamp",
        "elapsedTime",
        "sport",
        "subSport",
        "sportType",
        "startLatitude",
        "startLongitude",
        "endLatitude",
        "endLongitude",
        "cycles",
        "distance",
        "calories",
        "averageSpeed",
        "maximumSpeed",
        "averageHeartRate",
        "maximumHeartRate",
        "minimumHeartRate",
        "averageCadence",
        "maximumCadence",
        "averageAltitude",
        "minimumAltitude",
        "maximumAltitude",
        "ascent",
        "descent",
        "averageSpO2",
        "averageStress",
        "averageRespiration",
        "rmssdHRV",
        "sdrrHRV",
        "averageTemperature",
        "maximumTemperature",
        "minimumTemperature",
        "workoutFeel",
        "workoutRpe",
        "averagePowerInWatts",
        "maximumPowerInWatts",
    )
    "LAPS" -> arrayOf(
        "startTimestamp",
        "totalElapsedTime",
        "startLatitude",
        "startLongitude",
        "endLatitude",
        "endLongitude",
        "cycles",
        "distance",
        "calories",
        "averageSpeed",
        "maximumSpeed",
        "averageHeartRate",
        "maximumHeartRate",
        "averageCadence",
        "maximumCadence",
        "averageTemperature",
        "maximumTemperature",
        "minimumTemperature",
        "averagePowerInWatts",
        "maximumPowerInWatts",
    )
    "RECORDS" -> arrayOf(
        "timestamp",
        "latitude",
        "longitude",
        "altitude",
        "speed",
        "heartRate",
        "cycles",
        "distance",
        "cadence",
        "respiration",
        "stress",
        "temperature",
        "powerInWatts",
        "hrv",
    )
    "SETS" -> arrayOf("startTimestamp", "duration", "category", "type", "repetitions")
    "RESTING_HEART_RATE" -> arrayOf("timestamp", "restingHeartRate", "currentDayRestingHeartRate")
    "OVERNIGHT_TEMPS" -> arrayOf("timestamp", "averageTemperatureChange", "sevenDayMeanOfAverageTemperatureChange", "averageTemperature")
    "SLEEP" -> arrayOf("startTimestamp", "endTimestamp")
    "SLEEP_RESTLESSNESS" -> arrayOf("time")
    "SLEEP_ASSESSMENT" -> arrayOf(
        "startTimestamp",
        "endTimestamp",
        "awakeningsCount",
        "awakeningsCountScore",
        "awakeTimeScore",
        "combinedAwakeScore",
        "deepSleepScore",
        "lightSleepScore",
        "overallSleepScore",
        "remSleepScore",
        "sleepDurationScore",
        "sleepQualityScore",
        "sleepRecoveryScore",
        "sleepRestlessnessScore",
        "interruptionsScore",
        "averageStressDuringSleep",
    )
    "SLEEP_INTERVALS" -> arrayOf("startTimestamp", "endTimestamp", "sleepLevel")
    "BATTERY_LEVEL" -> arrayOf("timestamp", "batteryStatus", "batteryVoltage")
    "WELLNESS_DATA" -> arrayOf(
        "startTimestamp",
        "endTimestamp",
        "elapsedTime",
        "steps",
        "activityTypes",
        "distance",
        "activeCalories",
        "totalCalories",
        "heartRate",
        "ascent",
        "descent",
        "moderateIntensityMinutes",
        "vigorousIntensityMinutes",
        "intensity",
    )
    "MOVE_IQ" -> arrayOf("timestamp", "activityType", "duration")
    "VO2_MAX" -> arrayOf("timestamp", "vO2Max")
    else -> null
}

/**
 * Turns a record into text cells for a CSV row. A type with no branch in getProperties gives an
 * empty list rather than null, so a caller writing rows gets nothing to print instead of an
 * exception. Each value goes through Kotlin's nullable toString, so a null value becomes the
 * four-letter text null, not an empty field. Example: a SetData with no start time starts its row
 * with the cell null.
 */
internal fun getCsvProperties(
    data: Data,
    offsetDTFormatter: OffsetDateTimeSerializer,
): List<String> = data.getProperties(offsetDTFormatter)?.map { it.toString() } ?: emptyList()

/**
 * Returns the record's column values, or null when its runtime type has no branch. Timestamps go
 * through the given serializer; the CLI builds that serializer from its -d option and also
 * registers it with Gson for OffsetDateTime fields. All other values are returned as their own
 * objects. Values must match the header list of the matching key one for one. For example,
 * StepData gives start, end, stepCount and totalSteps for the four STEPS columns. ActivityData
 * fills all 36 ACTIVITY columns, LapData the 20 LAPS columns and RecordData the 14 RECORDS
 * columns, each in header order.
 */
internal fun Data.getProperties(
    offsetDTFormatter: OffsetDateTimeSerializer,
): Array<out Any?>? {
    // Binds the receiver to a local name so that each is-branch smart-casts it and can read that
    // type's fields directly.
    val data = this
    // The first matching branch wins. If one of these types extends another, the subtype must come
    // before its supertype, or its rows get the supertype's columns. The BBI and ENHANCED_BBI
    // branches add a millis column from the timestamp's nano field. The ACCELEROMETER, GYROSCOPE
    // and PPG branches add a micros column the same way. That field is the part below one second,
    // so these columns carry precision the formatted timestamp may not show. SetData's start time
    // can be null, and then the cell is null instead of a formatted string.
    return when (data) {
        is FileMetadata -> arrayOf(
            data.productNumber,
            data.fitType,
            data.productName,
            data.deviceUnitId,
            data.timeCreatedTimestamp,
            data.softwareVersion,
            data.manufacturer,
        )
        is BbiData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.timestamp.nano.nanoToMillis(),
            data.bbi,
        )
        is ZeroCrossingData -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            offsetDTFormatter.format(data.endTimestamp),
            data.totalEnergy,
            data.zeroCrossingCount,
            data.deadband,
        )
        is HeartRateData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.beatsPerMinute,
            data.status,
        )
        is StepData -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            offsetDTFormatter.format(data.endTimestamp),
            data.stepCount,
            data.totalSteps,
        )
        is StressData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.stressScore,
            data.status,
            data.averageStressIntensity,
            data.bodyBattery,
            data.bodyBatteryStatus,
        )
        is Spo2Data -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.spO2Reading,
        )
        is RespirationData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.breathsPerMinute,
            data.status,
        )
        is AccelerometerData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.timestamp.nano.nanoToMicros(),
            data.xValue,
            data.yValue,
            data.zValue,
        )
        is GyroscopeData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.timestamp.nano.nanoToMicros(),
            data.xValue,
            data.yValue,
            data.zValue,
        )
        is PpgData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.timestamp.nano.nanoToMicros(),
            data.green,
        )
        is ActigraphyData -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            offsetDTFormatter.format(data.endTimestamp),
            data.totalEnergy,
            data.timeAboveThreshold,
            data.zeroCrossingCount,
            data.instance,
        )
        is EnhancedBbiData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.timestamp.nano.nanoToMillis(),
            data.bbi,
            data.status,
            data.gapDuration,
        )
        is WristStatusData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.status,
        )
        is SkinTemperatureData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.temperature,
            data.status,
        )
        is LoggingEventData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.eventType,
        )
        is RestingHeartRateData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.restingHeartRate,
            data.currentDayRestingHeartRate,
        )
        is BatteryData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.status,
            data.voltage,
        )
        is MoveIQData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.activityType,
            data.duration,
        )
        is WellnessData -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            offsetDTFormatter.format(data.endTimestamp),
            data.elapsedTime,
            data.steps,
            data.activityTypes,
            data.distance,
            data.activeCalories,
            data.totalCalories,
            data.heartRate,
            data.ascent,
            data.descent,
            data.moderateActivityMinutes,
            data.vigorousActivityMinutes,
            data.intensity,
        )
        is MotionIntensityData -> arrayOf(
            offsetDTFormatter.format(data.endTimestamp),
            data.duration,
            data.activityType,
            data.intensity,
            data.hasSteps,
        )
        is VO2Data -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.vO2Max,
        )
        is SleepResult -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            offsetDTFormatter.format(data.endTimestamp),
        )
        is ActivityData -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            data.elapsedTime,
            data.sport,
            data.subSport,
            data.sportType,
            data.startLatitude,
            data.startLongitude,
            data.endLatitude,
            data.endLongitude,
            data.cycles,
            data.distance,
            data.calories,
            data.averageSpeed,
            data.maximumSpeed,
            data.averageHeartRate,
            data.maximumHeartRate,
            data.minimumHeartRate,
            data.averageCadence,
            data.maximumCadence,
            data.averageAltitude,
            data.minimumAltitude,
            data.maximumAltitude,
            data.ascent,
            data.descent,
            data.averageSpO2,
            data.averageStress,
            data.averageRespiration,
            data.rmssdHRV,
            data.sdrrHRV,
            data.averageTemperature,
            data.maximumTemperature,
            data.minimumTemperature,
            data.workoutFeel,
            data.workoutRpe,
            data.averagePowerInWatts,
            data.maximumPowerInWatts,
        )
        is RecordData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.latitude,
            data.longitude,
            data.altitude,
            data.speed,
            data.heartRate,
            data.cycles,
            data.distance,
            data.cadence,
            data.respiration,
            data.stress,
            data.temperature,
            data.powerInWatts,
            data.hrv,
        )
        is LapData -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            data.totalElapsedTime,
            data.startLatitude,
            data.startLongitude,
            data.endLatitude,
            data.endLongitude,
            data.cycles,
            data.distance,
            data.calories,
            data.averageSpeed,
            data.maximumSpeed,
            data.averageHeartRate,
            data.maximumHeartRate,
            data.averageCadence,
            data.maximumCadence,
            data.averageTemperature,
            data.maximumTemperature,
            data.minimumTemperature,
            data.averagePowerInWatts,
            data.maximumPowerInWatts,
        )
        is SetData -> arrayOf(
            data.startTimestamp?.let { offsetDTFormatter.format(it) },
            data.duration,
            data.category,
            data.type,
            data.repetitions,
        )
        is SleepAssessmentData -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            offsetDTFormatter.format(data.endTimestamp),
            data.awakeningsCount,
            data.awakeningsCountScore,
            data.awakeTimeScore,
            data.combinedAwakeScore,
            data.deepSleepScore,
            data.lightSleepScore,
            data.overallSleepScore,
            data.remSleepScore,
            data.sleepDurationScore,
            data.sleepQualityScore,
            data.sleepRecoveryScore,
            data.sleepRestlessnessScore,
            data.interruptionsScore,
            data.averageStressDuringSleep,
        )
        is SleepIntervalData -> arrayOf(
            offsetDTFormatter.format(data.startTimestamp),
            offsetDTFormatter.format(data.endTimestamp),
            data.sleepLevel,
        )
        is SleepRestlessMomentData -> arrayOf(
            offsetDTFormatter.format(data.time),
        )
        is OvernightSkinTemperatureData -> arrayOf(
            offsetDTFormatter.format(data.timestamp),
            data.averageTemperatureChange,
            data.sevenDayMeanOfAverageTemperatureChange,
            data.averageTemperature,
        )
        else -> null
    }
}
