package com.garmin.health.domain.customlog

import com.garmin.health.util.Data

import java.time.OffsetDateTime

/**
 * Data class for storing the zero crossings (and related features) from a single accelerometer axis.
 *
 * Intended for use as a member of domain class
 * [com.garmin.health.domain.customlog.CollectionPeriodZeroCrossing].
 *
 * Characteristics of the raw accelerometer data that can be inferred from zero crossing analysis include:
 * - how often the accelerometer was above vs. below a baseline,
 * - how far away from the baseline the samples regularly are,
 * - the largest "spikes" in either direction.
 *
 * Activity-level features computed from the zero crossing analysis include:
 * - how often a significant impact could have occurred,
 * - the most likely impact direction.
 *
 * @property startTimestamp Timestamp at the start of the time window represented by this sample.
 * @property endTimestamp Timestamp at the end of window.
 * @property totalEnergy Total of the absolute value of all zero crossing values.
 * @property zeroCrossingCount How many times the signal changed sign.
 * @property deadband
 *    As a denoising technique, a non-zero sample was only eligible to be considered a
 *    "zero crossing" if its absolute value is above this value. When computing the absolute value sum of
 *    (magnitude above the deadband), [deadband] is subtracted off.
 *    This value is therefore representative of the smallest "spikes" distance above "silence"
 *    that may have registered in the input signal.
 */
data class ZeroCrossingData(
    var startTimestamp: OffsetDateTime = OffsetDateTime.MIN,
    var endTimestamp: OffsetDateTime = OffsetDateTime.MIN,
    var totalEnergy: Int = -1,
    var zeroCrossingCount: Int = -1,
    var deadband: Int = 50
) : Data {
    /**
     * Must restore exactly the constructor defaults, so a cleared instance equals
     * ZeroCrossingData(). Change both places together.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        // OffsetDateTime.MIN marks a window boundary that has not been set.
        startTimestamp = OffsetDateTime.MIN
        endTimestamp = OffsetDateTime.MIN
        // -1 marks "not computed". A sum of absolute values and a count cannot be negative, so it
        // is never mistaken for real data.
        totalEnergy = -1
        zeroCrossingCount = -1
        // The deadband returns to its 50 default, not to a sentinel, because it is a threshold
        // setting rather than a measured result.
        deadband = 50
    }
}
