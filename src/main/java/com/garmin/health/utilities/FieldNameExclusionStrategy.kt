/*
 * Tells Gson to leave out every field, in any class, whose name equals the given name; no class is
 * skipped as a whole.
 */
package com.garmin.health.utilities

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class FieldNameExclusionStrategy(private val fieldToExclude: String) : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        return f.name == fieldToExclude
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }
}
