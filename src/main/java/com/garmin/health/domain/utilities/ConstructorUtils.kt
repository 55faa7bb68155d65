/*
 * Turns decoded FIT messages and raw custom-log values into the health domain records. The load*
 * functions fill a record the caller supplies through the makeLogged* builders, which fill a given
 * object or create a new one. For sampled sensors the caller instead passes a factory and a
 * consumer, and these are called once per sample. Message converters such as wellnessData,
 * activity, record, lap and stress read message fields, turn FIT invalid sentinels into null, and
 * return null when a required timestamp or duration is missing. The sleep helpers build a
 * SleepResult by appending to its internal lists, and wrist-status events are parsed, reduced to
 * status changes, then filled in minute by minute.
 */
package com.garmin.health.domain.utilities

import com.garmin.fit.ActivityType
import com.garmin.fit.DeviceInfoMesg
import com.garmin.fit.EventMesg
import com.garmin.fit.Fit
import com.garmin.fit.LapMesg
import com.garmin.fit.MaxMetDataMesg
import com.garmin.fit.MonitoringHrDataMesg
import com.garmin.fit.MonitoringMesg
import com.garmin.fit.RecordMesg
import com.garmin.fit.RespirationRateMesg
import com.garmin.fit.SessionMesg
import com.garmin.fit.SetMesg
import com.garmin.fit.SkinTempOvernightMesg
import com.garmin.fit.SleepAssessmentMesg
import com.garmin.fit.Spo2DataMesg
import com.garmin.fit.SportMesg
import com.garmin.fit.StressLevelMesg
import com.garmin.health.domain.activity.ActivityData
import com.garmin.health.domain.activity.ActivityType as HealthActivityType
import com.garmin.health.domain.activity.LapData
import com.garmin.health.domain.activity.RecordData
import com.garmin.health.domain.activity.SetCategory
import com.garmin.health.domain.activity.SetData
import com.garmin.health.domain.activity.SetType
import com.garmin.health.domain.activity.Sport
import com.garmin.health.domain.customlog.AccelerometerData
import com.garmin.health.domain.customlog.ActigraphyData
import com.garmin.health.domain.customlog.ActigraphyInstance
import com.garmin.health.domain.customlog.BbiData
import com.garmin.health.domain.customlog.BodyBatteryStatus
import com.garmin.health.domain.customlog.BodyBatteryStatus.Companion.bodyBattery
import com.garmin.health.domain.customlog.BodyBatteryStatus.Companion.bodyBatteryStatus
import com.garmin.health.domain.customlog.EnhancedBbiData
import com.garmin.health.domain.customlog.EnhancedBbiStatus
import com.garmin.health.domain.customlog.GyroscopeData
import com.garmin.health.domain.customlog.HeartRateData
import com.garmin.health.domain.customlog.HeartRateStatus
import com.garmin.health.domain.customlog.LoggingEventData
import com.garmin.health.domain.customlog.LoggingEventType
import com.garmin.health.domain.customlog.PpgData
import com.garmin.health.domain.customlog.Raw
import com.garmin.health.domain.customlog.RespirationData
import com.garmin.health.domain.customlog.RespirationDataUtils
import com.garmin.health.domain.customlog.RespirationDataUtils.respirationRate
import com.garmin.health.domain.customlog.RespirationDataUtils.respirationStatus
import com.garmin.health.domain.customlog.RespirationStatus
import com.garmin.health.domain.customlog.SkinTemperatureData
import com.garmin.health.domain.customlog.SkinTemperatureStatus
import com.garmin.health.domain.customlog.Spo2Data
import com.garmin.health.domain.customlog.StepData
import com.garmin.health.domain.customlog.StressData
import com.garmin.health.domain.customlog.StressStatus
import com.garmin.health.domain.customlog.StressStatus.Companion.avgStress
import com.garmin.health.domain.customlog.StressStatus.Companion.stressScore
import com.garmin.health.domain.customlog.StressStatus.Companion.stressStatus
import com.garmin.health.domain.customlog.WristStatus
import com.garmin.health.domain.customlog.WristStatusData
import com.garmin.health.domain.customlog.ZeroCrossingData
import com.garmin.health.domain.sleep.OvernightSkinTemperatureData
import com.garmin.health.domain.sleep.SleepAssessmentData
import com.garmin.health.domain.sleep.SleepIntervalData
import com.garmin.health.domain.sleep.SleepLevel
import com.garmin.health.domain.sleep.SleepRestlessMomentData
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.domain.wellness.BatteryData
import com.garmin.health.domain.wellness.BatteryStatus
import com.garmin.health.domain.wellness.BatteryStatus.Companion.batteryStatus
import com.garmin.health.domain.wellness.BodyBatteryData
import com.garmin.health.domain.wellness.MotionIntensityData
import com.garmin.health.domain.wellness.MoveIQData
import com.garmin.health.domain.wellness.RestingHeartRateData
import com.garmin.health.domain.wellness.VO2Data
import com.garmin.health.domain.wellness.WellnessData
import com.garmin.health.listeners.hsa.RawEventData
import com.garmin.health.util.RawData
import com.garmin.health.util.toEpochSeconds
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds

/**
 * Holds no state; every helper lives in the companion object, so callers reach them as
 * ConstructorUtils members without creating an instance.
 */
class ConstructorUtils {
    companion object {
        /**
         * Each call returns a new Raw object as the RawData implementation.
         */
        fun constructRawData(): RawData {
            return Raw()
        }

        fun constructSkinTemperatureData(): SkinTemperatureData {
            return SkinTemperatureData()
        }

        /**
         * Cleans up the raw fields before delegating. A null bpm, or one equal to
         * Fit.UINT8_INVALID, becomes -1. Only a status of exactly 1 stays 1; anything else, null
         * included, becomes 0. For example bpm=72 with status=1 gives 72 and LOCKED, and bpm=null
         * with status=3 gives -1 and SEARCHING. The timestamp is in epoch seconds.
         */
        fun loadHeartRate(log: HeartRateData, macAddress: String, timestamp: Long, bpm: Short?, status: Short?) {
            val heartRate = if (bpm?.toInt() != Fit.UINT8_INVALID.toInt() && bpm != null) bpm else (-1).toShort()
            val parsedStatus = if (status != null && status.toInt() == 1) 1 else 0
            makeLoggedHeartRateData(macAddress, timestamp, heartRate.toInt(), parsedStatus.toShort(), log)
        }

        /**
         * The score is passed on unchanged; makeLoggedStressData turns negative scores into
         * statuses.
         */
        fun loadStressData(log: StressData, macAddress: String, timestamp: Long, stressScore: Int) {
            makeLoggedStressData(macAddress, timestamp, stressScore, log)
        }

        /**
         * epochSeconds marks the start of the window, and time is the number of seconds
         * makeLoggedZeroCrossingData adds to it to get the end timestamp.
         */
        fun loadZeroCrossingData(
            log: ZeroCrossingData,
            macAddress: String,
            epochSeconds: Long,
            time: Int,
            energyTotal: Long,
            zcCount: Int,
            deadband: Int
        ) {
            makeLoggedZeroCrossingData(macAddress, epochSeconds, time, energyTotal, zcCount, deadband, log)
        }

        /**
         * Splits one batch of three-axis readings into one record per sample. For each sample it
         * asks retrieveObject for an object, fills it, and hands it to processData. Only then does
         * it request the next object, so even a factory that returns one shared object lets
         * processData see every sample.
         */
        fun loadAccelerometerData(
            retrieveObject: () -> AccelerometerData,
            processData: (AccelerometerData) -> Unit,
            macAddress: String,
            timestampMs: Long,
            microsecondsFractional: Double,
            intervalValue: Int,
            readings: Array<Array<Float?>>
        ) {
            // The interval is given in ticks of a 32 kHz clock
            val CLOCK_TICKS_32K = 32768.0

            // intervalValue is counted in 32768 Hz ticks and converted to seconds here: 32768
            // becomes 1.0 s and 16384 becomes 0.5 s.
            val interval = intervalValue / CLOCK_TICKS_32K
            val xCount = readings[0].size
            val yCount = readings[1].size
            val zCount = readings[2].size
            // The axis arrays may differ in length. The longest one sets the sample count, and a
            // shorter axis gives null for its missing tail, which is stored as -1. readings must
            // hold at least three arrays, or the indexing above throws.
            val sampleCount = max(yCount, max(xCount, zCount))

            // This is the gap between samples in seconds. For example, 1.0 s spread over 25
            // samples gives 0.04 s.
            val fractionalSecond = interval / sampleCount

            for (i in 0 until sampleCount) {
                // Despite its name this value is in milliseconds with a fraction: base ms plus
                // microsecondsFractional plus i × gap × 1000. With timestampMs=5000,
                // microsecondsFractional=0.25 and a 0.04 s gap, sample i=3 gives 5120.25.
                val microTimestamp = timestampMs + microsecondsFractional + fractionalSecond * i * 1000
                // The whole-millisecond part shadows the parameter inside the loop. The leftover
                // fraction (0.25 in the example) is passed on separately, so precision below one
                // millisecond reaches the nanosecond field.
                val timestampMs = microTimestamp.toLong()
                val millisecondFraction = microTimestamp - timestampMs.toDouble()

                // A new object is requested for every sample, and processData receives it right
                // after it is filled.
                val log = retrieveObject.invoke()
                makeLoggedAccelerometerData(
                    if (xCount - 1 >= i) readings[0][i] else null,
                    if (yCount - 1 >= i) readings[1][i] else null,
                    if (zCount - 1 >= i) readings[2][i] else null,
                    timestampMs,
                    millisecondFraction,
                    log
                )
                processData.invoke(log)
            }
        }

        fun loadActigraphyData(
            log: ActigraphyData,
            macAddress: String,
            unixStartTimestamp: Long,
            unixEndTimestamp: Long,
            instanceValue: Int,
            totalEnergy: Long,
            zeroCrossingCount: Int,
            timeAboveThreshold: Float
        ) {
            makeLoggedActigraphyData(macAddress, unixStartTimestamp, unixEndTimestamp, totalEnergy, timeAboveThreshold, instanceValue, zeroCrossingCount, log)
        }

        fun loadEnhancedBbiData(
            log: EnhancedBbiData,
            macAddress: String,
            unixTimestamp: Long,
            time: Int,
            statusValue: Int
        ) {
            makeLoggedEnhancedBbiData(macAddress, unixTimestamp, time, statusValue, log)
        }

        fun loadGyroscopeData(
            retrieveObject: () -> GyroscopeData,
            processData: (GyroscopeData) -> Unit,
            macAddress: String,
            timestampMs: Long,
            intervalValue: Int,
            readings: Array<out Array<out Float?>>
        ) {
            // Gyroscope samples are spread evenly across a fixed window of 1000 ms that starts at
            // timestampMs.
            val interval = 1_000.0

            val xCount = readings[0].size
            val yCount = readings[1].size
            val zCount = readings[2].size
            // As with the accelerometer, the longest axis sets the count and shorter axes give
            // null, which is stored as -1f.
            val sampleCount = max(yCount, max(xCount, zCount))

            // Milliseconds per sample: 40 samples give 25 ms. With 3 samples the gap is 333.33…
            // ms, so sample 1 lands at timestampMs+333 with a fraction of 0.333…. If every array
            // is empty the double division gives Infinity, but the loop never runs and no record
            // is produced.
            val fractionalSecond = interval / sampleCount

            for (i in 0 until sampleCount) {
                val microTimestamp = timestampMs + fractionalSecond * i
                val timestampMs = microTimestamp.toLong()
                val millisecondFraction = microTimestamp - timestampMs.toDouble()

                val log = retrieveObject.invoke()
                makeLoggedGyroscopeData(
                    macAddress,
                    if (xCount - 1 >= i) readings[0][i] else null,
                    if (yCount - 1 >= i) readings[1][i] else null,
                    if (zCount - 1 >= i) readings[2][i] else null,
                    timestampMs,
                    millisecondFraction,
                    log
                )
                processData.invoke(log)
            }
        }

        /**
         * The PPG variant has one green channel and uses the same 1000 ms spread and the same
         * factory-then-consumer order as the gyroscope. Each array element becomes one record, and
         * null readings stay null.
         */
        fun loadPpgData(
            retrieveObject: () -> PpgData,
            processData: (PpgData) -> Unit,
            macAddress: String,
            timestampMs: Long,
            intervalValue: Int,
            readings: Array<Long?>
        ) {
            // This is a fixed window of 1000 ms, so N readings are spaced 1000/N ms apart: 25
            // readings give a 40 ms gap.
            val interval = 1_000.0

            val greenCount = readings.size
            val fractionalSecond = interval / greenCount

            for (i in 0 until greenCount) {
                val microTimestamp = timestampMs + fractionalSecond * i
                val timestampMs = microTimestamp.toLong()
                val millisecondFraction = microTimestamp - timestampMs.toDouble()

                val log = retrieveObject.invoke()
                makeLoggedPpgData(
                    macAddress,
                    if (greenCount - 1 >= i) readings[i] else null,
                    timestampMs,
                    millisecondFraction,
                    log
                )
                processData.invoke(log)
            }
        }

        fun loadBbiData(
            log: BbiData,
            macAddress: String,
            timestampMs: Long,
            beatBeatInterval: Int
        ) {
                // timestampMs is in epoch milliseconds, while most other builders here take epoch
                // seconds.
                makeLoggedBbiData(timestampMs, beatBeatInterval, log)
        }

        fun loadSpo2Data(
            log: Spo2Data,
            macAddress: String,
            timestamp: Long,
            pulseOx: Int?
        ) {
            // makeLoggedSpo2Data keeps the reading only if it lies between 0 and 100.
            makeLoggedSpo2Data(macAddress, timestamp, pulseOx, log)
        }

        fun loadStepData(
            log: StepData,
            macAddress: String,
            startTimestamp: Long,
            stepCount: Long,
            totalSteps: Long,
            duration: Int
        ) {
            // The duration is added as seconds, because both ends are read with
            // Instant.ofEpochSecond: a start of 1000 with a duration of 60 gives an end of 1060.
            val endTimestamp = startTimestamp + duration
            makeLoggedStepData(macAddress, startTimestamp, endTimestamp, stepCount, totalSteps, log)
        }

        fun loadRespirationData(
            log: RespirationData,
            timestamp: Long,
            respirationValue: Float
        ) {
            // The private builder turns the sentinel values from 252 to 255 into statuses.
            makeLoggedRespirationData(timestamp, respirationValue, log)
        }

        fun loadSkinTemperatureData(
            log: SkinTemperatureData,
            macAddress: String,
            timestamp: Long,
            skinTemperatureValue: Float,
            statusValue: Int
        ) {
            // The private builder turns statusValue into a status and keeps the temperature only
            // when that status is VALID.
            makeLoggedSkinTemperatureData(timestamp, skinTemperatureValue, statusValue, log)
        }

        fun makeLoggedZeroCrossingData(
            macAddress: String,
            timestamp: Long,
            timeElapsed: Int,
            energyTotal: Long,
            zeroCrossingCount: Int,
            deadband: Int?,
            obj: ZeroCrossingData? = null
        ): ZeroCrossingData {
            // Every makeLogged* builder works the same way: a given obj is filled in place and
            // returned, otherwise a new instance is created. This lets the load* helpers fill the
            // objects handed to them.
            val data = obj ?: ZeroCrossingData()

            data.startTimestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneOffset.UTC)
            // The end time is the start plus timeElapsed seconds; both are read as epoch seconds
            // and put in UTC.
            data.endTimestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp + timeElapsed), ZoneOffset.UTC)
            // toInt keeps only the low 32 bits, so a total above Int.MAX_VALUE wraps around.
            data.totalEnergy = energyTotal.toInt()
            data.zeroCrossingCount = zeroCrossingCount
            // A missing deadband falls back to 50.
            data.deadband = deadband ?: 50

            return data
        }

        fun makeLoggedBbiData(timestampMs: Long, beatBeatInterval: Int, obj: BbiData? = null): BbiData {
            val data = obj ?: BbiData()

            data.timestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochMilli(timestampMs), ZoneOffset.UTC)
            data.bbi = beatBeatInterval

            return data
        }

        fun makeLoggedHeartRateData(
            macAddress: String,
            timestamp: Long,
            heartRate: Int,
            statusValue: Short,
            obj: HeartRateData? = null
        ): HeartRateData {
            val data = obj ?: HeartRateData()

            data.timestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneOffset.UTC)
            data.beatsPerMinute = heartRate
            // A status of 0 means SEARCHING and any other value means LOCKED; loadHeartRate only
            // ever passes 0 or 1.
            if (statusValue.toInt() == 0) {
                data.status = HeartRateStatus.SEARCHING
            } else {
                data.status = HeartRateStatus.LOCKED
            }

            return data
        }

        fun makeLoggedStressData(
            macAddress: String,
            timestamp: Long,
            stressScore: Int,
            obj: StressData? = null
        ): StressData {
            val data = obj ?: StressData()

            data.timestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneOffset.UTC)
            // Every negative input gives a null score. Only -1 through -5 get a specific status,
            // and any other value is labelled VALID. So -2 gives a null score with LARGE_MOTION,
            // and 35 gives 35 with VALID.
            data.stressScore = if (stressScore < 0) null else stressScore
            data.status = when (stressScore) {
                -5 -> StressStatus.UNIDENTIFIED
                -4 -> StressStatus.RECOVERING_FROM_EXERCISE
                -3 -> StressStatus.NOT_ENOUGH_DATA
                -2 -> StressStatus.LARGE_MOTION
                -1 -> StressStatus.OFF_WRIST
                else -> StressStatus.VALID
            }

            return data
        }

        fun makeLoggedStepData(
            macAddress: String,
            startTimestamp: Long,
            endTimestamp: Long,
            stepCount: Long,
            totalSteps: Long,
            obj: StepData? = null
        ): StepData {
            val data = obj ?: StepData()

            data.startTimestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(startTimestamp), ZoneOffset.UTC)
            data.endTimestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(endTimestamp), ZoneOffset.UTC)
            // Both step counts are narrowed from Long to Int.
            data.stepCount = stepCount.toInt()
            data.totalSteps = totalSteps.toInt()

            return data
        }

        fun makeLoggedSpo2Data(
            macAddress: String,
            timestamp: Long,
            pulseOx: Int?,
            obj: Spo2Data? = null
        ): Spo2Data {
            val data = obj ?: Spo2Data()

            data.timestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneOffset.UTC)
            // 97 is kept as 97, while 101, -1 or null become null; an out-of-range value leaves no
            // reading at all.
            data.spO2Reading = if (pulseOx != null && pulseOx in 0..100) pulseOx else null

            return data
        }

        private fun makeLoggedRespirationData(
            timestamp: Long,
            respirationValue: Float,
            obj: RespirationData? = null
        ): RespirationData {
            val data = obj ?: RespirationData()

            data.timestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneOffset.UTC)
            // Readings of 252 or above, and negative readings, become null. The status is decoded
            // separately from the exact values 252 to 255. So 253f gives a null reading with
            // OFF_WRIST, 15.5f gives 15.5 with VALID, and 260f gives null with VALID.
            data.breathsPerMinute =
                if (respirationValue >= 252 || respirationValue < 0) null else respirationValue
            data.status = when (respirationValue) {
                255f -> RespirationStatus.INVALID
                254f -> RespirationStatus.LARGE_MOTION
                253f -> RespirationStatus.OFF_WRIST
                252f -> RespirationStatus.UNAVAILABLE
                else -> RespirationStatus.VALID
            }

            return data
        }

        private fun makeLoggedSkinTemperatureData(
            timestamp: Long,
            skinTemperature: Float,
            statusValue: Int,
            obj: SkinTemperatureData? = null
        ): SkinTemperatureData {
            val data = obj ?: SkinTemperatureData()

            data.timestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneOffset.UTC)
            // The status is set first because the temperature depends on it. Reading it in the
            // other order on a reused object would test that object's old status. For example,
            // 65534 gives NOT_ENOUGH_DATA and a null temperature, while 0 gives VALID and the
            // given value.
            data.status = when (statusValue) {
                65531 -> SkinTemperatureStatus.NIGHTLY_INVALID_NOT_ENOUGH_DATA
                65532 -> SkinTemperatureStatus.INVALID_NOT_YET_CALCULATED
                65533 -> SkinTemperatureStatus.INVALID_IN_SLEEP_PERIOD
                65534 -> SkinTemperatureStatus.NOT_ENOUGH_DATA
                65535 -> SkinTemperatureStatus.INVALID
                else -> SkinTemperatureStatus.VALID
            }
            data.temperature =
                if (data.status == SkinTemperatureStatus.VALID) skinTemperature else null

            return data
        }

        private fun makeLoggedActigraphyData(
            macAddress: String,
            unixStartTimestamp: Long,
            unixEndTimestamp: Long,
            totalEnergy: Long,
            timeAboveThreshold: Float,
            instanceValue: Int,
            zeroCrossingCount: Int,
            obj: ActigraphyData? = null
        ): ActigraphyData {
            val data = obj ?: ActigraphyData()
            // Actigraphy start and end times are epoch milliseconds, unlike zero-crossing data,
            // which uses seconds.
            data.startTimestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochMilli(unixStartTimestamp), ZoneOffset.UTC)
            data.endTimestamp =
                OffsetDateTime.ofInstant(Instant.ofEpochMilli(unixEndTimestamp), ZoneOffset.UTC)
            // instanceValue counts from 1: a value of 1 selects the first entry. A value of 0, or
            // one larger than the number of entries, throws IndexOutOfBoundsException.
            data.instance = ActigraphyInstance.entries[instanceValue - 1]
            data.totalEnergy = totalEnergy.toInt()
            data.zeroCrossingCount = zeroCrossingCount
            data.timeAboveThreshold = timeAboveThreshold

            return data
        }

        fun makeLoggedEnhancedBbiData(
            macAddress: String,
            unixTimestamp: Long,
            time: Int,
            statusValue: Int,
            obj: EnhancedBbiData? = null
        ): EnhancedBbiData {
            val data = obj ?: EnhancedBbiData()

            // The timestamp is in epoch milliseconds and put in UTC.
            val timestamp = OffsetDateTime.ofInstant(
                Instant.ofEpochMilli(unixTimestamp),
                ZoneOffset.UTC
            )
            data.timestamp = timestamp

            // 0 means low confidence, 1 means high confidence, and every other code means a gap.
            val status = when(statusValue) {
                0 -> EnhancedBbiStatus.LOW_CONFIDENCE
                1 -> EnhancedBbiStatus.HIGH_CONFIDENCE
                else -> EnhancedBbiStatus.GAP
            }
            data.status = status

            // time is stored as gapDuration for a gap and as bbi otherwise. Only one of the two
            // fields is written, so a reused object keeps whatever the other field held before.
            if (data.status == EnhancedBbiStatus.GAP) {
                data.gapDuration = time
            } else if (data.status == EnhancedBbiStatus.HIGH_CONFIDENCE
                || data.status == EnhancedBbiStatus.LOW_CONFIDENCE) {
                data.bbi = time
            }

            return data
        }

        fun makeLoggedAccelerometerData(
            x: Float?,
            y: Float?,
            z: Float?,
            timestampMs: Long,
            millisecondFraction: Double,
            obj: AccelerometerData? = null
        ): AccelerometerData {
            val data = obj ?: AccelerometerData()
            // Splits the milliseconds into an epoch second and nanoseconds: the milliseconds
            // within the second plus the fraction, scaled by 1e6. With timestampMs=5120 and a
            // fraction of 0.25 this gives second 5 and 120,250,000 ns.
            val nanoPortion = ((timestampMs % 1000 + millisecondFraction) * 1e6).toInt()
            val timestamp =
                OffsetDateTime.ofInstant(
                    Instant.ofEpochSecond(timestampMs / 1000, nanoPortion.toLong()),
                    ZoneOffset.UTC
                )
            data.timestamp = timestamp
            // A missing axis value is stored as -1f because the fields are not nullable.
            data.xValue = x ?: -1f
            data.yValue = y ?: -1f
            data.zValue = z ?: -1f

            return data
        }

        fun makeLoggedGyroscopeData(
            macAddress: String,
            x: Float?,
            y: Float?,
            z: Float?,
            timestampMs: Long,
            millisecondFraction: Double,
            obj: GyroscopeData? = null
        ): GyroscopeData {
            val data = obj ?: GyroscopeData()
            // This is the same split into seconds and nanoseconds as in
            // makeLoggedAccelerometerData.
            val nanoPortion = ((timestampMs % 1000 + millisecondFraction) * 1e6).toInt()
            val timestamp =
                OffsetDateTime.ofInstant(
                    Instant.ofEpochSecond(timestampMs / 1000, nanoPortion.toLong()),
                    ZoneOffset.UTC
                )
            data.timestamp = timestamp
            data.xValue = x ?: -1f
            data.yValue = y ?: -1f
            data.zValue = z ?: -1f

            return data
        }

        fun makeLoggedPpgData(
            macAddress: String,
            green: Long?,
            timestampMs: Long,
            millisecondFraction: Double,
            obj: PpgData? = null
        ): PpgData {
            val data = obj ?: PpgData()
            // This is the same split into seconds and nanoseconds as the accelerometer and
            // gyroscope builders use.
            val nanoPortion = ((timestampMs % 1000 + millisecondFraction) * 1e6).toInt()
            val timestamp =
                OffsetDateTime.ofInstant(
                    Instant.ofEpochSecond(timestampMs / 1000, nanoPortion.toLong()),
                    ZoneOffset.UTC
                )
            data.timestamp = timestamp
            // A null green value is stored as null, with no -1 placeholder as the axis builders
            // use.
            data.green = green

            return data
        }

        /**
         * eventId is used as a position in LoggingEventType.entries, so eventId 0 selects the
         * first entry. Ids outside that range get null from getOrNull and are dropped by
         * mapNotNull. Timestamps are epoch seconds in UTC.
         */
        fun List<RawEventData>.toLoggingEvents(): List<LoggingEventData> { return mapNotNull { rawEvent ->
            LoggingEventType.entries.getOrNull(rawEvent.eventId)?.let { eventType ->
                LoggingEventData(
                    timestamp = OffsetDateTime.ofInstant(Instant.ofEpochSecond(rawEvent.timestamp), ZoneOffset.UTC),
                    eventType = eventType
                )
            }
        } }

        /**
         * WS processing
         */

        private const val WS_INTERPOLATION_INTERVAL = 60L

        /**
         * Builds a one-minute wellness bucket. The shifted monitoring timestamp marks the end, and
         * the start is WS_INTERPOLATION_INTERVAL (60 s) earlier. Both times use the system default
         * zone, unlike the UTC used elsewhere, so their offsets depend on the device's zone even
         * though the instants do not.
         */
        fun wellnessData(mesg: MonitoringMesg): WellnessData {
            val garminOffset = 631065600000L
            val fitTimestamp = mesg.timestamp.timestamp
            // garminOffset becomes 631065600 whole seconds and is added to the raw message time;
            // the sum is read as epoch seconds. A raw time of 1000 gives an end of 631066600 and a
            // start of 631066540.
            val endTime = fitTimestamp + garminOffset.milliseconds.inWholeSeconds
            val startTime = endTime - WS_INTERPOLATION_INTERVAL
            val startTimestamp = OffsetDateTime.ofInstant(Instant.ofEpochSecond(startTime), ZoneId.systemDefault())
            val endTimestamp = OffsetDateTime.ofInstant(Instant.ofEpochSecond(endTime), ZoneId.systemDefault())

            val elapsedTime = WS_INTERPOLATION_INTERVAL.toInt()
            if (startTimestamp.hour == 11 && startTimestamp.minute == 41) {
                println()
            }

            // Each activityTime value is decoded with getByValue. INVALID and ALL are dropped,
            // values with no mapping are dropped, and the set removes duplicates. A null
            // activityTime gives an empty set.
            val activityTypes = mesg.activityTime
                ?.map { ActivityType.getByValue(it.toShort()) }
                ?.map { if (it == ActivityType.INVALID || it == ActivityType.ALL) null else it }
                ?.mapNotNull { HealthActivityType.activityTypeMapping[it] }
                ?.toSet() ?: emptySet()

            // Steps are cycles times two, rounded: 37.5 gives 75 and 10.3 gives 21. A null cycles
            // value gives null steps.
            val steps = mesg.cycles?.let { cycles ->
                (cycles * 2).roundToInt()
            }

            return WellnessData(
                startTimestamp,
                endTimestamp,
                elapsedTime,
                steps,
                activityTypes,
                mesg.distance,
                mesg.activeCalories?.toFloat(),
                mesg.calories?.toFloat(),
                mesg.heartRate?.toInt(),
                mesg.ascent,
                mesg.descent,
                mesg.moderateActivityMinutes,
                mesg.vigorousActivityMinutes,
                mesg.intensity?.toInt()
            )
        }

        /**
         * Returns null unless the activity type has a mapping and a duration is present. The start
         * time is epoch seconds in UTC.
         */
        fun moveIq(eventMesg: EventMesg): MoveIQData? {
            val activityType = HealthActivityType.activityTypeMapping[eventMesg.activityType]
            val duration = eventMesg.autoActivityDetectDuration
            val timestamp = OffsetDateTime.ofInstant(Instant.ofEpochSecond(eventMesg.autoActivityDetectStartTimestamp.toEpochSeconds()), ZoneOffset.UTC)
            return if (duration != null && activityType != null) {
                MoveIQData(timestamp, activityType, duration)
            } else null
        }

        /**
         * Returns null only when the message has no timestamp; either heart rate may still be
         * null.
         */
        fun restingHeartRate(monitoringHrDataMesg: MonitoringHrDataMesg): RestingHeartRateData? {
            val restingHeartRate = monitoringHrDataMesg.restingHeartRate?.toInt()
            val currentDayRestingHeartRate = monitoringHrDataMesg.currentDayRestingHeartRate?.toInt()
            val timestamp = monitoringHrDataMesg.timestamp?.let { timestamp ->
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp.toEpochSeconds()), ZoneOffset.UTC)
            } ?: return null
            return RestingHeartRateData(timestamp, restingHeartRate, currentDayRestingHeartRate)
        }

        /**
         * The RespirationDataUtils extensions decode the rate and status. A message without a
         * timestamp gives null.
         */
        fun respiration(respirationLevelMesg: RespirationRateMesg): RespirationData? {
            val breathesPerMinute = respirationLevelMesg.respirationRate.respirationRate()
            val status = respirationLevelMesg.respirationRate.respirationStatus()
            val timestamp = respirationLevelMesg.timestamp?.let { timestamp ->
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp.toEpochSeconds()), ZoneOffset.UTC)
            } ?: return null
            return RespirationData(timestamp, breathesPerMinute, status)
        }

        /**
         * Without stressLevelTime no record is built. The score, status, average stress and the
         * two body-battery fields are decoded by the extensions in StressStatus and
         * BodyBatteryStatus.
         */
        fun stress(mesg: StressLevelMesg): StressData? {
            val stressLevel = mesg.stressLevelValue.stressScore()
            val stressStatus = mesg.stressLevelValue.stressStatus()
            val timestamp = mesg.stressLevelTime?.let { timestamp ->
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp.toEpochSeconds()), ZoneOffset.UTC)
            } ?: return null
            val averageIntensity = mesg.avgStress()
            val bodyBattery = mesg.bodyBattery()
            val bodyBatteryStatus = mesg.bodyBatteryStatus()
            return StressData(timestamp, stressLevel?.toInt(), stressStatus, averageIntensity, bodyBattery, bodyBatteryStatus)
        }

        /**
         * Only the timestamp is taken from the message, in the system default zone. status and
         * value keep the BodyBatteryData defaults, INVALID and null.
         */
        fun bodyBattery(mesg: StressLevelMesg): BodyBatteryData? {
            val unixTimestamp = mesg.stressLevelTime?.toEpochSeconds() ?: return null
            val timestamp = OffsetDateTime.ofInstant(Instant.ofEpochSecond(unixTimestamp), ZoneId.systemDefault())
            return BodyBatteryData(timestamp)
        }

        /**
         * batteryStatus() maps the FIT battery code. A null or unlisted code becomes INVALID, and
         * the voltage is copied as it is.
         */
        fun batteryLevel(batteryMesg: DeviceInfoMesg): BatteryData? {
            val timestamp = batteryMesg.timestamp?.let { timestamp ->
                OffsetDateTime.ofInstant(Instant.ofEpochSecond(timestamp.toEpochSeconds()), ZoneOffset.UTC)
            } ?: return null
            return BatteryData(timestamp, batteryMesg.batteryStatus.batteryStatus(), batteryMesg.batteryVoltage)
        }

        fun vo2Data(maxMetDataMesg: MaxMetDataMesg): VO2Data? {
            // The `?: return null` inside the argument exits vo2Data itself, so a missing
            // updateTime returns null and no VO2Data is built.
            return VO2Data(
                maxMetDataMesg.updateTime?.let { updateTime ->
                    OffsetDateTime.ofInstant(Instant.ofEpochSecond(updateTime.toEpochSeconds()), ZoneOffset.UTC)
                } ?: return null,
                vO2Max = maxMetDataMesg.vo2Max,
            )
        }

        /**
         * A reading equal to this value is thrown away by spo2 instead of being stored.
         */
        val blankSpO2: Short = 240
        fun spo2(spo2DataMesg: Spo2DataMesg): Spo2Data? {
            // A message without a timestamp gives no record.
            val dateTime = spo2DataMesg.timestamp ?: return null
            val timestamp = OffsetDateTime.ofInstant(Instant.ofEpochSecond(dateTime.toEpochSeconds()), ZoneOffset.UTC)
            val reading = spo2DataMesg.readingSpo2
            // A reading equal to blankSpO2 gives null; any other reading is converted to Int.
            if (reading != null && reading == blankSpO2) {
                return null
            }
            return Spo2Data(timestamp, reading.toInt())
        }

        /**
         * Returns null when the start time or the elapsed time is missing or invalid. Each
         * optional field is checked against the FIT invalid value for its width (UINT8, UINT16 or
         * UINT32), and a match becomes null.
         */
        fun activity(sessionMesg: SessionMesg,
                     records: List<RecordData>,
                     laps: List<LapData>,
                     sets: List<SetData>,
                     sport: Sport): ActivityData? {
            val startTimestamp = sessionMesg.startTime.toOffsetDateTime()
            // The elapsed time is widened to Long before it is compared with Fit.UINT32_INVALID.
            val elapsedTime = sessionMesg.totalElapsedTime?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            // degrees() converts semicircles to degrees and gives null for Fit.SINT32_INVALID.
            val startLat = sessionMesg.startPositionLat.degrees()
            val startLon = sessionMesg.startPositionLong.degrees()
            val endLat = sessionMesg.endPositionLat.degrees()
            val endLon = sessionMesg.endPositionLong.degrees()
            val totalCalories = sessionMesg.totalCalories?.takeIf { it != Fit.UINT16_INVALID }
            val totalDistance = sessionMesg.totalDistance?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val averageSpeed = sessionMesg.enhancedAvgSpeed?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val maxSpeed = sessionMesg.enhancedMaxSpeed?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val averageHeartRate = sessionMesg.avgHeartRate?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val maxHeartRate = sessionMesg.maxHeartRate?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val minHeartRate = sessionMesg.minHeartRate?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            // decodeTemperature gives null for either of the two invalid byte codes.
            val averageTemperature = sessionMesg.avgTemperature.decodeTemperature()
            val maxTemperature = sessionMesg.maxTemperature.decodeTemperature()
            val minTemperature = sessionMesg.minTemperature.decodeTemperature()
            val averageCadence = sessionMesg.avgRunningCadence?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val maxCadence = sessionMesg.maxRunningCadence?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val averageAltitude = sessionMesg.enhancedAvgAltitude?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val minAltitude = sessionMesg.enhancedMinAltitude?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val maxAltitude = sessionMesg.enhancedMaxAltitude?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val totalAscent = sessionMesg.totalAscent?.takeIf { it != Fit.UINT16_INVALID }
            val totalDescent = sessionMesg.totalDescent?.takeIf { it != Fit.UINT16_INVALID }
            val totalCycles = sessionMesg.totalCycles?.takeIf { it != Fit.UINT32_INVALID }
            val averageSpo2 = sessionMesg.avgSpo2?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val averageStress = sessionMesg.avgStress?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val averageRespiration = sessionMesg.enhancedAvgRespirationRate?.takeIf { it.toInt() != Fit.UINT16_INVALID }
            val rootMeanSquareStdDevOfHRV = sessionMesg.rmssdHrv?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val standardDeviationOfHRV = sessionMesg.sdrrHrv?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val workoutFeel = sessionMesg.workoutFeel?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val workoutRpe = sessionMesg.workoutRpe?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val avgPowerInWatts = sessionMesg.avgPower?.takeIf { it != Fit.UINT16_INVALID }
            val maxPowerInWatts = sessionMesg.maxPower?.takeIf { it != Fit.UINT16_INVALID }

            // The required fields are checked only after every optional field has been read.
            if (startTimestamp == null || elapsedTime == null) {
                return null
            }

            // sport, subSport and sportType come from the Sport argument, not from the session
            // message.
            return ActivityData(
                startTimestamp = startTimestamp,
                elapsedTime = elapsedTime,
                sport = sport.sportName,
                subSport = sport.subSport,
                sportType = sport.sportType,
                startLatitude = startLat,
                startLongitude = startLon,
                endLatitude = endLat,
                endLongitude = endLon,
                cycles = totalCycles,
                distance = totalDistance, calories = totalCalories, averageSpeed = averageSpeed,
                maximumSpeed = maxSpeed,
                averageHeartRate = averageHeartRate, maximumHeartRate = maxHeartRate,
                minimumHeartRate = minHeartRate,
                averageCadence = averageCadence, maximumCadence = maxCadence,
                averageAltitude = averageAltitude,
                minimumAltitude = minAltitude, maximumAltitude = maxAltitude,
                ascent = totalAscent, descent = totalDescent,
                averageSpO2 = averageSpo2, averageStress = averageStress,
                averageRespiration = averageRespiration,
                rmssdHRV = rootMeanSquareStdDevOfHRV,
                sdrrHRV = standardDeviationOfHRV,
                averageTemperature = averageTemperature, maximumTemperature = maxTemperature,
                minimumTemperature = minTemperature,
                workoutFeel = workoutFeel, workoutRpe = workoutRpe,
                averagePowerInWatts = avgPowerInWatts, maximumPowerInWatts = maxPowerInWatts
            ).apply {
                // The given laps, sets and records are appended to the activity's internal lists
                // after it is built.
                _laps.addAll(laps)
                _sets.addAll(sets)
                _records.addAll(records)
            }
        }

        /**
         * Appends to whatever the result already holds, so calling it twice duplicates entries.
         * overnightSkinTemp is added only when it is non-null, and SleepResult exposes only the
         * first element of that list, so later additions are not visible there.
         */
        fun SleepResult.withCompositeTypes(
            intervals: List<SleepIntervalData> = emptyList(),
            assessments: List<SleepAssessmentData> = emptyList(),
            restlessness: List<SleepRestlessMomentData> = emptyList(),
            overnightSkinTemp: OvernightSkinTemperatureData? = null,
        ) {
            _sleepIntervalData.addAll(intervals)
            _sleepAssessmentData.addAll(assessments)
            _sleepRestlessMoments.addAll(restlessness)
            overnightSkinTemp?.let(_overnightSkinTemperatureData::add)
        }

        /**
         * Returns null unless both timestamps are present: a start with a null end gives null, and
         * so does a null start.
         */
        fun sleepInterval(
            startTimestamp: OffsetDateTime?,
            endTimestamp: OffsetDateTime?,
            sleepLevel: SleepLevel
        ): SleepIntervalData? =
            if (endTimestamp != null) {
                startTimestamp?.let {
                    SleepIntervalData(
                        startTimestamp = startTimestamp,
                        endTimestamp = endTimestamp,
                        sleepLevel = sleepLevel
                    )
                }
            } else null

        /**
         * Each restless timestamp is wrapped in its own SleepRestlessMomentData before everything
         * is attached to a new SleepResult with the given start and end.
         */
        fun sleepResults(sleepIntervalData: List<SleepIntervalData>,
                         sleepAssessmentData: List<SleepAssessmentData>,
                         sleepRestlessMoments: List<OffsetDateTime>,
                         startTimestamp: OffsetDateTime,
                         endTimestamp: OffsetDateTime,
                         overnightSkinTemperatureData: OvernightSkinTemperatureData?,
        ): SleepResult {
            return SleepResult(
                    startTimestamp = startTimestamp,
                    endTimestamp = endTimestamp).apply {
                val restlessness = sleepRestlessMoments.map { SleepRestlessMomentData(it) }
                withCompositeTypes(
                        sleepIntervalData,
                        sleepAssessmentData,
                        restlessness,
                        overnightSkinTemperatureData)
            }
        }

        /**
         * Missing score fields become 0. interruptionsScore and averageStressDuringSleep stay null
         * when absent. The start and end times come from the caller, not from the message.
         */
        fun sleepAssessment(assessment: SleepAssessmentMesg, startTimestamp: OffsetDateTime, endTimestamp: OffsetDateTime) =
                SleepAssessmentData(
                        startTimestamp = startTimestamp,
                        endTimestamp = endTimestamp,
                        awakeningsCount = assessment.awakeningsCount ?: 0,
                        awakeningsCountScore = assessment.awakeningsCountScore ?: 0,
                        awakeTimeScore = assessment.awakeTimeScore ?: 0,
                        combinedAwakeScore = assessment.combinedAwakeScore ?: 0,
                        deepSleepScore = assessment.deepSleepScore ?: 0,
                        lightSleepScore = assessment.lightSleepScore ?: 0,
                        overallSleepScore = assessment.overallSleepScore ?: 0,
                        remSleepScore = assessment.remSleepScore ?: 0,
                        sleepDurationScore = assessment.sleepDurationScore ?: 0,
                        sleepQualityScore = assessment.sleepQualityScore ?: 0,
                        sleepRecoveryScore = assessment.sleepRecoveryScore ?: 0,
                        sleepRestlessnessScore = assessment.sleepRestlessnessScore ?: 0,
                        interruptionsScore = assessment.interruptionsScore?.toInt(),
                        averageStressDuringSleep = assessment.averageStressDuringSleep?.toInt())

        /**
         * Returns null when the message has no timestamp or that timestamp holds no value. The
         * deviation and nightly values are copied as they are.
         */
        fun overnightTemperature(skinTemperatureOvernightMesg: SkinTempOvernightMesg): OvernightSkinTemperatureData? {
            if (skinTemperatureOvernightMesg.timestamp?.timestamp == null) {
                return null
            }
            return skinTemperatureOvernightMesg.timestamp.toOffsetDateTime()?.let { timestamp ->
                OvernightSkinTemperatureData(
                        timestamp = timestamp,
                        averageTemperatureChange = skinTemperatureOvernightMesg.averageDeviation,
                        sevenDayMeanOfAverageTemperatureChange =
                        skinTemperatureOvernightMesg.average7DayDeviation,
                        averageTemperature = skinTemperatureOvernightMesg.nightlyValue)
            }
        }

        /**
         * The duration is the message time in epoch seconds minus startTimestamp shifted by
         * 631065600 s, the same shift as wellnessData. A startTimestamp of 1000 becomes 631066600,
         * so a message at 631066660 gives 60. Returns null when the message has no timestamp, and
         * hasSteps is true only when cycles is above 0.
         */
        fun motionIntensity(mesg: MonitoringMesg, startTimestamp: Long): MotionIntensityData? {
            val timestamp = mesg.timestamp?.toOffsetDateTime()
            val timestampInSeconds = (timestamp?.toEpochSecond() ?: 0)
            val startUnixSeconds = startTimestamp + 631065600L
            val diff = timestampInSeconds - startUnixSeconds
            val duration = diff.takeIf { timestamp != null }?.toInt()
            val intensityLevel = mesg.intensity?.toInt()
            val activityType = HealthActivityType.activityTypeMapping[mesg.activityType]
            val hasSteps = (mesg.cycles ?: 0f) > 0f

            return if (timestamp != null && duration != null) {
                MotionIntensityData(timestamp, duration, activityType, intensityLevel, hasSteps)
            } else {
                null
            }
        }

        /**
         * Returns null only when the timestamp is missing. Every other field is set to null on its
         * own when it holds its invalid value.
         */
        fun record(message: RecordMesg): RecordData? {
            val timestamp = message.timestamp.toOffsetDateTime() ?: return null
            val latitude = message.positionLat.degrees()
            val longitude = message.positionLong.degrees()
            val altitude = message.enhancedAltitude?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val speed = message.enhancedSpeed?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val heartRate = message.heartRate?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            // The local cadence holds the cycles field, and runningCadence the cadence field.
            val cadence = message.cycles?.takeIf { it != Fit.UINT8_INVALID }
            val distance = message.distance?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val runningCadence = message.cadence?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val respirationRate = message.enhancedRespirationRate?.takeIf { it.toInt() != Fit.UINT16_INVALID }
            val stress = message.currentStress?.takeIf { it.toInt() != Fit.UINT16_INVALID }
            val temperature = message.temperature.decodeTemperature()
            val power = message.power?.takeIf { it != Fit.UINT16_INVALID }

            return RecordData(
                timestamp = timestamp,
                latitude = latitude, longitude = longitude,
                altitude = altitude, speed = speed,
                heartRate = heartRate, cycles = cadence?.toInt(), distance = distance,
                cadence = runningCadence, respiration = respirationRate,
                stress = stress,
                temperature = temperature,
                powerInWatts = power
            )
        }

        /**
         * A lap with a missing start time or elapsed time gives null. All other fields are
         * filtered the same way as in activity.
         */
        fun lap(message: LapMesg): LapData? {
            val startTimestamp = message.startTime.toOffsetDateTime()
            val elapsedTime = message.totalElapsedTime?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val startLatitude = message.startPositionLat.degrees()
            val startLongitude = message.startPositionLong.degrees()
            val endLatitude = message.endPositionLat.degrees()
            val endLongitude = message.endPositionLong.degrees()
            val cycles = message.totalCycles?.takeIf { it != Fit.UINT32_INVALID }
            val distance = message.totalDistance?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val calories = message.totalCalories?.takeIf { it != Fit.UINT16_INVALID }
            val averageSpeed = message.enhancedAvgSpeed?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val maximumSpeed = message.enhancedMaxSpeed?.takeIf { it.toLong() != Fit.UINT32_INVALID }
            val averageHeartRate = message.avgHeartRate?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val maximumHeartRate = message.maxHeartRate?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val averageCadence = message.avgCadence?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val maximumCadence = message.maxCadence?.takeIf { it != Fit.UINT8_INVALID }?.toInt()
            val averageTemperature = message.avgTemperature.decodeTemperature()
            val maximumTemperature = message.maxTemperature.decodeTemperature()
            val minimumTemperature = message.minTemperature.decodeTemperature()
            val avgPowerInWatts = message.avgPower?.takeIf { it != Fit.UINT16_INVALID }
            val maxPowerInWatts = message.maxPower?.takeIf { it != Fit.UINT16_INVALID }
            return if (startTimestamp == null || elapsedTime == null) {
                null
            } else {
                LapData(
                    startTimestamp = startTimestamp,
                    totalElapsedTime = elapsedTime,
                    startLatitude = startLatitude, startLongitude = startLongitude,
                    endLatitude = endLatitude, endLongitude = endLongitude,
                    cycles = cycles,
                    distance = distance, calories = calories, averageSpeed = averageSpeed,
                    maximumSpeed = maximumSpeed, averageHeartRate = averageHeartRate,
                    maximumHeartRate = maximumHeartRate,
                    averageCadence = averageCadence, maximumCadence = maximumCadence,
                    averageTemperature = averageTemperature, maximumTemperature = maximumTemperature,
                    minimumTemperature = minimumTemperature,
                    averagePowerInWatts = avgPowerInWatts, maximumPowerInWatts = maxPowerInWatts
                )
            }
        }

        /**
         * The duration is widened to Double. A missing timestamp or duration gives null.
         */
        fun set(message: SetMesg): SetData? {
            val startTimestamp = message.timestamp.toOffsetDateTime()
            val duration = message.duration?.takeIf { it.toLong() != Fit.UINT32_INVALID }?.toDouble()
            // Takes the first category entry other than 65534 and looks it up by position in
            // SetCategory. A null list, no such entry, or a position out of range falls back to
            // INVALID.
            val category = message.category?.firstOrNull { it != 65534 }
                ?.let { if (it == 65534) SetCategory.UNKNOWN else SetCategory.entries.getOrNull(it) }
                ?: SetCategory.INVALID
            // setType is used as a position in SetType.entries. A null or out-of-range value gives
            // INVALID.
            val type = message.setType?.let { SetType.entries.getOrNull(it.toInt()) ?: SetType.INVALID } ?: SetType.INVALID
            val repetitions = message.repetitions?.takeIf { it != Fit.UINT16_INVALID }

            return if (startTimestamp == null || duration == null) {
                null
            } else {
                SetData(startTimestamp = startTimestamp,
                        duration = duration,
                        category = category,
                        type = type,
                        repetitions = repetitions,)
            }
        }

        /**
         * The display name comes from the message's own name field.
         */
        fun sport(message: SportMesg): Sport {
            val sportType = Sport.SportType.sportTypeMapping[message.sport]
            val sportName = message.name
            val subSport = Sport.SubSport.subSportMapping[message.subSport]
            return Sport(sportType, sportName, subSport)
        }

        /**
         * Session messages have no name field here, so the name is the mapped sport type's enum
         * name, or null when the sport has no mapping.
         */
        fun sport(message: SessionMesg): Sport {
            val sportType = Sport.SportType.sportTypeMapping[message.sport]
            val sportName = sportType?.name
            val subSport = Sport.SubSport.subSportMapping[message.subSport]
            return Sport(sportType, sportName, subSport)
        }

        /**
         * Runs three steps in order: parse the events, keep only status changes, then fill every
         * minute. Input order is kept without sorting, so the later steps see events in the order
         * given.
         */
        fun List<RawEventData>.toWristStatus(): List<WristStatusData> {
            if (this.isEmpty()) {
                return Collections.emptyList()
            }

            // Parse all wrist status
            val parsedLogs = mutableListOf<WristStatusData>()
            for (rawEvent in this) {
                // An event whose id matches no WristStatus.eventNumber is skipped. Timestamps are
                // epoch seconds in UTC.
                val status = WristStatus.entries.firstOrNull { rawEvent.eventId == it.eventNumber }
                if (status != null) {
                    val time =
                        OffsetDateTime.ofInstant(Instant.ofEpochSecond(rawEvent.timestamp), ZoneOffset.UTC)
                    parsedLogs.add(WristStatusData(time, status))
                }
            }

            // Isolate log lines with status change.
            // Only keep the first log of each same status.
            val isolatedLogs = isolateStatusChanges(parsedLogs)

            // Align timestamp to full minute.
            // Every minute between start and end timestamps should have a status.
            return align(isolatedLogs)
        }

        /**
         * Isolate log lines with status change.
         * Only keep the first log of each same status.
         *
         * Example:
         *
         * INPUT:
         *  Time   Status
         *  12:00   OFF
         *  12:01   OFF
         *  12:02   ON
         *
         * OUTPUT:
         *  Time   Status
         *  12:00   OFF
         *  12:02   ON
         */
        private fun isolateStatusChanges(
            logs: List<WristStatusData>
        ): List<WristStatusData> {
            val filteredResults = ArrayList<WristStatusData>()

            var lastWristStatusData: WristStatusData? = null
            for (nextWristStatusData in logs) {
                // The first log is always kept, because the previous status starts as null and
                // every parsed status is non-null.
                if (nextWristStatusData.status != lastWristStatusData?.status) {
                    filteredResults.add(nextWristStatusData)
                }
                lastWristStatusData = nextWristStatusData
            }
            // The final raw log is skipped if it repeated a status, so it is added back to keep
            // the latest timestamp. For example, OFF at 12:00 and OFF at 12:01 give OFF at 12:00
            // and OFF at 12:01. last() cannot fail here, because any non-empty input has already
            // added its first element.
            if (lastWristStatusData != null && filteredResults.last() != lastWristStatusData) {
                filteredResults.add(lastWristStatusData) // to have the latest status
            }

            return filteredResults
        }

        /**
         * Align timestamp to full minute. Every minute between start and end timestamps should have a status.
         *
         * Example:
         *
         * INPUT:
         *  Time   Status
         *  12:00   OFF
         *  12:02   ON
         *
         * OUTPUT:
         *  Time   Status
         *  12:00   OFF
         *  12:01   OFF
         *  12:02   ON
         */
        private fun align(
            wristStatusData: List<WristStatusData>
        ): List<WristStatusData> {
            // Two days is 172800 seconds; longer gaps are not filled.
            val MAX_INTERPOLATION_INTERVAL = TimeUnit.DAYS.toSeconds(2)

            // Align timestamp to full minute.
            // Every minute between start and end timestamps should have a status.
            val alignedResults = mutableListOf<WristStatusData>()
            if (wristStatusData.isEmpty()) {
                return alignedResults
            }

            var lastWristStatusData: WristStatusData? = null
            // Filling starts at the first whole minute: 12:00:30 becomes 12:01:00.
            var alignedTimestamp = wristStatusData.first().timestamp.roundUpToMinutes()
            for (nextWristStatusData in wristStatusData) {
                if (lastWristStatusData != null) {
                    val lastStatusData = lastWristStatusData
                    // The gap is measured from the next minute still to be filled, not from the
                    // previous event's own time.
                    val interpolationInterval = Duration.between(alignedTimestamp, nextWristStatusData.timestamp).seconds

                    // For a gap of more than two days no fill entries are made, and filling
                    // resumes at the first whole minute after the next event.
                    if (interpolationInterval > MAX_INTERPOLATION_INTERVAL) {
                        // If interval between next log timestamp and previous timestamp is > MAX_INTERPOLATION_INTERVAL,
                        // back off interpolation and adjust aligned time to next timestamp

                        alignedTimestamp = nextWristStatusData.timestamp.roundUpToMinutes()
                    } else {
                        // Generate an entry for every minute before (next)
                        while (alignedTimestamp < nextWristStatusData.timestamp) {
                            // Skip duplicated timestamp
                            if (lastStatusData.timestamp != alignedTimestamp) {
                                // Fill entries carry the previous status. With OFF at 12:00:00 and
                                // ON at 12:02:30, the loop visits 12:00 (skipped because it equals
                                // OFF's time), then 12:01 and 12:02. That adds two OFF entries
                                // before ON at 12:02:30.
                                val newWristStatusData =
                                    WristStatusData(alignedTimestamp, lastStatusData.status)
                                alignedResults.add(newWristStatusData)
                            }
                            // alignedTimestamp is not reset after the loop, so filling toward the
                            // following event resumes from 12:03 in the example above.
                            alignedTimestamp = alignedTimestamp.plusSeconds(WS_INTERPOLATION_INTERVAL)
                        }
                    }
                }

                // Add (next)
                // only if it is not already the last entry
                if (alignedResults.isEmpty() || alignedResults.last() != nextWristStatusData) {
                    // equals is used so the same event is not added twice in a row.
                    alignedResults.add(nextWristStatusData)
                }

                lastWristStatusData = nextWristStatusData
            }

            return alignedResults
        }

        // Round up timestamp to next minute after to align to full minute
        private fun OffsetDateTime.roundUpToMinutes(): OffsetDateTime {
            // 12:00:00.000 stays as it is, while 12:00:00.001 and 12:00:30 both become 12:01:00.
            return if (second > 0 || nano > 0) {
                plusMinutes(1).truncatedTo(ChronoUnit.MINUTES)
            } else {
                this
            }
        }
    }
}
