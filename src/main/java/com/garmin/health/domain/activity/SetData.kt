/*
 * Describes one workout set; duration, category, type and repetitions stay mutable after
 * construction.
 */
package com.garmin.health.domain.activity

import com.garmin.health.util.Data
import java.time.OffsetDateTime

data class SetData (val startTimestamp: OffsetDateTime?, var duration: Double, var category: SetCategory?, var type: SetType?, var repetitions: Int?): Data
