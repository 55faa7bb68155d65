// Stand-in for the FIT library's SkinTempOvernightMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class SkinTempOvernightMesg extends Mesg {
    public static final int Number = 398;

    public static final int AverageDeviationFieldNum = 1;
    public static final int Average7DayDeviationFieldNum = 2;
    public static final int NightlyValueFieldNum = 4;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg skinTempOvernightMesg;

    static {
        // Registers four fields; the library's message also defines a local timestamp field,
        // number 0, which this stub omits and gives no getter for.
        skinTempOvernightMesg = new Mesg("skin_temp_overnight", Number);
        skinTempOvernightMesg.addField(new Field("average_deviation", AverageDeviationFieldNum, 136, 1.0, 0.0, "", false, Profile.Type.FLOAT32));
        skinTempOvernightMesg.addField(new Field("average_7_day_deviation", Average7DayDeviationFieldNum, 136, 1.0, 0.0, "", false, Profile.Type.FLOAT32));
        skinTempOvernightMesg.addField(new Field("nightly_value", NightlyValueFieldNum, 136, 1.0, 0.0, "", false, Profile.Type.FLOAT32));
        skinTempOvernightMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
    }

    public SkinTempOvernightMesg() {
        super(Factory.createMesg(Number));
    }

    public SkinTempOvernightMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Float getAverageDeviation() {
        return getFieldFloatValue(AverageDeviationFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getAverage7DayDeviation() {
        return getFieldFloatValue(Average7DayDeviationFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getNightlyValue() {
        return getFieldFloatValue(NightlyValueFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
