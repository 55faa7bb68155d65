/*
 * Receives processed data through one persist method per data kind. Each method takes a list of
 * records, or a single metadata object, and returns a nullable Throwable. Every method is open,
 * and its default returns null without storing anything. A subclass therefore overrides only the
 * kinds it wants, and every other kind is silently discarded.
 */
package com.garmin.health.processing

import com.garmin.health.domain.FileMetadata
import com.garmin.health.domain.activity.ActivityData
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
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.domain.wellness.BatteryData
import com.garmin.health.domain.wellness.MotionIntensityData
import com.garmin.health.domain.wellness.MoveIQData
import com.garmin.health.domain.wellness.RestingHeartRateData
import com.garmin.health.domain.wellness.VO2Data
import com.garmin.health.domain.wellness.WellnessData

/**
 * Declared abstract even though no member is abstract. It cannot be instantiated directly, but an
 * empty subclass or object expression compiles and drops all data.
 */
abstract class ProcessedDataCapabilities {
    /**
     * This is the only method that takes a single value rather than a list.
     */
    open fun persistFileMetadata(metadata: FileMetadata): Throwable? = null

    open fun persistBbi(hrv: List<BbiData>): Throwable? = null

    open fun persistHeartRate(heartRate: List<HeartRateData>): Throwable? = null

    open fun persistSteps(steps: List<StepData>): Throwable? = null

    /**
     * Stress records also have persistWellnessStress. A receiver that wants every StressData must
     * override both, since each default discards its list.
     */
    open fun persistStress(stress: List<StressData>): Throwable? = null

    open fun persistZeroCrossings(zc: List<ZeroCrossingData>): Throwable? = null

    open fun persistActigraphy(actigraphy: List<ActigraphyData>): Throwable? = null

    /**
     * Spo2Data has a second entry point, persistWellnessSpo2. Overriding only one of them leaves
     * the other on the discarding default.
     */
    open fun persistSpo2(spo2: List<Spo2Data>): Throwable? = null

    /**
     * Shares RespirationData with persistWellnessRespiration, so the caller, not the element type,
     * decides which method receives a batch.
     */
    open fun persistRespiration(respiration: List<RespirationData>): Throwable? = null

    open fun persistAccelerometer(accelerometer: List<AccelerometerData>): Throwable? = null

    open fun persistGyroscope(gyroscope: List<GyroscopeData>): Throwable? = null

    open fun persistPpg(ppg: List<PpgData>): Throwable? = null

    open fun persistEnhancedBbi(enhancedbbi: List<EnhancedBbiData>): Throwable? = null

    open fun persistWristStatus(wristStatus: List<WristStatusData>): Throwable? = null

    open fun persistLoggingEventData(eventData: List<LoggingEventData>): Throwable? = null

    open fun persistSkinTemperature(skinTemp: List<SkinTemperatureData>): Throwable? = null

    /**
     * Takes the general WellnessData type and is separate from the per-kind wellness methods below
     * it, such as persistMotionIntensity.
     */
    open fun persistWellnessData(data: List<WellnessData>): Throwable? = null

    open fun persistMotionIntensity(data: List<MotionIntensityData>): Throwable? = null

    open fun persistRestingHeartRate(restingHeartRate: List<RestingHeartRateData>): Throwable? = null

    open fun persistBatteryLevel(batteryLevel: List<BatteryData>): Throwable? = null

    open fun persistMoveIq(moveIq: List<MoveIQData>): Throwable? = null

    open fun persistWellnessRespiration(respiration: List<RespirationData>): Throwable? = null

    open fun persistWellnessSpo2(spo2: List<Spo2Data>): Throwable? = null

    open fun persistWellnessStress(stress: List<StressData>): Throwable? = null

    open fun persistVo2(vo2max: List<VO2Data>): Throwable? = null

    open fun persistActivity(activity: List<ActivityData>) : Throwable? = null

    open fun persistSleep(sleep: List<SleepResult>): Throwable? = null
}
