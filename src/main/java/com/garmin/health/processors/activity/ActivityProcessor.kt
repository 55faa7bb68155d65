/*
 * Builds ActivityData for one device from FIT lap, record, session, sport, activity, set and HRV
 * messages. The base DataProcessor gets an ActivityListener from constructListener, and the
 * optional activityProcessing delegate goes only to that listener. registerListener subscribes the
 * listener to all seven message types. When a file ends, each result the listener gathered is
 * passed to process, and only then does the base class finish.
 */
package com.garmin.health.processors.activity

import com.garmin.fit.ActivityMesgListener
import com.garmin.fit.HrvMesgListener
import com.garmin.fit.LapMesgListener
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.RecordMesgListener
import com.garmin.fit.SessionMesgListener
import com.garmin.fit.SetMesgListener
import com.garmin.fit.SportMesgListener
import com.garmin.health.domain.activity.ActivityData
import com.garmin.health.listeners.activity.ActivityListener
import com.garmin.health.processing.ActivityProcessingDelegate
import com.garmin.health.processors.DataProcessor
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.RawData
import org.slf4j.Logger

class ActivityProcessor(
    private val deviceIdentifier: String,
    bufferSize: Int,
    processRawData: ((List<RawData>) -> Throwable?)?,
    processObjects: ((List<ActivityData>) -> Throwable?)?,
    private val activityProcessing: ActivityProcessingDelegate?

) : DataProcessor<ActivityData, ActivityListener>(processRawData, processObjects, bufferSize) {

    /**
     * There is no companion here, so the getter asks LoggerFactory for a logger on every access.
     */
    override val LOGGER: Logger
        get() = LoggerFactory.getLogger(ActivityProcessor::class.java.simpleName)

    public override fun registerListener(mesgBroadcaster: MesgBroadcaster, listener: ActivityListener) {
        LOGGER.debug("registerListener()")
        // Each cast selects one addListener overload; the listener implements all seven
        // interfaces, so an uncast argument would be ambiguous.
        mesgBroadcaster.addListener(listener as LapMesgListener)
        mesgBroadcaster.addListener(listener as RecordMesgListener)
        mesgBroadcaster.addListener(listener as SessionMesgListener)
        mesgBroadcaster.addListener(listener as SportMesgListener)
        mesgBroadcaster.addListener(listener as ActivityMesgListener)
        mesgBroadcaster.addListener(listener as SetMesgListener)
        mesgBroadcaster.addListener(listener as HrvMesgListener)
    }

    override fun finishProcessingFile() {
        // Results go through process before super, so the base class finishes only after they are
        // handed over.
        listener
            .getResults()
            .forEach(::process)

        super.finishProcessingFile()
    }

    override fun constructListener(
        rawDelegate: RawDataProcessingDelegate?,
        objectDelegate: ObjectProcessingDelegate<ActivityData>?)
            = ActivityListener(deviceIdentifier, rawDelegate, objectDelegate, activityProcessing)

    override fun allocObject() = ActivityData()

}
