// Stand-in for the FIT library's SessionMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface SessionMesgListener {
    void onMesg(SessionMesg mesg);
}
