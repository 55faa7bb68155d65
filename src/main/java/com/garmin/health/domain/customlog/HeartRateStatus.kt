package com.garmin.health.domain.customlog

/**
 * The status of the BPM values.
 */
enum class HeartRateStatus {

    /*
     * The algorithm is searching for a lock on the heart rate value.
     */
    SEARCHING,

    /*
     * The algorithm has locked on a heart rate value.
     */
    LOCKED;

}
