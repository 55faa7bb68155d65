// Stand-in for the FIT library's HrvMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HrvMesgListener {
    void onMesg(HrvMesg mesg);
}
