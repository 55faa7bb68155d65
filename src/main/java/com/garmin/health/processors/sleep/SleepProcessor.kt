/*
 * Gathers sleep results for one device from several FIT message kinds and pushes them into the
 * DataProcessor pipeline when a file finishes. One SleepListener is registered for sleep
 * assessment, sleep level, overnight skin temperature and event messages and builds up its results
 * list. At file end, each collected result goes through the inherited process before the base
 * class runs its own end-of-file step.
 */
package com.garmin.health.processors.sleep

import com.garmin.fit.EventMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.SkinTempOvernightMesgListener
import com.garmin.fit.SleepAssessmentMesgListener
import com.garmin.fit.SleepLevelMesgListener
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.listeners.sleep.SleepListener
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

internal class SleepProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<SleepResult>) -> Throwable?)?
) : DataProcessor<SleepResult, SleepListener>(processRawData, processObjects, bufferSize) {

    /**
     * Created once per instance, unlike the companion loggers in the HSA processors; named after
     * the simple class name.
     */
    override val LOGGER: Logger = LoggerFactory.getLogger(SleepProcessor::class.java.simpleName)

    override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: SleepListener) {
        // One listener is registered four times, once per message interface, so it sees all four
        // message kinds; each cast throws ClassCastException if SleepListener lacks that
        // interface.
        mesgBroadcaster.addListener(listener as SleepAssessmentMesgListener)
        mesgBroadcaster.addListener(listener as SleepLevelMesgListener)
        mesgBroadcaster.addListener(listener as SkinTempOvernightMesgListener)
        mesgBroadcaster.addListener(listener as EventMesgListener)
    }

    private fun processSleepResults() {
        // Passes every result the inherited listener has gathered to process, in list order; an
        // empty list processes nothing.
        listener.results.forEach { result ->
            process(result)
        }
    }

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<SleepResult>?
    ): SleepListener {
        return SleepListener(deviceIdentifier, rawDelegate, objectDelegate)
    }

    override fun allocObject(): SleepResult {
        return SleepResult()
    }

    override fun finishProcessingFile() {
        LOGGER.debug("finishProcessingFile()")
        // Results are drained before calling super, so they enter the base class's handling before
        // its end-of-file step runs; reversing the two calls would run that step without them.
        processSleepResults()

        super.finishProcessingFile()
    }
}
