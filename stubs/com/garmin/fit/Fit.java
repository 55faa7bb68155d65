// Stand-in for the FIT library's Fit constants (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public final class Fit {
    public static final short UINT8_INVALID = 0xFF;
    public static final int UINT16_INVALID = 0xFFFF;
    public static final long UINT32_INVALID = 0xFFFFFFFFL;
    public static final byte SINT8_INVALID = 0x7F;
    public static final int SINT32_INVALID = 0x7FFFFFFF;
    public static final float FLOAT32_INVALID = Float.intBitsToFloat(0xFFFFFFFF);
    public static final int SUBFIELD_INDEX_MAIN_FIELD = 65535;

    private Fit() {
    }
}
