// Stand-in for the FIT library's HsaHeartRateDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaHeartRateDataMesg extends Mesg {
    public static final int Number = 308;

    public static final int ProcessingIntervalFieldNum = 0;
    public static final int StatusFieldNum = 1;
    public static final int HeartRateFieldNum = 2;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaHeartRateDataMesg;

    static {
        hsaHeartRateDataMesg = new Mesg("hsa_heart_rate_data", Number);
        hsaHeartRateDataMesg.addField(new Field("processing_interval", ProcessingIntervalFieldNum, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        hsaHeartRateDataMesg.addField(new Field("status", StatusFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        hsaHeartRateDataMesg.addField(new Field("heart_rate", HeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        hsaHeartRateDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaHeartRateDataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaHeartRateDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    /**
     * This stub reads processing_interval as a Float. The library's getter for this unscaled
     * uint16 field returns Integer, as the other stubbed processing_interval getters here do.
     */
    public Float getProcessingInterval() {
        return getFieldFloatValue(ProcessingIntervalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumHeartRate() {
        return getNumFieldValues(HeartRateFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getHeartRate(int index) {
        return getFieldShortValue(HeartRateFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getStatus() {
        return getFieldShortValue(StatusFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
