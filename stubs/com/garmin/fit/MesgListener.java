// Stand-in for the FIT library's MesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface MesgListener {
    void onMesg(Mesg mesg);
}
