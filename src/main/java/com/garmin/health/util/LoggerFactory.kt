/*
 * Returns a logger from the registered factory when one is set and it yields non-null; otherwise
 * falls back to SLF4J's own LoggerFactory.
 */
package com.garmin.health.util

import org.slf4j.Logger

object LoggerFactory {
    private var loggerFactory: ((tag: String) -> Logger?)? = null

    var FILE_LOGGER: ((String) -> Unit)? = null

    @JvmStatic
    fun getLogger(name: String): Logger {
        var logger = loggerFactory?.invoke(name)

        if (logger != null) {
            return logger
        }

        return org.slf4j.LoggerFactory.getLogger(name)
    }

    fun registerLoggerFactory(loggerFactory: (String) -> Logger) {
        this.loggerFactory = loggerFactory
    }
}
