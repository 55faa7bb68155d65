// Stand-in for the FIT library's RawBbiMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface RawBbiMesgListener {
    void onMesg(RawBbiMesg mesg);
}
