/*
 * Command-line driver that converts one input file, or every file under a directory, into JSON,
 * MINI_JSON or CSV output. run parses the options and stops with a printed message when the input
 * is missing, the format name is unknown or the time pattern is bad. It then picks the type keys
 * to keep and pairs each input with an output path. processFile builds a writer for the chosen
 * format with one temporary file per kept key, runs GarminDataProcessor on the input and has the
 * writer produce the output. If one input fails, the error is printed and the loop goes on to the
 * next input.
 */
package com.garmin.health.processing.cli

import com.garmin.health.domain.DataType
import com.garmin.health.processing.GarminDataProcessor
import com.garmin.health.utilities.FieldNameExclusionStrategy
import com.garmin.health.utilities.LocalDateTimeSerializer
import com.garmin.health.utilities.OffsetDateTimeSerializer
import com.google.gson.GsonBuilder
import java.io.File
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.cli.ArgParser
import kotlinx.cli.ArgType
import kotlinx.cli.default
import kotlinx.cli.optional
import kotlinx.coroutines.runBlocking

/**
 * Holds the raw arguments; each call to run parses them again with a fresh ArgParser.
 */
class HsaProcessorCli(private val args: Array<String>) {
    fun run() {
        val parser = ArgParser("processor")

        val outputFile by parser.option(
            ArgType.String,
            fullName = "output_file",
            shortName = "o",
            description = "Desired output file, or directory if more than one file is processed"
        )

        val separateTypes by parser.option(
            ArgType.Boolean,
            fullName = "separate_types",
            shortName = "s",
            description = "If true, all output files will be replaced by directories, and each data type will be processed into a separate file within this directory, this is the default for CSV output",
        ).default(false)

        val typesToParse by parser.option(
            ArgType.String,
            fullName = "types_to_process",
            shortName = "t",
            description = "Comma-separated list of types to process, using " +
                    "the name of types defined in the LOGGING_TYPE enum"
        )

        val outputFormatValue by parser.option(
            ArgType.String,
            fullName = "output_format",
            shortName = "f",
            description = "Format of output, supports JSON, MINI_JSON, CSV"
        ).default("JSON")

        val dateTimeFormat by parser.option(
            ArgType.String,
            fullName = "date_time_format",
            shortName = "d",
            description = "Format for output timestamps, with second precision"
        ).default("null")

        val inputFilePaths by parser.argument(ArgType.String, description = "File or directory path").optional()

        parser.parse(args)
        val files = validateInputFiles(inputFilePaths) ?: listOf()

        if (files.isEmpty()) {
            println("No valid files or directories provided.")
            return
        }

        // Matches enum names exactly and with case, so "json" is rejected and the method returns
        // after printing the valid options.
        val outputFormat = OutputFormat.entries.firstOrNull { it.name == outputFormatValue }
        if (outputFormat == null) {
            println("Output format provided is not valid options=[${OutputFormat.entries.joinToString()}] " +
                    "provided=$outputFormatValue")
            return
        }

        val formatter = try {
            // The text "null" stands for no pattern. It becomes a null formatter here, so both
            // serializers receive null. Any other text that ofPattern rejects ends the run in the
            // catch below.
            val dtFormatString = if (dateTimeFormat == "null") null else dateTimeFormat
            dtFormatString?.let {
                DateTimeFormatter.ofPattern(it)
            }
        } catch (t: Throwable) {
            println("Date format provided is not valid, provided=$dateTimeFormat error=${t.message}")
            return
        }
        // These extra names are added on top of the DataType names, and each one has a column
        // layout in getHeader.
        val allTypes = DataType.entries.map { it.name } + listOf(
            "EVENT_DATA",
            "RECORDS",
            "LAPS",
            "SETS",
            "SLEEP_ASSESSMENT",
            "SLEEP_INTERVALS",
            "SLEEP_RESTLESSNESS",
            "OVERNIGHT_TEMPS",
        )

        // Keeps the order of allTypes and drops unknown names without any message. Names are not
        // trimmed, so -t "BBI, STEPS" keeps only BBI, because " STEPS" matches nothing. If nothing
        // matches, the list is empty and files are still processed with no temp files.
        val typesToProcess = typesToParse?.split(',')?.let { types ->
            allTypes.filter { loggingType ->
                types.any { it == loggingType }
            }
        } ?: allTypes

        val inputOutputFiles = validateOutputFiles(files, outputFile, outputFormat, separateTypes)

        inputOutputFiles.forEach { file ->
            processFile(
                file,
                separateTypes,
                outputFormat,
                typesToProcess,
                formatter,
            )
        }
    }

    /**
     * Builds a list of corresponding input/output files, separating them between file and directory files as needed.
     */
    private fun validateOutputFiles(
        inputFiles: List<File>,
        desiredOutputFile: String?,
        outputFormat: OutputFormat,
        separateTypes: Boolean
    ): List<Pair<File, File>> {
        val currentWorkingDirectory = System.getProperty("user.dir")
        // With no -o option, every output goes under an OUTPUT directory in the current working
        // directory.
        val outputFileDirectory =
            if (desiredOutputFile != null) File(desiredOutputFile) else File(currentWorkingDirectory, "OUTPUT")
        val outputFormatName = outputFormat.name.lowercase(Locale.ROOT)
        // Lowercases the format name and turns underscores into dots, so MINI_JSON gives the
        // extension "mini.json" and JSON gives "json".
        val outputFormatExtension = outputFormatName.replace('_', '.')
        return inputFiles.map { inputFile ->
            if (desiredOutputFile != null && inputFiles.size == 1) {
                // A single input is written to the given path itself, which becomes a directory for
                // separate types and CSV.
                inputFile to outputFileDirectory
            } else if (!separateTypes && outputFormat != OutputFormat.CSV) {
                // Example: with several inputs, no -o and MINI_JSON, the input a.fit maps to
                // OUTPUT/a.mini.json.
                inputFile to File(
                    outputFileDirectory,
                    inputFile.nameWithoutExtension + '.' + outputFormatExtension
                )
            } else {
                // CSV, or any format with separate types, gets a name without an extension, for
                // example a_csv_out for a.fit, because that path is written as a directory.
                inputFile to File(
                    outputFileDirectory,
                    inputFile.nameWithoutExtension + '_' + outputFormatName + "_out"
                )
            }
        }
    }

    private fun validateInputFiles(
        inputPath: String?
    ): List<File>? {
        if (inputPath == null) {
            println("No files or directories specified.")
            return null
        }
        // Because apply is inline, the return inside it leaves validateInputFiles itself.
        val inputFile = File(inputPath).apply {
            if (!exists()) {
                println("Input file or directory did not exist file=$inputPath")
                return null
            }
        }
        if (inputFile.isFile) {
            return listOf(inputFile)
        } else if (inputFile.isDirectory) {
            // A directory yields every regular file at any depth, whatever its extension.
            return inputFile.walkTopDown().toList().filterNot { it.isDirectory }
        }
        println("Input file reported it was neither a file nor a directory... file=$inputPath")
        return null
    }

    private fun processFile(
        file: Pair<File, File>, // (input, output)
        separateTypes: Boolean,
        outputFormat: OutputFormat,
        typesToProcess: List<String>,
        formatter: DateTimeFormatter?,
    ) {
        // Makes one temp file per kept key, named from the input file and the key with Java's
        // default ".tmp" suffix. They are created before processing, whether or not that type
        // appears in the input.
        val tempFiles = typesToProcess.associateWith {
            File.createTempFile("${file.first.nameWithoutExtension}-$it", null)
        }
        val offsetDTFormatter = OffsetDateTimeSerializer(formatter)
        val localDTFormatter = LocalDateTimeSerializer(formatter)

        // Registers the serializers for both date-time types and sets an exclusion strategy built
        // with "macAddress".
        val gson = GsonBuilder()
            .registerTypeAdapter(LocalDateTime::class.java, localDTFormatter)
            .registerTypeAdapter(OffsetDateTime::class.java, offsetDTFormatter)
            .setExclusionStrategies(FieldNameExclusionStrategy("macAddress"))
            .create()

        val writer = when (outputFormat) {
            OutputFormat.JSON -> {
                HsaJsonFileWriter(tempFiles, gson, offsetDTFormatter)
            }

            OutputFormat.CSV -> {
                HsaCsvFileWriter(tempFiles, offsetDTFormatter)
            }

            OutputFormat.MINI_JSON -> {
                // Uses the same writer class as JSON, with true passed as an extra trailing
                // argument.
                HsaJsonFileWriter(tempFiles, gson, offsetDTFormatter, true)
            }
        }
        // runBlocking holds this thread until processing and output for this input are done, so
        // inputs are handled one at a time.
        runBlocking {
            try {
                GarminDataProcessor.processFile(file.first, writer)
                writer.outputToFile(file.second, separateTypes)
            } catch (t: Throwable) {
                // Catch and recover from errors so we don't halt the whole process
                println("Error occurred processing file: ${file.first.name}, \n" +
                        "error=${t.stackTraceToString()}")
            }
        }
    }
}
