package com.garmin.health.domain.customlog

/**
 * The types of LoggingEvents.
 */
enum class LoggingEventType {
    SENSOR_HUB_RESET,

    STATIONARY,

    FILE_CLOSED_MIDNIGHT,

    FILE_CLOSED_FILE_FULL,

    FILE_CLOSED_VOLUME_FULL,

    FILE_CLOSED_POWER_DOWN,

    FILE_CLOSED_USB_MOUNT,

    FILE_CLOSED_TRANSFER_REQUEST,

    /*
    * File close event when the user configures a diagnostic file.
    */
    FILE_CLOSED_STOPPED,

    FILE_OPENED_FILE_FULL,

    FILE_OPENED_TRANSFER_REQUEST,

    FILE_OPENED_MIDNIGHT,

    FILE_OPENED_POWER_UP,

    /*
    * File opened event when the user configures a diagnostic file.
    */
    FILE_OPENED_STARTED,

    FILE_OPENED_USB_UNMOUNTED,

    FILE_OPENED_VOLUME_FULL,

    FILE_CLOSED_COMPRESSION_CHANGE,

    FILE_OPENED_COMPRESSION_CHANGE,

    COMPRESSION_ALLOCATION_FAILED,

    FILE_CLOSED_CONFIGURATION_CHANGE,

    FILE_OPENED_CONFIGURATION_CHANGE,

    FILE_CLOSED_ERROR,

    ON_WRIST,

    OFF_WRIST,

    UNKNOWN_WRIST,

    /**
     * LoggingEventData uses this as its default event type, and its clear() restores it.
     */
    UNKNOWN;
}
