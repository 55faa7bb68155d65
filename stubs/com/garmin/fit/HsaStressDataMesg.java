// Stand-in for the FIT library's HsaStressDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaStressDataMesg extends Mesg {
    public static final int Number = 306;

    public static final int ProcessingIntervalFieldNum = 0;
    public static final int StressLevelFieldNum = 1;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaStressDataMesg;

    static {
        hsaStressDataMesg = new Mesg("hsa_stress_data", Number);
        hsaStressDataMesg.addField(new Field("processing_interval", ProcessingIntervalFieldNum, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        hsaStressDataMesg.addField(new Field("stress_level", StressLevelFieldNum, 1, 1.0, 0.0, "s", false, Profile.Type.SINT8));
        hsaStressDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
    }

    public HsaStressDataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaStressDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getProcessingInterval() {
        return getFieldIntegerValue(ProcessingIntervalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumStressLevel() {
        return getNumFieldValues(StressLevelFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Byte getStressLevel(int index) {
        return getFieldByteValue(StressLevelFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
