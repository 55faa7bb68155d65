// Stand-in for the FIT library's HsaStepDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaStepDataMesgListener {
    void onMesg(HsaStepDataMesg mesg);
}
