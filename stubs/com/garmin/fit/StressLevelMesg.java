// Stand-in for the FIT library's StressLevelMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class StressLevelMesg extends Mesg {
    public static final int Number = 227;

    public static final int StressLevelValueFieldNum = 0;
    public static final int StressLevelTimeFieldNum = 1;

    protected static final Mesg stressLevelMesg;

    static {
        stressLevelMesg = new Mesg("stress_level", Number);
        stressLevelMesg.addField(new Field("stress_level_value", StressLevelValueFieldNum, 131, 1.0, 0.0, "", false, Profile.Type.SINT16));
        stressLevelMesg.addField(new Field("stress_level_time", StressLevelTimeFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public StressLevelMesg() {
        super(Factory.createMesg(Number));
    }

    public StressLevelMesg(Mesg mesg) {
        super(mesg);
    }

    public Short getStressLevelValue() {
        return getFieldShortValue(StressLevelValueFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public DateTime getStressLevelTime() {
        return timestampToDateTime(getFieldLongValue(StressLevelTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }
}
