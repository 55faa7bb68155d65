/*
 * Provides RawData records and accepts each one for processing.
 */
package com.garmin.health.processors

import com.garmin.health.util.RawData

interface RawDataProcessingDelegate {
    fun provideRawData(): RawData
    fun process(data: RawData)
}
