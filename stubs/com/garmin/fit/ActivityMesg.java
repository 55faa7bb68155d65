// Stand-in for the FIT library's ActivityMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class ActivityMesg extends Mesg {
    public static final int Number = 34;

    public static final int TimestampFieldNum = 253;

    protected static final Mesg activityMesg;

    static {
        activityMesg = new Mesg("activity", Number);
        activityMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
    }

    public ActivityMesg() {
        super(Factory.createMesg(Number));
    }

    public ActivityMesg(Mesg mesg) {
        super(mesg);
    }
}
