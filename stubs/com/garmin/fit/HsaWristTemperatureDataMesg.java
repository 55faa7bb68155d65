// Stand-in for the FIT library's HsaWristTemperatureDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaWristTemperatureDataMesg extends Mesg {
    public static final int Number = 409;

    public static final int ProcessingIntervalFieldNum = 0;
    public static final int ValueFieldNum = 1;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaWristTemperatureDataMesg;

    static {
        hsaWristTemperatureDataMesg = new Mesg("hsa_wrist_temperature_data", Number);
        hsaWristTemperatureDataMesg.addField(new Field("processing_interval", ProcessingIntervalFieldNum, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        hsaWristTemperatureDataMesg.addField(new Field("value", ValueFieldNum, 132, 1000.0, 0.0, "degC", false, Profile.Type.UINT16));
        hsaWristTemperatureDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaWristTemperatureDataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaWristTemperatureDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getProcessingInterval() {
        return getFieldIntegerValue(ProcessingIntervalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float[] getValue() {
        return getFieldFloatValues(ValueFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
