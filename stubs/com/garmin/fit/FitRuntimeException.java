// Stand-in for the FIT library's FitRuntimeException class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class FitRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FitRuntimeException(String message) {
        super(message);
    }

    public FitRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
