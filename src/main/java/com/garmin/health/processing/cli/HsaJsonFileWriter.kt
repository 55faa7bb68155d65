/*
 * Collects health records of each type as JSON text in a per-type file, then assembles those files
 * into the final JSON output. Each persist method serializes its list with Gson and appends it as
 * one comma-separated line to the writer under that type's key; with minifyJson set it serializes
 * the getProperties(offsetDTFormatter) row instead of the object. The writers are opened together
 * at construction and shared by all persist methods. outputToFile closes them and reads the files
 * back, so every persist call must come before it. The result is either one JSON array file per
 * key in a directory, or one JSON object that holds an array per key.
 */
package com.garmin.health.processing.cli

import com.garmin.health.domain.FileMetadata
import com.garmin.health.domain.activity.ActivityData
import com.garmin.health.domain.customlog.AccelerometerData
import com.garmin.health.domain.customlog.ActigraphyData
import com.garmin.health.domain.customlog.BbiData
import com.garmin.health.domain.customlog.EnhancedBbiData
import com.garmin.health.domain.customlog.GyroscopeData
import com.garmin.health.domain.customlog.HeartRateData
import com.garmin.health.domain.customlog.LoggingEventData
import com.garmin.health.domain.customlog.PpgData
import com.garmin.health.domain.customlog.RespirationData
import com.garmin.health.domain.customlog.SkinTemperatureData
import com.garmin.health.domain.customlog.Spo2Data
import com.garmin.health.domain.customlog.StepData
import com.garmin.health.domain.customlog.StressData
import com.garmin.health.domain.customlog.WristStatusData
import com.garmin.health.domain.customlog.ZeroCrossingData
import com.garmin.health.domain.sleep.SleepResult
import com.garmin.health.domain.wellness.BatteryData
import com.garmin.health.domain.wellness.MotionIntensityData
import com.garmin.health.domain.wellness.MoveIQData
import com.garmin.health.domain.wellness.RestingHeartRateData
import com.garmin.health.domain.wellness.VO2Data
import com.garmin.health.domain.wellness.WellnessData
import com.garmin.health.utilities.OffsetDateTimeSerializer
import com.google.gson.Gson
import com.google.gson.stream.JsonWriter
import java.io.File
import java.io.FileWriter

/**
 * outputs maps each record-type key, such as "BBI" or "SLEEP", to the file that gathers its lines.
 * If a key is missing, the matching persist call writes nothing and still returns null.
 */
class HsaJsonFileWriter(
  private val outputs: Map<String, File>,
  private val gson: Gson,
  private val offsetDTFormatter: OffsetDateTimeSerializer,
  private val minifyJson: Boolean = false
) : HsaDataFileWriter() {

  /**
   * Every file in outputs is opened here, and FileWriter truncates it, so each run starts from
   * empty files even for types that are never persisted. If any file cannot be opened, the
   * constructor throws.
   */
  private val jsonWriters: Map<String, FileWriter?> = outputs.keys.associateWith {
    outputs[it]?.let { file -> FileWriter(file) }
  }

  /**
   * separateTypes decides whether outputFile is a directory of per-key files or the path of one
   * combined file.
   */
  override fun outputToFile(outputFile: File, separateTypes: Boolean) {
    // Closing first flushes the buffered writers so that readLines below sees every persisted
    // line. After this, persist calls fail and return their Throwable.
    jsonWriters.entries.forEach { it.value?.close() }
    if (separateTypes) {
      // outputFile is treated as a directory here, and mkdirs leaves an existing one as it is.
      outputFile.mkdirs()
      outputs.entries.forEach {
        if (it.value != null) {
          // Each persist call leaves one line of comma-separated JSON values, so joining the lines
          // with ", " gives the body of one JSON array. For example, the lines `{a}, {b}` and
          // `{c}` become `{a}, {b}, {c}`. The empty line of an empty list is skipped.
          val rawData = it.value.readLines().filter { line -> line.isNotEmpty() }.joinToString()
          // A type with no persisted rows gets no file at all, rather than an empty array.
          if (rawData.isNotBlank()) {
            FileWriter(
              File(
                outputFile,
                "${it.key}.json"
              )
            ).use { out ->
              out.write("[")
              // minified rows are arrays, so the first row lists the column names
              if (minifyJson) {
                // A literal comma follows the header because rawData is written as plain text. For
                // example, a header of x and y with rawData `[1, 2]` gives `[[x, y],[1, 2]]`.
                out.write("[${getJsonHeader(it.key)?.joinToString()}],")
              }
              out.write(rawData)
              out.write("]")
            }
          }
        }

      }
    } else {
      // The single combined file is written directly at outputFile, so only its parent directory,
      // if the path names one, is created.
      outputFile.parentFile?.mkdirs()
      // Streams one object whose property names are the keys of outputs, in that map's iteration
      // order.
      JsonWriter(FileWriter(outputFile)).use { jsonWriter ->
        jsonWriter.beginObject()
        outputs.entries.forEach {
          if (it.value != null) {
            // Unlike the directory mode, every key is written, even when its file held no rows.
            jsonWriter.name(it.key)
            jsonWriter.beginArray()
            val rawData = it.value.readLines().filter { line -> line.isNotEmpty() }.joinToString()
            if (minifyJson) {
              if (rawData.isNotBlank()) {
                // The header row is added only when there are rows. JsonWriter inserts the comma
                // between this value and rawData itself.
                jsonWriter.jsonValue("[${getJsonHeader(it.key)?.joinToString()}]")
              }
            }
            // rawData is inserted verbatim as the array's contents, and JsonWriter does not check
            // that it is valid JSON.
            jsonWriter.jsonValue(rawData)
            jsonWriter.endArray()
          }
        }
        jsonWriter.endObject()
      }
    }
  }

  /**
   * Serialization and write failures are caught and returned instead of thrown, so callers must
   * check the result. A null result means success, or that no FILE_METADATA writer exists.
   */
  override fun persistFileMetadata(metadata: FileMetadata): Throwable? = try {
    jsonWriters["FILE_METADATA"]?.let {
      it.write(gson.toJson(if (minifyJson) metadata.getProperties(offsetDTFormatter) else metadata))
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  /**
   * Writes the whole list as one line of JSON values joined by ", ", and outputToFile later joins
   * these lines across calls. For example, two calls with 2 and 3 items give one array of 5. An
   * empty list writes only a newline, which outputToFile drops.
   */
  override fun persistBbi(hrv: List<BbiData>): Throwable? = try {
    jsonWriters["BBI"]?.let {
      // In minified mode the getProperties row is serialized instead of the object, so that it
      // lines up with the header row that outputToFile writes first.
      it.write(hrv.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistHeartRate(heartRate: List<HeartRateData>): Throwable? = try {
    jsonWriters["HEART_RATE"]?.let {
      it.write(heartRate.joinToString{data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)} )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistSteps(steps: List<StepData>): Throwable? = try {
    jsonWriters["STEPS"]?.let {
      it.write(steps.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistStress(stress: List<StressData>): Throwable? = try {
    jsonWriters["STRESS"]?.let {
      it.write(stress.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistZeroCrossings(zc: List<ZeroCrossingData>): Throwable? = try {
    jsonWriters["ZERO_CROSSING"]?.let {
      it.write(zc.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistActigraphy(actigraphy: List<ActigraphyData>): Throwable? = try {
    // Actigraphy lines go under the ACTIGRAPHY_1 key, so outputs must hold that key for them to be
    // kept.
    jsonWriters["ACTIGRAPHY_1"]?.let {
      it.write(actigraphy.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistSpo2(spo2: List<Spo2Data>): Throwable? = try {
    jsonWriters["SPO2"]?.let {
      it.write(spo2.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  /**
   * Takes the same RespirationData type as persistWellnessRespiration but writes under
   * RESPIRATION, which keeps the two sources in separate arrays.
   */
  override fun persistRespiration(respiration: List<RespirationData>): Throwable? = try {
    jsonWriters["RESPIRATION"]?.let {
      it.write(respiration.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistAccelerometer(accelerometer: List<AccelerometerData>): Throwable? = try {
    jsonWriters["ACCELEROMETER"]?.let {
      it.write(accelerometer.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistGyroscope(gyroscope: List<GyroscopeData>): Throwable? = try {
    jsonWriters["GYROSCOPE"]?.let {
      it.write(gyroscope.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistPpg(ppg: List<PpgData>): Throwable? = try {
    jsonWriters["PPG"]?.let {
      it.write(ppg.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistEnhancedBbi(enhancedbbi: List<EnhancedBbiData>): Throwable? = try {
    jsonWriters["ENHANCED_BBI"]?.let {
      it.write(enhancedbbi.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistWristStatus(wristStatus: List<WristStatusData>): Throwable? = try {
    // Wrist status goes under WRIST_EVENTS, and logging events below go under EVENT_DATA. These
    // keys differ from the method names.
    jsonWriters["WRIST_EVENTS"]?.let {
      it.write(wristStatus.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistLoggingEventData(eventData: List<LoggingEventData>): Throwable? = try {
    jsonWriters["EVENT_DATA"]?.let {
      it.write(eventData.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistSkinTemperature(skinTemp: List<SkinTemperatureData>): Throwable? = try {
    jsonWriters["SKIN_TEMPERATURE"]?.let {
      it.write(skinTemp.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistRestingHeartRate(restingHeartRate: List<RestingHeartRateData>): Throwable? = try {
    jsonWriters["RESTING_HEART_RATE"]?.let {
      it.write(restingHeartRate.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistBatteryLevel(batteryLevel: List<BatteryData>): Throwable? = try {
    jsonWriters["BATTERY_LEVEL"]?.let {
      it.write(batteryLevel.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistMoveIq(moveIq: List<MoveIQData>): Throwable? = try {
    jsonWriters["MOVE_IQ"]?.let {
      it.write(moveIq.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  /**
   * Same record type as persistRespiration, kept apart under WELLNESS_RESPIRATION.
   */
  override fun persistWellnessRespiration(respiration: List<RespirationData>): Throwable? = try {
    jsonWriters["WELLNESS_RESPIRATION"]?.let {
      it.write(respiration.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  /**
   * Same record type as persistSpo2, kept apart under WELLNESS_SPO2.
   */
  override fun persistWellnessSpo2(spo2: List<Spo2Data>): Throwable? = try {
    jsonWriters["WELLNESS_SPO2"]?.let {
      it.write(spo2.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  /**
   * Same record type as persistStress, kept apart under WELLNESS_STRESS.
   */
  override fun persistWellnessStress(stress: List<StressData>): Throwable? = try {
    jsonWriters["WELLNESS_STRESS"]?.let {
      it.write(stress.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistVo2(vo2max: List<VO2Data>): Throwable? = try {
    jsonWriters["VO2_MAX"]?.let {
      it.write(vo2max.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistWellnessData(data: List<WellnessData>): Throwable? = try {
    jsonWriters["WELLNESS_DATA"]?.let {
      it.write(data.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  override fun persistMotionIntensity(data: List<MotionIntensityData>): Throwable? = try {
    jsonWriters["MOTION_INTENSITY"]?.let {
      it.write(data.joinToString {data ->  gson.toJson(if (minifyJson) data.getProperties(offsetDTFormatter) else data)}   )
      it.append('\n')
    }
    null
  } catch (e: Throwable) {
    e
  }

  /**
   * In minified mode, the nested records, laps and sets of all activities are flattened into their
   * own RECORDS, LAPS and SETS lines. Non-minified output keeps them nested inside each ACTIVITY
   * object. If a later block throws, the lines written by earlier blocks in this call stay in
   * their files.
   */
  override fun persistActivity(activity: List<ActivityData>): Throwable? = try {
    if (minifyJson) {
      jsonWriters["ACTIVITY"]?.let {
        it.write(activity.joinToString { data -> gson.toJson(data.getProperties(offsetDTFormatter)) })
        it.append('\n')
      }

      jsonWriters["RECORDS"]?.let {
        // flatMap merges the records of every activity, in list order, into one line. For example,
        // two activities with 3 and 2 records give 5 values.
        val records = activity.flatMap { it.records }
        it.write(records.joinToString { record -> gson.toJson(record.getProperties(offsetDTFormatter)) })
        it.append('\n')
      }

      jsonWriters["LAPS"]?.let {
        val laps = activity.flatMap { it.laps }
        it.write(laps.joinToString { lap -> gson.toJson(lap.getProperties(offsetDTFormatter)) })
        it.append('\n')
      }

      jsonWriters["SETS"]?.let {
        val sets = activity.flatMap { it.sets }
        it.write(sets.joinToString { set -> gson.toJson(set.getProperties(offsetDTFormatter)) })
        it.append('\n')
      }
    } else {
      jsonWriters["ACTIVITY"]?.let {
        // Each activity is serialized whole, nested lists included, and RECORDS, LAPS and SETS get
        // no line.
        it.write(activity.joinToString { gson.toJson(it) })
        it.append('\n')
      }
    }
    null
  } catch (e: Throwable) {
    e
  }

  /**
   * Like persistActivity, minified mode splits each SleepResult into a SLEEP row plus flattened
   * interval, restlessness, assessment and overnight temperature lines.
   */
  override fun persistSleep(sleep: List<SleepResult>): Throwable? = try {
    if (minifyJson) {
      jsonWriters["SLEEP"]?.let {
        it.write(sleep.joinToString { data ->  gson.toJson(data.getProperties(offsetDTFormatter))})
        it.append('\n')
      }
      jsonWriters["SLEEP_INTERVALS"]?.let {
        // Intervals from all sleep results are merged into one line in list order, so their rows
        // depend on getProperties to identify which sleep they belong to.
        it.write(sleep.flatMap { it.sleepIntervalData }.joinToString { data ->  gson.toJson(data.getProperties(offsetDTFormatter) )})
        it.append('\n')
      }
      jsonWriters["SLEEP_RESTLESSNESS"]?.let {
        it.write(sleep.flatMap { it.sleepRestlessMoments }.joinToString { data ->  gson.toJson(data.getProperties(offsetDTFormatter))})
        it.append('\n')
      }
      jsonWriters["SLEEP_ASSESSMENT"]?.let {
        it.write(sleep.flatMap { it.sleepAssessmentData }.joinToString { data ->  gson.toJson(data.getProperties(offsetDTFormatter))})
        it.append('\n')
      }
      jsonWriters["OVERNIGHT_TEMPS"]?.let {
        // mapNotNull keeps only the sleep results that have overnight skin temperature data. For
        // example, three results with one missing give two values.
        it.write(sleep.mapNotNull { it.overnightSkinTemperatureData }.joinToString { data ->  gson.toJson(data.getProperties(offsetDTFormatter))})
        it.append('\n')
      }
    } else {
      // Non-minified output keeps every nested part inside the SLEEP objects and writes none of
      // the other sleep keys.
      jsonWriters["SLEEP"]?.let {
        it.write(sleep.joinToString { gson.toJson(it) })
        it.append('\n')
      }
    }
    null
  } catch (e: Throwable) {
    e
  }
}
