/*
 * Builds FIT bytes for tests: each mesg call appends a definition record and a data record for one
 * message, and bytes wraps everything written so far in a 14-byte header and a trailing file CRC.
 * Since every message redefines local type 0, messages can use any global number and any field
 * list, in any order.
 */
package com.garmin.health

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A field to write: number, FIT base type code and values (null writes the type's invalid value). */
class F(val num: Int, val type: Int, vararg val values: Any?)

/**
 * Test-only FIT writer: a 14-byte header, one definition and one data record a message (local type 0,
 * little endian), then the file CRC.
 */
class FitWriter {
    private val records = ByteArrayOutputStream()

    fun mesg(global: Int, vararg fields: F): FitWriter {
        // Encoded first because the definition needs each field's byte size; a field with N values
        // takes N times its width, so F(0, 132, 812, 900) takes 4 bytes.
        val data = fields.map { encode(it) }
        records.write(0x40)
        records.write(byteArrayOf(0, 0, global.toByte(), (global shr 8).toByte(), fields.size.toByte()))
        fields.forEachIndexed { i, f -> records.write(byteArrayOf(f.num.toByte(), data[i].size.toByte(), f.type.toByte())) }
        records.write(0)
        data.forEach { records.write(it) }
        return this
    }

    fun bytes(): ByteArray {
        val body = records.toByteArray()
        val header = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN)
            .put(14).put(0x20).putShort(2100).putInt(body.size).put(".FIT".toByteArray()).putShort(0).array()
        val file = header + body
        val crc = crc(file)
        return file + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
    }

    fun write(file: File): File = file.apply { writeBytes(bytes()) }

    private fun encode(f: F): ByteArray {
        if (f.type == 7) return (f.values[0] as String).toByteArray() + 0
        // The low five bits of the type code choose the width: 132 and 0x1F is 4, so each value
        // takes 2 bytes.
        val size = when (f.type and 0x1F) { 0, 1, 2, 7, 10, 13 -> 1; 3, 4, 11 -> 2; 5, 6, 8, 12 -> 4; else -> 8 }
        val buffer = ByteBuffer.allocate(size * f.values.size).order(ByteOrder.LITTLE_ENDIAN)
        // A null value takes INVALID's entry for the full type code, and getValue throws when that
        // code has no entry.
        f.values.forEach { value ->
            val v = (value as Number?)?.toLong() ?: INVALID.getValue(f.type)
            when (size) {
                1 -> buffer.put(v.toByte())
                2 -> buffer.putShort(v.toShort())
                // Float bits are written only for a non-null value of type 0x88; a null writes the
                // integer invalid pattern instead.
                4 -> if (f.type == 0x88 && value != null) buffer.putFloat(value.toFloat()) else buffer.putInt(v.toInt())
                else -> buffer.putLong(v)
            }
        }
        return buffer.array()
    }

    companion object {
        private val INVALID = mapOf(
            0 to 0xFFL, 1 to 0x7FL, 2 to 0xFFL, 13 to 0xFFL, 0x83 to 0x7FFFL, 0x84 to 0xFFFFL,
            0x85 to 0x7FFFFFFFL, 0x86 to 0xFFFFFFFFL, 0x88 to 0xFFFFFFFFL, 0x0A to 0L, 0x8B to 0L, 0x8C to 0L,
        )
        private val TABLE = intArrayOf(
            0x0000, 0xCC01, 0xD801, 0x1400, 0xF001, 0x3C00, 0x2800, 0xE401,
            0xA001, 0x6C00, 0x7800, 0xB401, 0x5000, 0x9C01, 0x8801, 0x4400,
        )

        /**
         * Starts from 0 and takes one table step for each byte's low nibble, then one for its high
         * nibble; bytes() appends the result low byte first.
         */
        fun crc(bytes: ByteArray): Int = bytes.fold(0) { acc, byte ->
            val b = byte.toInt()
            var crc = acc
            var tmp = TABLE[crc and 0xF]
            crc = (crc shr 4) and 0x0FFF
            crc = crc xor tmp xor TABLE[b and 0xF]
            tmp = TABLE[crc and 0xF]
            crc = (crc shr 4) and 0x0FFF
            crc xor tmp xor TABLE[(b shr 4) and 0xF]
        }
    }
}
