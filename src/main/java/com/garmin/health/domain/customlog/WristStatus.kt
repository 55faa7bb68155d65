package com.garmin.health.domain.customlog

/**
 * WristStatus
 * ------------
 * Wrist status events, identified by their event number.
 *
 * Event Number values:
 * 22 : Wrists status on
 * 23 : Wrists status off
 * 24 : Wrists status unknown
 */
enum class WristStatus(val eventNumber: Int) {
    /**
     * On Wrist
     * The device is worn on the wrist.
     */
    ON_WRIST(22),
    /**
     * Off Wrist
     * The device is not worn on the wrist.
     */
    OFF_WRIST(23),
    /**
     * Unknown
     * The wrist status is not known.
     */
    UNKNOWN(24)
}
