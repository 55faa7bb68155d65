/*
 * Base for the Gson date serializers. format prints a LocalDateTime or OffsetDateTime with the
 * optional formatter, or as epoch seconds when no formatter is set.
 */
package com.garmin.health.utilities

import com.google.gson.JsonSerializer
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

interface GHDateFormatter<T> : JsonSerializer<T> {
  val formatter: DateTimeFormatter?

  fun format(timestamp: T): String? {
    // A LocalDateTime has no offset, so it is read as UTC; any other type gives null.
    return when (timestamp) {
      is LocalDateTime -> formatter?.format(timestamp) ?: timestamp.toEpochSecond(ZoneOffset.UTC).toString()
      is OffsetDateTime -> formatter?.format(timestamp) ?: timestamp.toEpochSecond().toString()
      else -> null
    }
  }
}
