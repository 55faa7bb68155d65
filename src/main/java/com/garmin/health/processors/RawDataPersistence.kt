package com.garmin.health.processors

import com.garmin.health.domain.DataType
import com.garmin.health.processing.ProcessedDataCapabilities
import com.garmin.health.util.RawData

/**
 * Stand-in for raw data persistence: stores nothing and only reports progress.
 *
 * @param type of data being persisted
 * @param persistenceCapability capability the data would be persisted with
 * @param didProgress called each time a batch of raw data arrives
 */
internal class RawDataPersistence(private val type: DataType,
                                  private val persistenceCapability: ProcessedDataCapabilities,
                                  private val didProgress: (() -> Unit)?) : (List<RawData>?) -> Throwable? {
    /**
     * Progress is reported once per call, even for a null or empty list. A failure is never
     * returned.
     */
    override fun invoke(data: List<RawData>?): Throwable? {
        didProgress?.invoke()
        return null
    }
}
