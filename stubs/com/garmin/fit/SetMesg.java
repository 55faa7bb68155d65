// Stand-in for the FIT library's SetMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class SetMesg extends Mesg {
    public static final int Number = 225;

    public static final int DurationFieldNum = 0;
    public static final int RepetitionsFieldNum = 3;
    public static final int SetTypeFieldNum = 5;
    public static final int CategoryFieldNum = 7;
    public static final int TimestampFieldNum = 254;

    protected static final Mesg setMesg;

    static {
        // Registers five fields; the library's set message also defines weight, start time,
        // category subtype, message index and workout step index, which this stub omits.
        setMesg = new Mesg("set", Number);
        setMesg.addField(new Field("duration", DurationFieldNum, 134, 1000.0, 0.0, "s", false, Profile.Type.UINT32));
        setMesg.addField(new Field("repetitions", RepetitionsFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        setMesg.addField(new Field("set_type", SetTypeFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.SET_TYPE));
        setMesg.addField(new Field("category", CategoryFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.EXERCISE_CATEGORY));
        setMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
    }

    public SetMesg() {
        super(Factory.createMesg(Number));
    }

    public SetMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Float getDuration() {
        return getFieldFloatValue(DurationFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer[] getCategory() {
        return getFieldIntegerValues(CategoryFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getSetType() {
        return getFieldShortValue(SetTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getRepetitions() {
        return getFieldIntegerValue(RepetitionsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
