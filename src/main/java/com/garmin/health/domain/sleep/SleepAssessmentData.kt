package com.garmin.health.domain.sleep

import com.garmin.health.util.Data

import java.time.OffsetDateTime

/**
 * Contains sleep assessment.
 *
 * @property startTimestamp start time for the current sleep.
 * @property endTimestamp end time for the current sleep.
 * @property awakeningsCount number of times the device detected user awakes during this sleep.
 * @property awakeningsCountScore sleep count score, an index in a range of 1-100 of the number of
 * awakenings. High scores mean fewer awakenings and indicate better sleep.
 * @property awakeTimeScore sleep awake time score, an index in a range of 1-100 describing what
 * proportion of the user’s sleep timeframe was spent in an awoken state. High scores mean less
 * time spent awake and indicates better sleep.
 * @property combinedAwakeScore Sleep awakening/wakefulness score, an index in a range of 1-100
 * calculated based on the sum of the number of awakenings and the time spent awake during the
 * user’s sleep timeframe. High scores mean fewer awake times related to the number of awakenings
 * and indicate better sleep.
 * @property deepSleepScore Sleep deep sleep score, an index in a range of 1-100 describing how
 * much the user’s sleep involves deep sleep. High scores mean the user’s sleep is more focused in
 * the deep sleep stage and indicate better sleep.
 * @property lightSleepScore Sleep light sleep score, an index in a range of 1-100 describing how
 * much the user’s sleep involves light sleep. High scores mean the user’s sleep is more focused in
 * the light sleep stage and indicate better sleep.
 * @property overallSleepScore An index in a range of 1-100 describing the user’s sleep overall.
 * High scores are closed to sleep quality score and indicate better sleep.
 * @property remSleepScore Sleep index in rem phase.
 * Sleep Rapid Eye Movement score, an index in a range of 1-100 describing how much the user’s
 * sleep involves REM sleep. High scores mean the user’s sleep is more focused in the REM sleep
 * stage and indicate better sleep.
 * @property sleepDurationScore Sleep duration score, an index in a range of 1-100 describing the
 * length of the user’s sleep. High scores mean a better length of sleep and indicate better sleep.
 * @property sleepQualityScore Sleep quality score, an index in a range of 1-100 describing the
 * user’s general sleep quality. High scores mean a higher general rating of sleep quality and
 * indicate better sleep.
 * @property sleepRecoveryScore Sleep recovery/naps score, an index in a range of 1-100 describing
 * how much the user’s sleep timeframe involves naps as a proportion of their total sleep duration.
 * High scores mean there is less corresponding naps and indicate better sleep.
 * @property sleepRestlessnessScore Sleep restlessness score, an index in a range of 1-100
 * describing how much the user’s sleep involves movement while asleep based on HR and movement
 * variability. High scores mean there is lower movement during sleep and indicate better sleep.
 * @property interruptionsScore Sleep interruptions score, an index in a range of 1-100 describing
 * how much the user’s sleep has breathing/HR irregularities as a proportion of their total sleep
 * duration.
 * @property averageStressDuringSleep average stress level for this sleep.
 */
data class SleepAssessmentData(
    val startTimestamp: OffsetDateTime,
    val endTimestamp: OffsetDateTime,
    val awakeningsCount: Int,
    val awakeningsCountScore: Int,
    val awakeTimeScore: Int,
    val combinedAwakeScore: Int,
    val deepSleepScore: Int,
    val lightSleepScore: Int,
    val overallSleepScore: Int,
    val remSleepScore: Int,
    val sleepDurationScore: Int,
    val sleepQualityScore: Int,
    val sleepRecoveryScore: Int,
    val sleepRestlessnessScore: Int,
    val interruptionsScore: Int?,
    val averageStressDuringSleep: Int?,
) : Data {

    /**
     * Only forwards to Data.clear(), so behaviour is whatever the interface default does. The
     * override exists to carry the Deprecated annotation, so every call to clear() on this type
     * raises a deprecation warning. Removing it drops the warning without changing behaviour. All
     * properties are vals, so clear() cannot reassign any of them here. The data class equals,
     * hashCode and copy cover all sixteen constructor properties. That includes the two nullable
     * ones, interruptionsScore and averageStressDuringSleep, where null and any number compare
     * unequal.
     */
    @Deprecated("Deprecating to avoid documentation") override fun clear() { super.clear() }
}
