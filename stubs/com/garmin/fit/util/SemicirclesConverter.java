// Stand-in for the FIT library's SemicirclesConverter class (package com.garmin.fit.util), written from this project's callers.
package com.garmin.fit.util;

public final class SemicirclesConverter {
    private SemicirclesConverter() {
    }

    public static double semicirclesToDegrees(int semicircles) {
        return semicircles * 180.0 / 2147483648.0;
    }
}
