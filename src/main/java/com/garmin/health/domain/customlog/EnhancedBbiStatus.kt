package com.garmin.health.domain.customlog

/**
 * The status of the ENHANCED_BBI algorithm values.
 */
enum class EnhancedBbiStatus {
    /*
     * The algorithm calculates an acceptable BBI value when the sensor hub hears a beat on the PPG sensor but didn't receive enough information to definitively say this value was a true beat.
     */
    LOW_CONFIDENCE,
    /*
     * The algorithm calculates a BBI value based on when the normalized PPG value exceeds a dynamic threshold and goes back below that threshold. It's pretty confident that this BBI value is a true beat.
     */
    HIGH_CONFIDENCE,
    /*
     * The algorithm encounters a GAP, which means the algorithm wasn't able to measure BBI values during this period.
     */
    GAP;
}
