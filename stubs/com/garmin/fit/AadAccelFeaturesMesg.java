// Stand-in for the FIT library's AadAccelFeaturesMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

/**
 * Unlike the FIT SDK class, which also has a setter for each of these fields, this stub declares
 * getters only.
 */
public class AadAccelFeaturesMesg extends Mesg {
    public static final int Number = 289;

    public static final int TimeFieldNum = 0;
    public static final int EnergyTotalFieldNum = 1;
    public static final int ZeroCrossCntFieldNum = 2;
    public static final int InstanceFieldNum = 3;
    public static final int TimeAboveThresholdFieldNum = 4;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg aadAccelFeaturesMesg;

    static {
        aadAccelFeaturesMesg = new Mesg("aad_accel_features", Number);
        aadAccelFeaturesMesg.addField(new Field("time", TimeFieldNum, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        aadAccelFeaturesMesg.addField(new Field("energy_total", EnergyTotalFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        aadAccelFeaturesMesg.addField(new Field("zero_cross_cnt", ZeroCrossCntFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        aadAccelFeaturesMesg.addField(new Field("instance", InstanceFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        aadAccelFeaturesMesg.addField(new Field("time_above_threshold", TimeAboveThresholdFieldNum, 132, 25.0, 0.0, "s", false, Profile.Type.UINT16));
        aadAccelFeaturesMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
    }

    public AadAccelFeaturesMesg() {
        super(Factory.createMesg(Number));
    }

    public AadAccelFeaturesMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getTime() {
        return getFieldIntegerValue(TimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Long getEnergyTotal() {
        return getFieldLongValue(EnergyTotalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getZeroCrossCnt() {
        return getFieldIntegerValue(ZeroCrossCntFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getInstance() {
        return getFieldShortValue(InstanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getTimeAboveThreshold() {
        return getFieldFloatValue(TimeAboveThresholdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
