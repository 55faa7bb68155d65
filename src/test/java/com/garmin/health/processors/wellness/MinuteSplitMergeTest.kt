/*
 * Calls two monitoring helpers directly, without the CLI: subdivideToMinuteEpoch splits one epoch
 * message into one-minute messages, and merge combines several messages for one minute into one.
 * mesg builds each input with the timestamp t and a duration, and only then runs the given setup.
 */
package com.garmin.health.processors.wellness

import com.garmin.fit.ActivityType
import com.garmin.fit.DateTime
import com.garmin.fit.MonitoringMesg
import com.garmin.health.domain.utilities.ConstructorUtils
import org.junit.jupiter.api.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import kotlin.test.assertTrue
import com.garmin.health.domain.activity.ActivityType as HealthActivityType

class MinuteSplitMergeTest {
    private val t = 1_000_000_200L

    private fun mesg(duration: Long?, setup: MonitoringMesg.() -> Unit = {}) = MonitoringMesg().apply {
        timestamp = DateTime(t)
        this.duration = duration
        setup()
    }

    @Test
    fun `an epoch splits into minutes ending at and before its timestamp, its amounts shared out`() {
        val minutes = mesg(300) {
            activityType = ActivityType.WALKING
            steps = 37
            calories = 11
            ascent = 5f
            intensity = 3f
        }.subdivideToMinuteEpoch()

        // A 300 s epoch gives five minutes counting back from t.
        assertEquals(listOf(t, t - 60, t - 120, t - 180, t - 240), minutes.map { it.timestamp.timestamp })
        // The 37 steps are shared out as 7, 7, 8, 7, 8 without losing any. Calories still total
        // 11, the ascent of 5 becomes 1 a minute, and intensity and activity type are copied
        // unchanged.
        assertEquals(listOf(7L, 7, 8, 7, 8), minutes.map { it.steps })
        assertEquals(11, minutes.sumOf { it.calories })
        assertTrue(minutes.all { it.duration == 60L && it.ascent == 1f && it.intensity == 3f && it.activityType == ActivityType.WALKING })

        val minute = mesg(60) { heartRate = 70 }
        // A one-minute message comes back as the same object, not a copy, and a message without a
        // duration gives no minutes.
        assertSame(minute, minute.subdivideToMinuteEpoch().single())
        assertTrue(mesg(null).subdivideToMinuteEpoch().isEmpty())
    }

    @Test
    fun `a merged minute keeps the heart rate, the largest amounts and the specific activity types`() {
        val merged = listOf(
            mesg(60) { heartRate = 70 },
            mesg(60) { activityType = ActivityType.WALKING; steps = 12; calories = 3 },
            mesg(60) { activityType = ActivityType.GENERIC; calories = 5 },
        ).merge(t)

        val data = ConstructorUtils.wellnessData(merged)
        assertEquals(70, data.heartRate)
        assertEquals(12, data.steps)
        // Calories of 3 and 5 give the larger, 5, not the sum 8, and the GENERIC type is dropped
        // in favour of WALKING.
        assertEquals(5f, data.totalCalories)
        assertEquals(setOf(HealthActivityType.WALKING), data.activityTypes)
        // The merged minute ends at t, read as Unix seconds.
        assertEquals(t + 631065600L, data.endTimestamp.toEpochSecond())
    }
}
