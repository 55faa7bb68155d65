// Stand-in for the FIT library's HsaRespirationDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HsaRespirationDataMesgListener {
    void onMesg(HsaRespirationDataMesg mesg);
}
