/*
 * Callbacks for activity-related FIT messages, one per message type. Every method has an empty
 * default body, so an implementer overrides only the types it needs and the rest are ignored.
 */
package com.garmin.health.processing

import com.garmin.fit.ActivityMesg
import com.garmin.fit.HrvMesg
import com.garmin.fit.LapMesg
import com.garmin.fit.RecordMesg
import com.garmin.fit.SessionMesg
import com.garmin.fit.SetMesg
import com.garmin.fit.SportMesg

interface ActivityProcessingDelegate {
    fun processSessionMesg(sessionMesg: SessionMesg) {}
    fun processLapMesg(lapMesg: LapMesg) {}
    fun processRecordMesg(recordMesg: RecordMesg) {}
    fun processSetMesg(setMesg: SetMesg) {}
    fun processHrvMesg(hrvMesg: HrvMesg) {}
    fun processSportMesg(sportMesg: SportMesg) {}
    fun processActivityMesg(activityMesg: ActivityMesg) {}
}
