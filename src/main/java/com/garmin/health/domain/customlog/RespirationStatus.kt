package com.garmin.health.domain.customlog

/**
 * Respiration status types.
 *  - VALID: Valid respiration data.
 *  - INVALID: Invalid data.
 *  - LARGE_MOTION: Excessive motion level.
 *  - OFF_WRIST: Device is not being worn.
 *  - UNAVAILABLE: Respiration data not available.
 */
enum class RespirationStatus {
    /**
     * RespirationDataUtils maps its codes onto these. VALID covers every other reading.
     */
    VALID,
    INVALID,
    LARGE_MOTION,
    OFF_WRIST,
    UNAVAILABLE
}
