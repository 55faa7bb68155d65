package com.garmin.health.domain.customlog

/**
 * Skin temperature status types.
 *  - VALID: Valid skin temperature data.
 *  - NIGHTLY_INVALID_NOT_ENOUGH_DATA: Nightly Skin Temperature not yet calculated because does
 *     not have enough data to evaluate variation of skin temperature during the night.
 *  - INVALID_NOT_YET_CALCULATED: Not enough data to calculate baseline.
 *  - INVALID_IN_SLEEP_PERIOD: We recognize that the person is asleep.
 *  - NOT_ENOUGH_DATA: Not enough skin temperature data.
 *  - INVALID: Invalid skin temperature data.
 */
enum class SkinTemperatureStatus {
    /**
     * SkinTemperatureData starts with INVALID and clear() resets it to INVALID, so VALID appears
     * only when set explicitly.
     */
    VALID,
    NIGHTLY_INVALID_NOT_ENOUGH_DATA,
    INVALID_NOT_YET_CALCULATED,
    INVALID_IN_SLEEP_PERIOD,
    NOT_ENOUGH_DATA,
    INVALID
}
