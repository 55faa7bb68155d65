// Stand-in for the FIT library's HsaAccelerometerDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaAccelerometerDataMesg extends Mesg {
    public static final int Number = 302;

    public static final int AccelXFieldNum = 2;
    public static final int AccelYFieldNum = 3;
    public static final int AccelZFieldNum = 4;
    public static final int Timestamp32kFieldNum = 5;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaAccelerometerDataMesg;

    static {
        // The FIT library's hsa_accelerometer_data message also defines timestamp_ms (field 0) and
        // sampling_interval (field 1); this stub registers neither.
        hsaAccelerometerDataMesg = new Mesg("hsa_accelerometer_data", Number);
        hsaAccelerometerDataMesg.addField(new Field("accel_x", AccelXFieldNum, 131, 1.024, 0.0, "mG", false, Profile.Type.SINT16));
        hsaAccelerometerDataMesg.addField(new Field("accel_y", AccelYFieldNum, 131, 1.024, 0.0, "mG", false, Profile.Type.SINT16));
        hsaAccelerometerDataMesg.addField(new Field("accel_z", AccelZFieldNum, 131, 1.024, 0.0, "mG", false, Profile.Type.SINT16));
        hsaAccelerometerDataMesg.addField(new Field("timestamp_32k", Timestamp32kFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        hsaAccelerometerDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaAccelerometerDataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaAccelerometerDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Long getTimestamp32k() {
        return getFieldLongValue(Timestamp32kFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumAccelX() {
        return getNumFieldValues(AccelXFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getAccelX(int index) {
        return getFieldFloatValue(AccelXFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumAccelY() {
        return getNumFieldValues(AccelYFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getAccelY(int index) {
        return getFieldFloatValue(AccelYFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumAccelZ() {
        return getNumFieldValues(AccelZFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getAccelZ(int index) {
        return getFieldFloatValue(AccelZFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
