// Stand-in for the FIT library's HsaStepDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaStepDataMesg extends Mesg {
    public static final int Number = 304;

    public static final int ProcessingIntervalFieldNum = 0;
    public static final int StepsFieldNum = 1;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaStepDataMesg;

    static {
        hsaStepDataMesg = new Mesg("hsa_step_data", Number);
        // This stub's Field ignores the units and profile type given here, while the FIT SDK's
        // Field keeps the units for getUnits.
        hsaStepDataMesg.addField(new Field("processing_interval", ProcessingIntervalFieldNum, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        hsaStepDataMesg.addField(new Field("steps", StepsFieldNum, 134, 1.0, 0.0, "steps", false, Profile.Type.UINT32));
        hsaStepDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaStepDataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaStepDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getProcessingInterval() {
        return getFieldIntegerValue(ProcessingIntervalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Long getSteps(int index) {
        return getFieldLongValue(StepsFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumSteps() {
        return getNumFieldValues(StepsFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
