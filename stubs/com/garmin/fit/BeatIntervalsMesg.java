// Stand-in for the FIT library's BeatIntervalsMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class BeatIntervalsMesg extends Mesg {
    public static final int Number = 290;

    public static final int TimestampMsFieldNum = 0;
    public static final int TimeFieldNum = 1;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg beatIntervalsMesg;

    static {
        beatIntervalsMesg = new Mesg("beat_intervals", Number);
        // The units and profile type passed to each field here are dropped by this stub's Field
        // constructor, unlike the FIT SDK's Field, which keeps the units for getUnits.
        beatIntervalsMesg.addField(new Field("timestamp_ms", TimestampMsFieldNum, 132, 1.0, 0.0, "ms", false, Profile.Type.UINT16));
        beatIntervalsMesg.addField(new Field("time", TimeFieldNum, 132, 1.0, 0.0, "ms", false, Profile.Type.UINT16));
        beatIntervalsMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
    }

    public BeatIntervalsMesg() {
        super(Factory.createMesg(Number));
    }

    public BeatIntervalsMesg(Mesg mesg) {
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

    public Integer getTime(int index) {
        return getFieldIntegerValue(TimeFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer[] getTime() {
        return getFieldIntegerValues(TimeFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
