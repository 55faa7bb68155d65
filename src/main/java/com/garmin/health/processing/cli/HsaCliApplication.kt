/*
 * Entry point: passes the raw command-line arguments to HsaProcessorCli and runs it.
 */
package com.garmin.health.processing.cli

fun main(args: Array<String>) {
    HsaProcessorCli(args).run()
}
