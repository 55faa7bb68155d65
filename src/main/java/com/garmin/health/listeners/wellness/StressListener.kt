/*
 * Takes stress-level FIT messages from one device and turns them into StressData objects. It
 * counts each message that carries a timestamp, then converts it through ConstructorUtils.stress
 * and passes the result to the optional object delegate.
 */
package com.garmin.health.listeners.wellness

import com.garmin.fit.StressLevelMesg
import com.garmin.fit.StressLevelMesgListener
import com.garmin.health.domain.customlog.StressData
import com.garmin.health.domain.utilities.ConstructorUtils
import com.garmin.health.listeners.DataProcessingListener
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class StressListener(
    override val deviceIdentifier: String,
    rawDelegate: RawDataProcessingDelegate?,
    objectDelegate: ObjectProcessingDelegate<StressData>?,
    ) : DataProcessingListener<StressData>(rawDelegate, objectDelegate), StressLevelMesgListener {

    override val LOGGER: Logger = LoggerFactory.getLogger(StressListener::class.java.simpleName)

    /**
     * A message with no stress level time is skipped by the count but still converted. A null
     * conversion result is dropped and never reaches the delegate.
     */
    override fun onMesg(stressLevelMesg: StressLevelMesg) {
        // count
        stressLevelMesg.apply { if (stressLevelTime != null) countMesg(this, stressLevelTime.toEpochSeconds()) }

        // process
        ConstructorUtils.stress(stressLevelMesg)?.let {
            objectDelegate?.process(it)
        }
    }
}
