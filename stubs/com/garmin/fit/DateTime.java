// Stand-in for the FIT library's DateTime class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

import java.time.Instant;

/** A FIT date_time: seconds since 1989-12-31T00:00:00Z. */
public class DateTime {
    private static final long FIT_EPOCH_UNIX_SECONDS = 631065600L;

    private final long timestamp;

    public DateTime(long fitSeconds) {
        this.timestamp = fitSeconds;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DateTime && ((DateTime) other).timestamp == timestamp;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(timestamp);
    }

    @Override
    public String toString() {
        return Instant.ofEpochSecond(FIT_EPOCH_UNIX_SECONDS + timestamp).toString();
    }
}
