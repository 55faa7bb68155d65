// Stand-in for the FIT library's HsaConfigurationDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaConfigurationDataMesg extends Mesg {
    public static final int Number = 389;

    public static final int DataFieldNum = 0;
    public static final int DataSizeFieldNum = 1;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaConfigurationDataMesg;

    static {
        hsaConfigurationDataMesg = new Mesg("hsa_configuration_data", Number);
        // Units and profile type passed below are ignored by this stub's Field, unlike the FIT
        // SDK's Field, which keeps the units.
        hsaConfigurationDataMesg.addField(new Field("data", DataFieldNum, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
        hsaConfigurationDataMesg.addField(new Field("data_size", DataSizeFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        hsaConfigurationDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaConfigurationDataMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaConfigurationDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Short getDataSize() {
        return getFieldShortValue(DataSizeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Byte getData(int index) {
        return getFieldByteValue(DataFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
