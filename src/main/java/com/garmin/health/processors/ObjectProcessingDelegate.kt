/*
 * Hands out objects of type T and takes them back for processing.
 */
package com.garmin.health.processors

import com.garmin.health.util.Data

interface ObjectProcessingDelegate<T : Data> {
    fun provideObject(): T
    fun process(dataObject: T)
}
