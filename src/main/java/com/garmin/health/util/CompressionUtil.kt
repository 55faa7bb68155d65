/*
 * Detects and inflates FIT data whose bytes right after the 14-byte header match the compression
 * marker. The two isCompressedFitData checks compare those bytes with the marker. The two
 * decompressFitData functions read the header and the marker. Unmarked data then passes through
 * unchanged, while marked data has its remainder inflated and the original header put back in
 * front, which drops the marker. Any failure during decompression surfaces as a
 * DataFormatException.
 */
package com.garmin.health.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.SequenceInputStream
import java.util.zip.DataFormatException
import java.util.zip.InflaterInputStream

/** The byte length of the FIT header */
const val FIT_HEADER_SIZE = 14

/** ASCII characters for BoatyMcBoatface */
internal val HSA_COMPRESSED_FILE = byteArrayOf(
    66, 111, 97, 116, 121, 77, 99, 66, 111, 97, 116, 102, 97, 99, 101
)

fun ByteArray.isCompressedFitData(): Boolean {
    // Compares bytes 14 through 28 with the marker; an array shorter than 29 bytes makes
    // copyOfRange throw instead of returning false.
    val markerBytes = this.copyOfRange(FIT_HEADER_SIZE, FIT_HEADER_SIZE + HSA_COMPRESSED_FILE.size)
    return HSA_COMPRESSED_FILE.contentEquals(markerBytes)
}

@Throws(IOException::class)
fun InputStream.isCompressedFitData(): Boolean {
    val markerBytes = ByteArray(HSA_COMPRESSED_FILE.size)
    // Consumes the header and marker from the stream, so a caller that wants to parse the data
    // afterwards needs a fresh or reset stream.
    this.skip(FIT_HEADER_SIZE.toLong())
    this.read(markerBytes)
    return HSA_COMPRESSED_FILE.contentEquals(markerBytes)
}


/**
 * Inflates the data following the FIT header and the compression marker.
 * Data without the marker is returned unchanged.
 */
@Throws(DataFormatException::class)
fun ByteArray.decompressFitData(): ByteArray {
    // Every throwable, including I/O and inflater errors, is rethrown below as a
    // DataFormatException carrying the upstream message.
    try {
        val byteStream = ByteArrayInputStream(this)
        val fitHeader = ByteArray(FIT_HEADER_SIZE)
        byteStream.read(fitHeader)
        val markerBytes = ByteArray(HSA_COMPRESSED_FILE.size)
        byteStream.read(markerBytes)
        byteStream.use {
            if (!HSA_COMPRESSED_FILE.contentEquals(markerBytes)) {
                // Unmarked input comes back as the same array instance, not a copy.
                return this
            }

            // The stream's own inflater is released when the stream closes.
            val inflaterStream = InflaterInputStream(it)
            inflaterStream.use {
                ByteArrayOutputStream().use {
                    var b = ByteArray(1024)
                    var len: Int
                    while (true) {
                        len = inflaterStream.read(b)
                        if (len == -1) {
                            break
                        }
                        it.write(b, 0, len)
                    }
                    // The result is the header plus the inflated body; for example, 14 header
                    // bytes, 15 marker bytes and a body inflating to 1000 bytes give a 1014-byte
                    // result.
                    return fitHeader + it.toByteArray()
                }
            }
        }
    } catch (t: Throwable) {
        throw DataFormatException("Decompression failed: invalid zip archive, upstream error ${t.message}")
    }
}

/**
 * Writes the FIT data to a temporary file, inflating it if it carries the compression marker.
 */
@Throws(DataFormatException::class)
fun File.decompressFitData(): File {
    try {
        val fileStream = FileInputStream(this)
        fileStream.use {
            val fitHeader = ByteArray(FIT_HEADER_SIZE)
            fileStream.read(fitHeader)
            val headerStream = ByteArrayInputStream(fitHeader)

            val markerBytes = ByteArray(HSA_COMPRESSED_FILE.size)
            fileStream.read(markerBytes)

            // The suffix keeps the prefix at createTempFile's three-character minimum.
            val result = File.createTempFile("${this.nameWithoutExtension}-fit", this.extension)
            // Unmarked files are copied byte for byte by replaying the header and marker before
            // the rest of the file; marked files get only the header, followed by the inflated
            // remainder.
            val resultStream = if (!HSA_COMPRESSED_FILE.contentEquals(markerBytes)) {
                SequenceInputStream(
                    headerStream,
                    SequenceInputStream(ByteArrayInputStream(markerBytes), fileStream)
                )
            } else {
                SequenceInputStream(headerStream, InflaterInputStream(fileStream))
            }

            resultStream.use {
                val fileOut = FileOutputStream(result)
                fileOut.use {
                    resultStream.copyTo(fileOut)
                    // The temporary file belongs to the caller, and nothing here deletes it.
                    return result
                }
            }
        }
    } catch (t: Throwable) {
        throw DataFormatException("Decompression failed: invalid zip archive, upstream error ${t.message}")
    }
}
