package com.garmin.health.sync

/**
 * Abstraction of FIT file data processing result to be transferred to the cloud.
 */
interface ProcessingResult
