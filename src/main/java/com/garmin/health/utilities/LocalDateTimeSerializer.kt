/*
 * Gson serializer that turns a LocalDateTime into a JSON object with an epoch field and the
 * nano-of-second in a nanos field. It builds this object itself and does not call the inherited
 * format.
 */
package com.garmin.health.utilities

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class LocalDateTimeSerializer(override val formatter: DateTimeFormatter? = null) : GHDateFormatter<LocalDateTime> {

  override fun serialize(dateTime: LocalDateTime, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement {
    // When a formatter is set, epoch holds the formatted text as a string, not a number.
    formatter?.let {
      val timestamp = it.format(dateTime)
      return JsonObject().apply {
        add("epoch", JsonPrimitive(timestamp))
        add("nanos", JsonPrimitive(dateTime.nano))
      }
    } ?: run {
      return JsonObject().apply {
        // Without a formatter, the time is read as UTC. For example, 1970-01-01T00:01:00.5 gives
        // epoch 60 and nanos 500000000.
        add("epoch", JsonPrimitive(dateTime.toEpochSecond(ZoneOffset.UTC)))
        add("nanos", JsonPrimitive(dateTime.nano))
      }
    }
  }
}
