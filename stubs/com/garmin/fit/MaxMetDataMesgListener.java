// Stand-in for the FIT library's MaxMetDataMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface MaxMetDataMesgListener {
    void onMesg(MaxMetDataMesg mesg);
}
