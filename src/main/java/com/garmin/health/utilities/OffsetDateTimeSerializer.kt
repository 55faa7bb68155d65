/*
 * Gson serializer that turns an OffsetDateTime into a JSON object with epoch and nanos fields. It
 * has the same layout as the LocalDateTime serializer.
 */
package com.garmin.health.utilities

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeSerializer(override val formatter: DateTimeFormatter? = null) : GHDateFormatter<OffsetDateTime> {

  override fun serialize(dateTime: OffsetDateTime, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement {
    // A set formatter makes epoch a formatted string, and nanos is still added.
    formatter?.let {
      val timestamp = it.format(dateTime)
      return JsonObject().apply {
        add("epoch", JsonPrimitive(timestamp))
        add("nanos", JsonPrimitive(dateTime.nano))
      }
    } ?: run {
      return JsonObject().apply {
        // toEpochSecond uses the value's own offset, so 1970-01-01T01:00+01:00 gives epoch 0.
        add("epoch", JsonPrimitive(dateTime.toEpochSecond()))
        add("nanos", JsonPrimitive(dateTime.nano))
      }
    }
  }
}
