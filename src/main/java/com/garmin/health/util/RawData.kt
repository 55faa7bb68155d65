/*
 * Mutable field store whose set operator simply delegates to put.
 */
package com.garmin.health.util

interface RawData {
    fun put(field: String, value: Any?)

    operator fun set(field: String, value: Any?) = put(field, value)

    fun clear()
}
