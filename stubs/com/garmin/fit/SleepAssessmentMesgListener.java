// Stand-in for the FIT library's SleepAssessmentMesgListener interface (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public interface SleepAssessmentMesgListener {
    void onMesg(SleepAssessmentMesg mesg);
}
