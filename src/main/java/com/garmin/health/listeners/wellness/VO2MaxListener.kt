/*
 * Handles max-met FIT messages from one device in the same order as the stress listener. It counts
 * each message that has an update time, builds a VO2Data through ConstructorUtils.vo2Data and
 * passes it to the optional object delegate.
 */
package com.garmin.health.listeners.wellness

import com.garmin.fit.MaxMetDataMesg
import com.garmin.fit.MaxMetDataMesgListener
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.domain.wellness.VO2Data
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class VO2MaxListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<VO2Data>?,
    ) : DataProcessingListener<VO2Data>(rawDelegate, objectDelegate), MaxMetDataMesgListener {

    override val LOGGER: Logger = LoggerFactory.getLogger(VO2MaxListener::class.java.simpleName)

    override fun onMesg(maxMetDataMesg: MaxMetDataMesg) {
        // count
        maxMetDataMesg.apply { if (updateTime != null) countMesg(this, updateTime.toEpochSeconds()) }

        // This debug line is logged for every message, whether or not it converts.
        LOGGER.debug("onMesg()")

        // process
        ConstructorUtils.vo2Data(maxMetDataMesg)?.let {
            objectDelegate?.process(it)
            // Runs even when objectDelegate is null, but is skipped when vo2Data returns null.
            LOGGER.debug("vo2max: {}", it)
        }
    }
}
