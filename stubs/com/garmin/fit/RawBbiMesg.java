// Stand-in for the FIT library's RawBbiMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class RawBbiMesg extends Mesg {
    public static final int Number = 372;

    public static final int TimestampMsFieldNum = 0;
    public static final int DataFieldNum = 1;
    public static final int TimeFieldNum = 2;
    public static final int QualityFieldNum = 3;
    public static final int GapFieldNum = 4;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg rawBbiMesg;

    static {
        rawBbiMesg = new Mesg("raw_bbi", Number);
        rawBbiMesg.addField(new Field("timestamp_ms", TimestampMsFieldNum, 132, 1.0, 0.0, "ms", false, Profile.Type.UINT16));
        rawBbiMesg.addField(new Field("data", DataFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        rawBbiMesg.addField(new Field("time", TimeFieldNum, 132, 1.0, 0.0, "ms", false, Profile.Type.UINT16));
        rawBbiMesg.addField(new Field("quality", QualityFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        rawBbiMesg.addField(new Field("gap", GapFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        rawBbiMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        Field data = rawBbiMesg.getField(DataFieldNum);
        for (int i = 0; i < 15; i++) {
            data.addComponent(TimeFieldNum, 14, 1.0, 0.0, false);
            data.addComponent(QualityFieldNum, 1, 1.0, 0.0, false);
            data.addComponent(GapFieldNum, 1, 1.0, 0.0, false);
        }
    }

    public RawBbiMesg() {
        super(Factory.createMesg(Number));
    }

    public RawBbiMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getTimestampMs() {
        return getFieldIntegerValue(TimestampMsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumTime() {
        return getNumFieldValues(TimeFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer[] getTime() {
        return getFieldIntegerValues(TimeFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumData() {
        return getNumFieldValues(DataFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getData(int index) {
        return getFieldIntegerValue(DataFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
