/*
 * String constants naming data fields, grouped by comments into common, stress, respiration,
 * steps, heart rate, events and movement sections. Several names differ only slightly, so check a
 * constant's value rather than its name.
 */
package com.garmin.health.util

object Fields {
    // Common
    const val ADDRESS = "mac_address"
    const val TIMESTAMP = "unix_timestamp"
    const val TIMESTAMP_MS = "unix_timestamp_ms"

    const val START_TIMESTAMP = "unix_start_timestamp"
    const val END_TIMESTAMP = "unix_end_timestamp"

    // Stress
    const val STRESS_SCORE = "stress_score"

    // Respiration
    const val RESPIRATION = "respiration_value"

    // Steps
    const val STEP_COUNT = "step_count"
    const val TOTAL_STEPS = "total_steps"

    const val DURATION = "duration_sec"

    // Heart Rate
    const val HEART_RATE = "heart_rate"
    /**
     * Has the same value as ENHANCED_BBI_STATUS, so both names select one key wherever they are
     * used as keys.
     */
    const val HR_STATUS = "status_value"

    const val INSTANCE_VALUE = "instance_value"

    const val TOTAL_ENERGY = "total_energy"

    const val ZC = "zero_crossing_count"
    const val TIME_ABOVE_THRESH = "time_above_threshold"
    const val TIME_ELAPSED = "time_elapsed"
    /**
     * Distinct from TOTAL_ENERGY, whose value puts the two words in the reverse order.
     */
    const val ENERGY_TOTAL = "energy_total"
    const val DEADBAND = "deadband"

    // Events
    const val BBI = "bbi"
    const val SPO2 = "pulse_ox"
    const val TEMPERATURE = "temperature"
    const val STATUS = "status"
    const val ENHANCED_BBI_TIME = "time"
    const val ENHANCED_BBI_STATUS = "status_value"
    const val MICRO_FRACTION = "micro_fractional"
    const val INTERVAL_VALUE = "interval_value"

    // Movement
    const val ACCEL_JSON = "accel_array_json"
    const val GYRO_JSON = "gyro_array_json"
    const val PPG_JSON = "ppg_array_json"
    const val EVENT = "event"
}
