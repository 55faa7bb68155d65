/*
 * Picks auto-activity-detect events out of the FIT event stream and turns them into MoveIQ data
 * for the object delegate; every event with a timestamp is counted first, whatever its type.
 */
package com.garmin.health.listeners.wellness

import com.garmin.fit.Event
import com.garmin.fit.EventMesg
import com.garmin.fit.EventMesgListener
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.wellness.MoveIQData
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class MoveIQListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<MoveIQData>?,
) : DataProcessingListener<MoveIQData>(rawDelegate, objectDelegate), EventMesgListener {

  override val LOGGER: Logger = LoggerFactory.getLogger(MoveIQListener::class.java.simpleName)

  /**
   * The parameter is nullable, and a null event is ignored entirely.
   */
  override fun onMesg(eventMesg: EventMesg?) {
    eventMesg?.let {
      it.timestamp?.let { timestamp -> countMesg(it, timestamp.toEpochSeconds()) }
      // Any other event type stops here after counting, so only auto-detect events reach
      // ConstructorUtils.moveIq, whose null result is dropped.
      if (it.event != Event.AUTO_ACTIVITY_DETECT) return@let
      ConstructorUtils.moveIq(it)?.let { data -> objectDelegate?.process(data) }
    }
  }
}
