package com.garmin.health.util

interface RawData {
    /**
     * The value may be null.
     */
    fun put(field: String, value: Any?)

    fun clear()
}
