/*
 * Declares HsaProcessorApplication, an empty class with no members or behavior.
 */
package com.garmin.health.processing.cli

class HsaProcessorApplication
