/*
 * Base class for FIT message listeners. Subclasses call countMesg for each message they handle,
 * which tallies messages by name and widens a running timestamp window. done() logs those tallies
 * and the window, then resets them so the same listener can process another file. The two
 * delegates are kept for subclasses to hand their results to.
 */
package com.garmin.health.listeners

import com.garmin.fit.Mesg
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.Data
import com.garmin.health.util.LoggerFactory
import org.slf4j.Logger
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

abstract class DataProcessingListener<T : Data>(
  protected val rawDelegate: RawDataProcessingDelegate?,
  protected val objectDelegate: ObjectProcessingDelegate<T>?,
) {

  /**
   * Keyed by the message name, holding how many messages of that name arrived since the last
   * done().
   */
  private val counters = mutableMapOf<String, AtomicInteger>()

  abstract val LOGGER: Logger
  abstract val deviceIdentifier: String

  /**
   * Null means no timestamped message has been counted yet.
   */
  val maxTimestamp = AtomicReference<Long?>(null)
  val minTimestamp = AtomicReference<Long?>(null)

  protected fun countMesg(mesg: Mesg, timestamp: Long? = null) {
    counters.computeIfAbsent(mesg.name) { AtomicInteger() }.incrementAndGet()
    if (timestamp != null) {
      // A null bound is treated as no bound, so the first timestamp sets both ends; for example,
      // 100 then 90 leaves min 90 and max 100.
      maxTimestamp.set(max(timestamp, maxTimestamp.get() ?: Long.MIN_VALUE))
      minTimestamp.set(min(timestamp, minTimestamp.get() ?: Long.MAX_VALUE))
    }
  }

  open fun done() {
    LOGGER.debug("Processing complete, listing mesg callbacks received by listener...")
    LOGGER.debug("[$deviceIdentifier] File Processing Complete! minTs=${minTimestamp.get()} maxTs=${maxTimestamp.get()}")

    counters.forEach {
      val mesg = "[$deviceIdentifier] Received ${it.value.get()} ${it.key} mesgs"
      LOGGER.debug(mesg)
      LoggerFactory.FILE_LOGGER?.invoke(mesg)
    }
    // Resetting here lets the listener start a fresh count for the next file.
    counters.clear()
    minTimestamp.set(null)
    maxTimestamp.set(null)
  }
}
