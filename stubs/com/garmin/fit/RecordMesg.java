// Stand-in for the FIT library's RecordMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class RecordMesg extends Mesg {
    public static final int Number = 20;

    public static final int PositionLatFieldNum = 0;
    public static final int PositionLongFieldNum = 1;
    public static final int AltitudeFieldNum = 2;
    public static final int HeartRateFieldNum = 3;
    public static final int CadenceFieldNum = 4;
    public static final int DistanceFieldNum = 5;
    public static final int SpeedFieldNum = 6;
    public static final int PowerFieldNum = 7;
    public static final int CompressedSpeedDistanceFieldNum = 8;
    public static final int TemperatureFieldNum = 13;
    public static final int CyclesFieldNum = 18;
    public static final int EnhancedSpeedFieldNum = 73;
    public static final int EnhancedAltitudeFieldNum = 78;
    public static final int RespirationRateFieldNum = 99;
    public static final int EnhancedRespirationRateFieldNum = 108;
    public static final int CurrentStressFieldNum = 116;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg recordMesg;

    static {
        recordMesg = new Mesg("record", Number);
        recordMesg.addField(new Field("position_lat", PositionLatFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        recordMesg.addField(new Field("position_long", PositionLongFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        recordMesg.addField(new Field("altitude", AltitudeFieldNum, 132, 5.0, 500.0, "m", false, Profile.Type.UINT16));
        recordMesg.addField(new Field("heart_rate", HeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        recordMesg.addField(new Field("cadence", CadenceFieldNum, 2, 1.0, 0.0, "rpm", false, Profile.Type.UINT8));
        recordMesg.addField(new Field("distance", DistanceFieldNum, 134, 100.0, 0.0, "m", false, Profile.Type.UINT32));
        recordMesg.addField(new Field("speed", SpeedFieldNum, 132, 1000.0, 0.0, "m/s", false, Profile.Type.UINT16));
        recordMesg.addField(new Field("power", PowerFieldNum, 132, 1.0, 0.0, "watts", false, Profile.Type.UINT16));
        recordMesg.addField(new Field("compressed_speed_distance", CompressedSpeedDistanceFieldNum, 13, 1.0, 0.0, "m/s,m", false, Profile.Type.BYTE));
        recordMesg.addField(new Field("temperature", TemperatureFieldNum, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        recordMesg.addField(new Field("cycles", CyclesFieldNum, 2, 1.0, 0.0, "cycles", true, Profile.Type.UINT8));
        recordMesg.addField(new Field("enhanced_speed", EnhancedSpeedFieldNum, 134, 1000.0, 0.0, "m/s", false, Profile.Type.UINT32));
        recordMesg.addField(new Field("enhanced_altitude", EnhancedAltitudeFieldNum, 134, 5.0, 500.0, "m", false, Profile.Type.UINT32));
        recordMesg.addField(new Field("respiration_rate", RespirationRateFieldNum, 2, 1.0, 0.0, "s", false, Profile.Type.UINT8));
        recordMesg.addField(new Field("enhanced_respiration_rate", EnhancedRespirationRateFieldNum, 132, 100.0, 0.0, "Breaths/min", false, Profile.Type.UINT16));
        recordMesg.addField(new Field("current_stress", CurrentStressFieldNum, 132, 100.0, 0.0, "", false, Profile.Type.UINT16));
        recordMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        recordMesg.getField(AltitudeFieldNum).addComponent(EnhancedAltitudeFieldNum, 16, 5.0, 500.0, false);
        recordMesg.getField(SpeedFieldNum).addComponent(EnhancedSpeedFieldNum, 16, 1000.0, 0.0, false);
        recordMesg.getField(CompressedSpeedDistanceFieldNum).addComponent(SpeedFieldNum, 12, 100.0, 0.0, false);
        recordMesg.getField(CompressedSpeedDistanceFieldNum).addComponent(DistanceFieldNum, 12, 16.0, 0.0, true);
        recordMesg.getField(RespirationRateFieldNum).addComponent(EnhancedRespirationRateFieldNum, 8, 1.0, 0.0, false);
    }

    public RecordMesg() {
        super(Factory.createMesg(Number));
    }

    public RecordMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getPositionLat() {
        return getFieldIntegerValue(PositionLatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getPositionLong() {
        return getFieldIntegerValue(PositionLongFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getEnhancedAltitude() {
        return getFieldFloatValue(EnhancedAltitudeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getEnhancedSpeed() {
        return getFieldFloatValue(EnhancedSpeedFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getHeartRate() {
        return getFieldShortValue(HeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getCycles() {
        return getFieldShortValue(CyclesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getDistance() {
        return getFieldFloatValue(DistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getCadence() {
        return getFieldShortValue(CadenceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getEnhancedRespirationRate() {
        return getFieldFloatValue(EnhancedRespirationRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getCurrentStress() {
        return getFieldFloatValue(CurrentStressFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Byte getTemperature() {
        return getFieldByteValue(TemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getPower() {
        return getFieldIntegerValue(PowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
