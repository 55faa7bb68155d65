// Stand-in for the FIT library's HsaEventMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaEventMesgListener {
    void onMesg(HsaEventMesg mesg);
}
