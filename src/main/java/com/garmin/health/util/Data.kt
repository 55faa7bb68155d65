package com.garmin.health.util

/**
 * Interface defining methods for management of data returned after processing of data files.
 */
interface Data {
    /**
     * The default does nothing, so implementers need not override it.
     */
    @Deprecated("Deprecating to avoid documentation")
    fun clear() {
    }
}
