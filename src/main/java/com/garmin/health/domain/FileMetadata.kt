package com.garmin.health.domain

import com.garmin.health.util.Data

/**
 * FIT file metadata.
 *
 * This information collects the device and the .FIT file parameters.
 */
data class FileMetadata(
    /** Product number */
    val productNumber: Int? = null,

    /** FIT file type */
    val fitType: Int? = null,

    /** Product name */
    val productName: String? = null,

    /** Unique device ID */
    val deviceUnitId: Long? = null,

    /** Timestamp of when the file was created */
    val timeCreatedTimestamp: Long? = null,

    /** Software version */
    val softwareVersion: Float? = null,

    /** Manufacturer */
    val manufacturer: Int? = null
) : Data
