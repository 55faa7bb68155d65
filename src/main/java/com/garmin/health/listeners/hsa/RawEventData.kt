/*
 * Holds a device address, timestamp and event id; the no-argument constructor and clear() reset
 * them to sentinel values.
 */
package com.garmin.health.listeners.hsa

import com.garmin.health.util.Data

data class RawEventData(
        var address: String,
        var timestamp: Long,
        var eventId: Int
) : Data {

    constructor() : this("", Long.MIN_VALUE, -1)

    @Deprecated("Deprecating to avoid documentation")
    override fun clear() {
        address = ""
        timestamp = Long.MIN_VALUE
        eventId = -1
    }
}
