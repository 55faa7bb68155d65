// Stand-in for the FIT library's RespirationRateMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface RespirationRateMesgListener {
    void onMesg(RespirationRateMesg mesg);
}
