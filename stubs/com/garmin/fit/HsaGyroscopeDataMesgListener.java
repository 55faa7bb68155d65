// Stand-in for the FIT library's HsaGyroscopeDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaGyroscopeDataMesgListener {
    void onMesg(HsaGyroscopeDataMesg mesg);
}
