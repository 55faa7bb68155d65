// Stand-in for the FIT library's HrMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HrMesg extends Mesg {
    public static final int Number = 132;

    public static final int FractionalTimestampFieldNum = 0;
    public static final int Time256FieldNum = 1;
    public static final int FilteredBpmFieldNum = 6;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hrMesg;

    static {
        // The FIT library's hr message also defines event_timestamp (field 9) and
        // event_timestamp_12 (field 10); this stub registers neither, so only the four fields
        // below exist in its template.
        hrMesg = new Mesg("hr", Number);
        hrMesg.addField(new Field("fractional_timestamp", FractionalTimestampFieldNum, 132, 32768.0, 0.0, "s", false, Profile.Type.UINT16));
        hrMesg.addField(new Field("time256", Time256FieldNum, 2, 256.0, 0.0, "s", false, Profile.Type.UINT8));
        hrMesg.addField(new Field("filtered_bpm", FilteredBpmFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        hrMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        hrMesg.getField(Time256FieldNum).addComponent(FractionalTimestampFieldNum, 8, 256.0, 0.0, false);
    }

    public HrMesg() {
        super(Factory.createMesg(Number));
    }

    public HrMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Float getFractionalTimestamp() {
        return getFieldFloatValue(FractionalTimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumFilteredBpm() {
        return getNumFieldValues(FilteredBpmFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getFilteredBpm(int index) {
        return getFieldShortValue(FilteredBpmFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
