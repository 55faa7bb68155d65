// Stand-in for the FIT library's HsaStressDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaStressDataMesgListener {
    void onMesg(HsaStressDataMesg mesg);
}
