// Stand-in for the FIT library's HsaSpo2DataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaSpo2DataMesg extends Mesg {
    public static final int Number = 305;

    public static final int ProcessingIntervalFieldNum = 0;
    public static final int ReadingSpo2FieldNum = 1;
    public static final int ConfidenceFieldNum = 2;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaSpo2DataMesg;

    static {
        hsaSpo2DataMesg = new Mesg("hsa_spo2_data", Number);
        hsaSpo2DataMesg.addField(new Field("processing_interval", ProcessingIntervalFieldNum, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        hsaSpo2DataMesg.addField(new Field("reading_spo2", ReadingSpo2FieldNum, 2, 1.0, 0.0, "percent", false, Profile.Type.UINT8));
        hsaSpo2DataMesg.addField(new Field("confidence", ConfidenceFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        hsaSpo2DataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaSpo2DataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaSpo2DataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getProcessingInterval() {
        return getFieldIntegerValue(ProcessingIntervalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Both reading_spo2 getters return Integer here. The FIT library maps this uint8 field to
     * Short, as the stub itself does for the heart rate fields.
     */
    public Integer[] getReadingSpo2() {
        return getFieldIntegerValues(ReadingSpo2FieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getReadingSpo2(int index) {
        return getFieldIntegerValue(ReadingSpo2FieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumConfidence() {
        return getNumFieldValues(ConfidenceFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumReadingSpo2() {
        return getNumFieldValues(ReadingSpo2FieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
