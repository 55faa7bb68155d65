// Stand-in for the FIT library's FileIdMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface FileIdMesgListener {
    void onMesg(FileIdMesg mesg);
}
