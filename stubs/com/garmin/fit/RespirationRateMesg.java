// Stand-in for the FIT library's RespirationRateMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class RespirationRateMesg extends Mesg {
    public static final int Number = 297;

    public static final int RespirationRateFieldNum = 0;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg respirationRateMesg;

    static {
        respirationRateMesg = new Mesg("respiration_rate", Number);
        respirationRateMesg.addField(new Field("respiration_rate", RespirationRateFieldNum, 131, 100.0, 0.0, "breaths/min", false, Profile.Type.SINT16));
        respirationRateMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
    }

    public RespirationRateMesg() {
        super(Factory.createMesg(Number));
    }

    public RespirationRateMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Float getRespirationRate() {
        return getFieldFloatValue(RespirationRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
