package com.garmin.health.util

import com.garmin.fit.DateTime

/**
 * @return the equivalent epoch time in milliseconds (unix timestamp)
 */
fun DateTime.toEpochMillis(): Long {
    val EPOCH_2000 = 631065600000L

    // The timestamp is in seconds, so 1 becomes 631065601000 ms.
    return EPOCH_2000 + timestamp*1000
}

fun DateTime.toEpochSeconds(): Long {
    return toEpochMillis() / 1000
}
