/*
 * Extension helpers that turn nullable FIT fields into domain values: timestamps become UTC
 * OffsetDateTime, positions become degrees, and invalid codes become null.
 */
package com.garmin.health.domain.utilities

import com.garmin.fit.DateTime
import com.garmin.fit.Fit
import com.garmin.fit.util.SemicirclesConverter
import com.garmin.health.util.toEpochSeconds
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * decodeTemperature treats this byte code as invalid alongside Fit.SINT8_INVALID.
 */
const val invalidTemperature: Byte = 127

/**
 * The inclusive default counts both endpoints; otherwise the time must lie strictly between them.
 */
internal fun OffsetDateTime.isBetween(start: OffsetDateTime, end: OffsetDateTime, inclusive: Boolean = true): Boolean {
    return if (inclusive && (this.isEqual(start) || this.isEqual(end))) {
        true
    } else {
        this.isAfter(start) && this.isBefore(end)
    }
}

/**
 * The Long is read as epoch seconds.
 */
internal fun Long?.toOffsetDateTime(): OffsetDateTime? =
    this?.let { OffsetDateTime.ofInstant(Instant.ofEpochSecond(it), ZoneOffset.UTC) }

internal fun DateTime?.toOffsetDateTime(): OffsetDateTime? =
    this?.let { OffsetDateTime.ofInstant(Instant.ofEpochSecond(it.toEpochSeconds()), ZoneOffset.UTC) }

/**
 * Semicircles are converted to degrees; Fit.SINT32_INVALID gives null.
 */
internal fun Int?.degrees(): Double? =
    this?.takeIf { it != Fit.SINT32_INVALID }?.let { SemicirclesConverter.semicirclesToDegrees(it) }

internal fun Byte?.decodeTemperature(): Int? =
    this?.takeIf { it != Fit.SINT8_INVALID && it != invalidTemperature}?.toInt()
