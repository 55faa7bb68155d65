/*
 * Collects one FileMetadata per file from FileId and DeviceInfo messages. Each handler counts the
 * message with its timestamp and merges its fields into currentMetadata. Values already set win
 * over newly received ones, so the first message that carries a field decides it. deliverMetadata
 * passes the merged result to the object delegate and clears it, so it belongs after a file's
 * messages have all arrived; with no messages it does nothing.
 */
package com.garmin.health.listeners

import com.garmin.fit.DeviceInfoMesg
import com.garmin.fit.DeviceInfoMesgListener
import com.garmin.fit.FileIdMesg
import com.garmin.fit.FileIdMesgListener
import com.garmin.health.domain.FileMetadata
import com.garmin.health.processors.ObjectProcessingDelegate
import com.garmin.health.processors.RawDataProcessingDelegate
import com.garmin.health.util.LoggerFactory
import com.garmin.health.util.toEpochSeconds
import org.slf4j.Logger

class FileMetadataListener(
  override val deviceIdentifier: String,
  rawDelegate: RawDataProcessingDelegate?,
  objectDelegate: ObjectProcessingDelegate<FileMetadata>?
) : DataProcessingListener<FileMetadata>(rawDelegate, objectDelegate), FileIdMesgListener,
  DeviceInfoMesgListener {

  companion object {
    private val LOGGER = LoggerFactory.getLogger(FileMetadataListener::class.java.simpleName)
  }

  private val FILE_LOGGER: ((String) -> Unit)?
    get() = LoggerFactory.FILE_LOGGER

  var currentMetadata: FileMetadata? = null

  override val LOGGER: Logger
    get() = Companion.LOGGER

  override fun onMesg(mesg: FileIdMesg?) {
    mesg?.let {
      val timeCreatedTimestamp = it.timeCreated.toEpochSeconds()
      countMesg(it, timeCreatedTimestamp)
      FILE_LOGGER?.invoke("[${deviceIdentifier}] Received FileIdMesg: tcts=$timeCreatedTimestamp")
      updateMetadata(
        it.garminProduct,
        it.getField(FileIdMesg.TypeFieldNum).integerValue,
        it.productName,
        it.serialNumber,
        timeCreatedTimestamp,
        null,
        it.manufacturer
      )
    }
  }

  private fun updateMetadata(
    productNum: Int?,
    type: Int?,
    productName: String?,
    unitId: Long?,
    timeCreatedTimestamp: Long?,
    softwareVersion: Float?,
    manufacturer: Int?,
  ) {
    // If a FileId with timeCreated 1000 arrives first, a later DeviceInfo can only fill fields
    // that are still null, such as softwareVersion; it cannot change the product name already
    // taken.
    currentMetadata = FileMetadata(
      // Merge properties from existent, use new received as fallback:
      currentMetadata?.productNumber ?: productNum,
      currentMetadata?.fitType ?: type,
      currentMetadata?.productName ?: productName,
      currentMetadata?.deviceUnitId ?: unitId,
      currentMetadata?.timeCreatedTimestamp ?: timeCreatedTimestamp,
      currentMetadata?.softwareVersion ?: softwareVersion,
      currentMetadata?.manufacturer ?: manufacturer
    )
  }

  override fun onMesg(mesg: DeviceInfoMesg?) {
    // Null messages are neither counted nor merged.
    if (mesg == null) return
    val ts = mesg.timestamp
      .toEpochSeconds()
    countMesg(mesg, ts)
    FILE_LOGGER?.invoke("[${deviceIdentifier}] Received DeviceInfoMesg, ts=$ts")
    updateMetadata(
      mesg.garminProduct,
      null,
      mesg.productName,
      mesg.serialNumber,
      null,
      mesg.softwareVersion,
      mesg.manufacturer
    )
  }

  fun deliverMetadata() {
    objectDelegate?.process(
      currentMetadata
        ?: return
    )
    // Clearing starts the next file's merge from empty, since done() does not reset this field.
    currentMetadata = null
  }
}
