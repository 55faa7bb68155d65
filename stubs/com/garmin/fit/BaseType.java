// Stand-in helper for the FIT library's base types (package com.garmin.fit), written from the FIT format facts.
package com.garmin.fit;

/** Sizes, invalid values and decoding of the FIT base types, indexed by the low 5 bits of the type code. */
final class BaseType {
    static final int STRING = 0x07;
    static final int BYTE = 0x0D;

    private static final int[] SIZES = {1, 1, 1, 2, 2, 4, 4, 1, 4, 8, 1, 2, 4, 1, 8, 8, 8};
    private static final long[] INVALID = {0xFF, 0x7F, 0xFF, 0x7FFF, 0xFFFF, 0x7FFFFFFFL, 0xFFFFFFFFL, 0,
            0xFFFFFFFFL, -1L, 0, 0, 0, 0xFF, Long.MAX_VALUE, -1L, 0};
    private static final int SINT8 = 1;
    private static final int SINT16 = 3;
    private static final int SINT32 = 5;
    private static final int FLOAT32 = 8;
    private static final int FLOAT64 = 9;

    private BaseType() {
    }

    static int size(int type) {
        int index = type & 0x1F;
        if (index >= SIZES.length) {
            throw new FitRuntimeException("Unknown FIT base type " + type);
        }
        return SIZES[index];
    }

    static boolean isFloat(int type) {
        int index = type & 0x1F;
        return index == FLOAT32 || index == FLOAT64;
    }

    /**
     * Reads one value: Long for integer types, Double for floating-point types, null for the type's
     * invalid value. A byte is always returned, since a byte field is invalid only when all its bytes are.
     */
    static Object read(byte[] data, int pos, int type, boolean bigEndian) {
        int index = type & 0x1F;
        int size = size(type);
        long bits = 0;
        for (int i = 0; i < size; i++) {
            bits = (bits << 8) | (data[pos + (bigEndian ? i : size - 1 - i)] & 0xFF);
        }
        if (index == BYTE) {
            return bits;
        }
        if (bits == INVALID[index]) {
            return null;
        }
        return switch (index) {
            case FLOAT32 -> (double) Float.intBitsToFloat((int) bits);
            case FLOAT64 -> Double.longBitsToDouble(bits);
            case SINT8, SINT16, SINT32 -> (bits << (64 - 8 * size)) >> (64 - 8 * size);
            default -> bits;
        };
    }
}
