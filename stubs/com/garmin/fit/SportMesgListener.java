// Stand-in for the FIT library's SportMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface SportMesgListener {
    void onMesg(SportMesg mesg);
}
