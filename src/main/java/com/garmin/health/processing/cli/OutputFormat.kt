/*
 * Lists the output formats the CLI accepts; the -f option must match one of these names exactly.
 */
package com.garmin.health.processing.cli

enum class OutputFormat {
    JSON,
    CSV,
    MINI_JSON,
}
