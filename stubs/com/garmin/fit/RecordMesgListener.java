// Stand-in for the FIT library's RecordMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface RecordMesgListener {
    void onMesg(RecordMesg mesg);
}
