// Stand-in for the FIT library's HsaRespirationDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaRespirationDataMesg extends Mesg {
    public static final int Number = 307;

    public static final int ProcessingIntervalFieldNum = 0;
    public static final int RespirationRateFieldNum = 1;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaRespirationDataMesg;

    static {
        hsaRespirationDataMesg = new Mesg("hsa_respiration_data", Number);
        // The units and profile type passed here are dropped by this stub's Field, unlike the FIT
        // SDK's Field, which keeps the units for getUnits.
        hsaRespirationDataMesg.addField(new Field("processing_interval", ProcessingIntervalFieldNum, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        hsaRespirationDataMesg.addField(new Field("respiration_rate", RespirationRateFieldNum, 131, 100.0, 0.0, "breaths/min", false, Profile.Type.SINT16));
        hsaRespirationDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaRespirationDataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaRespirationDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getProcessingInterval() {
        return getFieldIntegerValue(ProcessingIntervalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumRespirationRate() {
        return getNumFieldValues(RespirationRateFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getRespirationRate(int index) {
        return getFieldFloatValue(RespirationRateFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
