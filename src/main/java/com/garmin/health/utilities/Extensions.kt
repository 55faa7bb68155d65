package com.garmin.health.utilities

import java.util.concurrent.TimeUnit

/**
 * TimeUnit truncates toward zero: 1,999,999 nanos gives 1 milli and 1,999 micros.
 */
object Extensions {

  /**
   * Converts nano seconds to millis
   *
   * @return millis
   */
  fun Int.nanoToMillis(): Long = TimeUnit.NANOSECONDS.toMillis(this.toLong())

  /**
   * Converts nano seconds to micros
   *
   * @return micros
   */
  fun Int.nanoToMicros(): Long = TimeUnit.NANOSECONDS.toMicros(this.toLong())
}
