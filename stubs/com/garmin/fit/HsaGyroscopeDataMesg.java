// Stand-in for the FIT library's HsaGyroscopeDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaGyroscopeDataMesg extends Mesg {
    public static final int Number = 376;

    public static final int SamplingIntervalFieldNum = 1;
    public static final int GyroXFieldNum = 2;
    public static final int GyroYFieldNum = 3;
    public static final int GyroZFieldNum = 4;
    public static final int Timestamp32kFieldNum = 5;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaGyroscopeDataMesg;

    static {
        // The FIT library's hsa_gyroscope_data message also defines timestamp_ms (field 0); this
        // stub leaves it out and registers only the fields below.
        hsaGyroscopeDataMesg = new Mesg("hsa_gyroscope_data", Number);
        hsaGyroscopeDataMesg.addField(new Field("sampling_interval", SamplingIntervalFieldNum, 132, 1.0, 0.0, "1/32768 s", false, Profile.Type.UINT16));
        hsaGyroscopeDataMesg.addField(new Field("gyro_x", GyroXFieldNum, 131, 28.5714, 0.0, "deg/s", false, Profile.Type.SINT16));
        hsaGyroscopeDataMesg.addField(new Field("gyro_y", GyroYFieldNum, 131, 28.5714, 0.0, "deg/s", false, Profile.Type.SINT16));
        hsaGyroscopeDataMesg.addField(new Field("gyro_z", GyroZFieldNum, 131, 28.5714, 0.0, "deg/s", false, Profile.Type.SINT16));
        hsaGyroscopeDataMesg.addField(new Field("timestamp_32k", Timestamp32kFieldNum, 134, 1.0, 0.0, "1/32768 s", false, Profile.Type.UINT32));
        hsaGyroscopeDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaGyroscopeDataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaGyroscopeDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getSamplingInterval() {
        return getFieldIntegerValue(SamplingIntervalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Long getTimestamp32k() {
        return getFieldLongValue(Timestamp32kFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumGyroX() {
        return getNumFieldValues(GyroXFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getGyroX(int index) {
        return getFieldFloatValue(GyroXFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumGyroY() {
        return getNumFieldValues(GyroYFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getGyroY(int index) {
        return getFieldFloatValue(GyroYFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumGyroZ() {
        return getNumFieldValues(GyroZFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getGyroZ(int index) {
        return getFieldFloatValue(GyroZFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
