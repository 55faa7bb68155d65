package com.garmin.health.domain.customlog

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A message from the sensor hub to indicate some type of event during the CustomLog, such as a state
 * change from stationary to moving.
 */
data class LoggingEventData(
    var timestamp: OffsetDateTime = OffsetDateTime.MIN,
    var eventType: LoggingEventType = LoggingEventType.UNKNOWN
) : Data {

    /**
     * Restores the constructor defaults, so the event type reads UNKNOWN again.
     */
    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        timestamp = OffsetDateTime.MIN
        eventType = LoggingEventType.UNKNOWN
    }

    companion object {

        /**
         * Being const, this string is inlined into callers, so changing it needs them rebuilt.
         */
        const val TYPE_NAME = "EVENT_DATA"
    }
}
