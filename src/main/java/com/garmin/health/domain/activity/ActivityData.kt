/*
 * Holds every summary value for one activity plus its laps, sets and records, and implements Data
 * so the object can be reset and reused. Unset values are null, except startTimestamp and
 * elapsedTime, which use the sentinels OffsetDateTime.MIN and -1f. The three lists are read-only
 * to callers; only code in the same module can fill them through the internal mutable backing
 * lists.
 */
package com.garmin.health.domain.activity

import com.garmin.health.util.Data
import java.time.OffsetDateTime

/** All the data collected for a given activity. */

data class ActivityData(
  /* Activity detail */
  var startTimestamp: OffsetDateTime = OffsetDateTime.MIN,
  var elapsedTime: Float = -1f,
  var sport: String? = null,
  var subSport: Sport.SubSport? = null,
  var sportType: Sport.SportType? = null,

  /* Summary data */
  var startLatitude: Double? = null,
  var startLongitude: Double? = null,
  var endLatitude: Double? = null,
  var endLongitude: Double? = null,
  val cycles: Long? = null,
  var distance: Float? = null,
  var calories: Int? = null,
  var averageSpeed: Float? = null,
  var maximumSpeed: Float? = null,
  var averageHeartRate: Int? = null,
  var maximumHeartRate: Int? = null,
  var minimumHeartRate: Int? = null,
  var averageCadence: Int? = null,
  var maximumCadence: Int? = null,
  var averageAltitude: Float? = null,
  var minimumAltitude: Float? = null,
  var maximumAltitude: Float? = null,
  var ascent: Int? = null,
  var descent: Int? = null,
  var averageSpO2: Int? = null,
  var averageStress: Int? = null,
  var averageRespiration: Float? = null,
  var rmssdHRV: Int? = null,
  var sdrrHRV: Int? = null,
  var averageTemperature: Int? = null,
  var maximumTemperature: Int? = null,
  var minimumTemperature: Int? = null,
  var workoutFeel: Int? = null,
  var workoutRpe: Int? = null,
  var averagePowerInWatts: Int? = null,
  var maximumPowerInWatts: Int? = null,
) : Data {
  /* Laps */
  internal val _laps: MutableList<LapData> = mutableListOf()
  /**
   * Returns the backing list itself, so laps added later through _laps show up here without
   * re-reading the property.
   */
  val laps: List<LapData>
    get() = _laps

  /* Sets */
  internal val _sets: MutableList<SetData> = mutableListOf()
  val sets: List<SetData>
    get() = _sets

  /* Records */
  internal val _records: MutableList<RecordData> = mutableListOf()
  val records: List<RecordData>
    get() = _records

  /**
   * Restores the constructor defaults, sentinels included. cycles is a val and keeps the value it
   * was built with.
   */
  @Deprecated("Deprecating to avoid documentation")
  override fun clear() {
    // Data class equality covers only constructor properties, so after this an object built with
    // cycles = 5 equals a fresh ActivityData(cycles = 5), whatever its lists hold.
    startTimestamp = OffsetDateTime.MIN
    elapsedTime = -1f
    sport = null
    subSport = null
    sportType = null
    startLatitude = null
    startLongitude = null
    endLatitude = null
    endLongitude = null
    distance = null
    calories = null
    averageSpeed = null
    maximumSpeed = null
    averageHeartRate = null
    maximumHeartRate = null
    minimumHeartRate = null
    averageCadence = null
    maximumCadence = null
    averageAltitude = null
    minimumAltitude = null
    maximumAltitude = null
    ascent = null
    descent = null
    averageSpO2 = null
    averageStress = null
    averageRespiration = null
    rmssdHRV = null
    sdrrHRV = null
    averageTemperature = null
    maximumTemperature = null
    minimumTemperature = null
    workoutFeel = null
    workoutRpe = null
    maximumPowerInWatts = null
    averagePowerInWatts = null
  }

  /**
   * String keys, one named for each of the three lists.
   */
  companion object {
    const val LAP_DATA = "LAPS"
    const val SET_DATA = "SETS"
    const val RECORD_DATA = "RECORDS"
  }
}
