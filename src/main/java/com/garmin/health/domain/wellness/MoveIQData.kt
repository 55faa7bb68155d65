package com.garmin.health.domain.wellness

import com.garmin.health.domain.activity.ActivityType
import com.garmin.health.util.Data
import java.time.OffsetDateTime

/**
 * A [Data] output domain type for [MoveIQ] — contains the wellness data.
 *
 * @property timestamp reported timestamp
 * @property activityType activity type
 * @property duration duration of reported activity
 */
data class MoveIQData(
    var timestamp: OffsetDateTime = OffsetDateTime.now(),
    var activityType: ActivityType = ActivityType.UNMONITORED,
    var duration: Int = -1
) : Data {

    /** @suppress */
    @Deprecated(message = "Deprecating to avoid documentation")
    override fun clear() {
        // Uses MIN rather than the constructor's now(), so cleared and fresh instances differ in
        // timestamp.
        timestamp = OffsetDateTime.MIN
        // The type is non-nullable, so UNMONITORED is used instead of null.
        activityType = ActivityType.UNMONITORED
        duration = -1
    }
}
