package com.garmin.health.sync

/**
 * Result type for file processing having no data result and only used for logging.
 */
interface LoggingProcessingResult : ProcessingResult
