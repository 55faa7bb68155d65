package com.garmin.health.domain.customlog

import com.garmin.health.util.RawData

/**
 * Raw values of one logged entry, keyed by field name. Instances are pooled and cleared for reuse.
 */
class Raw : RawData {
    private val values = mutableMapOf<String, Any?>()

    override fun put(field: String, value: Any?) {
        values[field] = value
    }

    override fun clear() = values.clear()
}
