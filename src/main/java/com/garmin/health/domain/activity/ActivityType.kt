/*
 * Defines the SDK's sport categories and a fixed table that translates the FIT library's activity
 * enum into them. The table is an EnumMap keyed by the FIT enum, and any FIT value not put into it
 * returns null on lookup.
 */
package com.garmin.health.domain.activity

import java.util.EnumMap

/** Activity (sport) type. */
enum class ActivityType {
    GENERIC,
    RUNNING,
    CYCLING,
    TRANSITION,
    FITNESS_EQUIPMENT,
    SWIMMING,
    WALKING,
    /**
     * SLEEP, UNMONITORED and DRIVING have no entry in activityTypeMapping, so that table never
     * yields them.
     */
    SLEEP,
    SEDENTARY,
    UNMONITORED,
    DRIVING,
    ALL;

    companion object {

        /**
         * Mapping from the FIT library's activity types ([com.garmin.fit.ActivityType]) to the
         * SDK's [ActivityType] ([com.garmin.health.domain.activity.ActivityType]) values
         */
        @JvmField
        val activityTypeMapping: Map<com.garmin.fit.ActivityType, ActivityType> = EnumMap<com.garmin.fit.ActivityType, ActivityType>(com.garmin.fit.ActivityType::class.java).apply {
            // Each put pairs constants of the same name, so a constant added on either side needs
            // its own put here to be translated.
            put(
                    com.garmin.fit.ActivityType.GENERIC, GENERIC)
            put(
                    com.garmin.fit.ActivityType.RUNNING, RUNNING)
            put(
                    com.garmin.fit.ActivityType.CYCLING, CYCLING)
            put(
                    com.garmin.fit.ActivityType.TRANSITION, TRANSITION)
            put(
                    com.garmin.fit.ActivityType.FITNESS_EQUIPMENT, FITNESS_EQUIPMENT)
            put(
                    com.garmin.fit.ActivityType.SWIMMING, SWIMMING)
            put(
                    com.garmin.fit.ActivityType.WALKING, WALKING)
            put(
                    com.garmin.fit.ActivityType.SEDENTARY, SEDENTARY)
            put(
                    com.garmin.fit.ActivityType.ALL, ALL)
        }

    }
}
