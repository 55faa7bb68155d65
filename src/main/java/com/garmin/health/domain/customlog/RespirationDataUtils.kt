package com.garmin.health.domain.customlog

/**
 * Respiration data utils.
 */
object RespirationDataUtils {
    /**
     * These codes arrive in the same float field as the rate, so zero and these negatives are
     * statuses, not breath counts.
     */
    const val INVALID_READING = 0
    const val VALID_READING = 1
    const val INVALID_HIGH_MOTION = -1
    const val INVALID_OFF_WRIST = -2
    const val UNAVAILABLE = -3

    /**
     * Translate respiration status.
     *
     * @return Respiration status enum.
     */
    @JvmSynthetic
    fun Float?.respirationStatus(): RespirationStatus {
        // toInt() truncates toward zero, so -1.7 becomes -1 (LARGE_MOTION) and 0.9 becomes 0
        // (INVALID). A value that matches no code, such as 14.0, is VALID.
        return when (this?.toInt()) {
            null -> RespirationStatus.UNAVAILABLE
            INVALID_READING -> RespirationStatus.INVALID
            INVALID_HIGH_MOTION -> RespirationStatus.LARGE_MOTION
            INVALID_OFF_WRIST -> RespirationStatus.OFF_WRIST
            UNAVAILABLE -> RespirationStatus.UNAVAILABLE
            else -> RespirationStatus.VALID
        }
    }

    /**
     * Translate respiration rate.
     * Valid data means respiration data is available, otherwise null is received.
     *
     * @return Respiration rate value of breaths per minute.
     */
    @JvmSynthetic
    fun Float?.respirationRate(): Float? {
        // Truncation works the same way here: 0.5 becomes 0 and yields null, while 14.5 is
        // returned unchanged.
        return when (this?.toInt()) {
            INVALID_READING,
            INVALID_HIGH_MOTION,
            INVALID_OFF_WRIST,
            UNAVAILABLE -> null
            else -> this
        }
    }
}
