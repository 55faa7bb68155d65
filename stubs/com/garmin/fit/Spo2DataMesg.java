// Stand-in for the FIT library's Spo2DataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class Spo2DataMesg extends Mesg {
    public static final int Number = 269;

    public static final int ReadingSpo2FieldNum = 0;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg spo2DataMesg;

    static {
        // Registers two fields; the library's message also defines reading confidence and mode,
        // which this stub omits.
        spo2DataMesg = new Mesg("spo2_data", Number);
        spo2DataMesg.addField(new Field("reading_spo2", ReadingSpo2FieldNum, 2, 1.0, 0.0, "percent", false, Profile.Type.UINT8));
        spo2DataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public Spo2DataMesg() {
        super(Factory.createMesg(Number));
    }

    public Spo2DataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Short getReadingSpo2() {
        return getFieldShortValue(ReadingSpo2FieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
