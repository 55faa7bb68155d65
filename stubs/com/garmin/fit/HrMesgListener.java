// Stand-in for the FIT library's HrMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface HrMesgListener {
    void onMesg(HrMesg mesg);
}
