// Stand-in for the FIT library's LapMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class LapMesg extends Mesg {
    public static final int Number = 19;

    public static final int StartTimeFieldNum = 2;
    public static final int StartPositionLatFieldNum = 3;
    public static final int StartPositionLongFieldNum = 4;
    public static final int EndPositionLatFieldNum = 5;
    public static final int EndPositionLongFieldNum = 6;
    public static final int TotalElapsedTimeFieldNum = 7;
    public static final int TotalDistanceFieldNum = 9;
    public static final int TotalCyclesFieldNum = 10;
    public static final int TotalCaloriesFieldNum = 11;
    public static final int AvgSpeedFieldNum = 13;
    public static final int MaxSpeedFieldNum = 14;
    public static final int AvgHeartRateFieldNum = 15;
    public static final int MaxHeartRateFieldNum = 16;
    public static final int AvgCadenceFieldNum = 17;
    public static final int MaxCadenceFieldNum = 18;
    public static final int AvgPowerFieldNum = 19;
    public static final int MaxPowerFieldNum = 20;
    public static final int AvgTemperatureFieldNum = 50;
    public static final int MaxTemperatureFieldNum = 51;
    public static final int EnhancedAvgSpeedFieldNum = 110;
    public static final int EnhancedMaxSpeedFieldNum = 111;
    public static final int MinTemperatureFieldNum = 124;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg lapMesg;

    static {
        // The FIT library's lap message has many more fields, among them event (0), event_type (1)
        // and message_index (254). This stub registers only the fields listed below.
        lapMesg = new Mesg("lap", Number);
        lapMesg.addField(new Field("start_time", StartTimeFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        lapMesg.addField(new Field("start_position_lat", StartPositionLatFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        lapMesg.addField(new Field("start_position_long", StartPositionLongFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        lapMesg.addField(new Field("end_position_lat", EndPositionLatFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        lapMesg.addField(new Field("end_position_long", EndPositionLongFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        lapMesg.addField(new Field("total_elapsed_time", TotalElapsedTimeFieldNum, 134, 1000.0, 0.0, "s", false, Profile.Type.UINT32));
        lapMesg.addField(new Field("total_distance", TotalDistanceFieldNum, 134, 100.0, 0.0, "m", false, Profile.Type.UINT32));
        lapMesg.addField(new Field("total_cycles", TotalCyclesFieldNum, 134, 1.0, 0.0, "cycles", false, Profile.Type.UINT32));
        lapMesg.addField(new Field("total_calories", TotalCaloriesFieldNum, 132, 1.0, 0.0, "kcal", false, Profile.Type.UINT16));
        lapMesg.addField(new Field("avg_speed", AvgSpeedFieldNum, 132, 1000.0, 0.0, "m/s", false, Profile.Type.UINT16));
        lapMesg.addField(new Field("max_speed", MaxSpeedFieldNum, 132, 1000.0, 0.0, "m/s", false, Profile.Type.UINT16));
        lapMesg.addField(new Field("avg_heart_rate", AvgHeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        lapMesg.addField(new Field("max_heart_rate", MaxHeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        lapMesg.addField(new Field("avg_cadence", AvgCadenceFieldNum, 2, 1.0, 0.0, "rpm", false, Profile.Type.UINT8));
        lapMesg.addField(new Field("max_cadence", MaxCadenceFieldNum, 2, 1.0, 0.0, "rpm", false, Profile.Type.UINT8));
        lapMesg.addField(new Field("avg_power", AvgPowerFieldNum, 132, 1.0, 0.0, "watts", false, Profile.Type.UINT16));
        lapMesg.addField(new Field("max_power", MaxPowerFieldNum, 132, 1.0, 0.0, "watts", false, Profile.Type.UINT16));
        lapMesg.addField(new Field("avg_temperature", AvgTemperatureFieldNum, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        lapMesg.addField(new Field("max_temperature", MaxTemperatureFieldNum, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        lapMesg.addField(new Field("enhanced_avg_speed", EnhancedAvgSpeedFieldNum, 134, 1000.0, 0.0, "m/s", false, Profile.Type.UINT32));
        lapMesg.addField(new Field("enhanced_max_speed", EnhancedMaxSpeedFieldNum, 134, 1000.0, 0.0, "m/s", false, Profile.Type.UINT32));
        lapMesg.addField(new Field("min_temperature", MinTemperatureFieldNum, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        lapMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        lapMesg.getField(AvgSpeedFieldNum).addComponent(EnhancedAvgSpeedFieldNum, 16, 1000.0, 0.0, false);
        lapMesg.getField(MaxSpeedFieldNum).addComponent(EnhancedMaxSpeedFieldNum, 16, 1000.0, 0.0, false);
    }

    public LapMesg() {
        super(Factory.createMesg(Number));
    }

    public LapMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getStartTime() {
        return timestampToDateTime(getFieldLongValue(StartTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Float getTotalElapsedTime() {
        return getFieldFloatValue(TotalElapsedTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getStartPositionLat() {
        return getFieldIntegerValue(StartPositionLatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getStartPositionLong() {
        return getFieldIntegerValue(StartPositionLongFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getEndPositionLat() {
        return getFieldIntegerValue(EndPositionLatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getEndPositionLong() {
        return getFieldIntegerValue(EndPositionLongFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Long getTotalCycles() {
        return getFieldLongValue(TotalCyclesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getTotalDistance() {
        return getFieldFloatValue(TotalDistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getTotalCalories() {
        return getFieldIntegerValue(TotalCaloriesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getEnhancedAvgSpeed() {
        return getFieldFloatValue(EnhancedAvgSpeedFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getEnhancedMaxSpeed() {
        return getFieldFloatValue(EnhancedMaxSpeedFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getAvgHeartRate() {
        return getFieldShortValue(AvgHeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getMaxHeartRate() {
        return getFieldShortValue(MaxHeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getAvgCadence() {
        return getFieldShortValue(AvgCadenceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getMaxCadence() {
        return getFieldShortValue(MaxCadenceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Byte getAvgTemperature() {
        return getFieldByteValue(AvgTemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Byte getMaxTemperature() {
        return getFieldByteValue(MaxTemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Byte getMinTemperature() {
        return getFieldByteValue(MinTemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getAvgPower() {
        return getFieldIntegerValue(AvgPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getMaxPower() {
        return getFieldIntegerValue(MaxPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
