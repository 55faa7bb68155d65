// Stand-in for the FIT library's HsaConfigurationDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaConfigurationDataMesgListener {
    void onMesg(HsaConfigurationDataMesg mesg);
}
