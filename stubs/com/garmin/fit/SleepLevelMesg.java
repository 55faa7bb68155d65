// Stand-in for the FIT library's SleepLevelMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class SleepLevelMesg extends Mesg {
    public static final int Number = 275;

    public static final int SleepLevelFieldNum = 0;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg sleepLevelMesg;

    static {
        sleepLevelMesg = new Mesg("sleep_level", Number);
        sleepLevelMesg.addField(new Field("sleep_level", SleepLevelFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.SLEEP_LEVEL));
        sleepLevelMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public SleepLevelMesg() {
        super(Factory.createMesg(Number));
    }

    public SleepLevelMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public SleepLevel getSleepLevel() {
        Short value = getFieldShortValue(SleepLevelFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : SleepLevel.getByValue(value);
    }
}
