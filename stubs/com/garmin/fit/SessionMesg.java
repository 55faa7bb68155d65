// Stand-in for the FIT library's SessionMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class SessionMesg extends Mesg {
    public static final int Number = 18;

    public static final int StartTimeFieldNum = 2;
    public static final int StartPositionLatFieldNum = 3;
    public static final int StartPositionLongFieldNum = 4;
    public static final int SportFieldNum = 5;
    public static final int SubSportFieldNum = 6;
    public static final int TotalElapsedTimeFieldNum = 7;
    public static final int TotalDistanceFieldNum = 9;
    public static final int TotalCyclesFieldNum = 10;
    public static final int TotalCaloriesFieldNum = 11;
    public static final int AvgSpeedFieldNum = 14;
    public static final int MaxSpeedFieldNum = 15;
    public static final int AvgHeartRateFieldNum = 16;
    public static final int MaxHeartRateFieldNum = 17;
    public static final int AvgCadenceFieldNum = 18;
    public static final int MaxCadenceFieldNum = 19;
    public static final int AvgPowerFieldNum = 20;
    public static final int MaxPowerFieldNum = 21;
    public static final int TotalAscentFieldNum = 22;
    public static final int TotalDescentFieldNum = 23;
    public static final int EndPositionLatFieldNum = 38;
    public static final int EndPositionLongFieldNum = 39;
    public static final int AvgAltitudeFieldNum = 49;
    public static final int MaxAltitudeFieldNum = 50;
    public static final int AvgTemperatureFieldNum = 57;
    public static final int MaxTemperatureFieldNum = 58;
    public static final int MinHeartRateFieldNum = 64;
    public static final int MinAltitudeFieldNum = 71;
    public static final int EnhancedAvgSpeedFieldNum = 124;
    public static final int EnhancedMaxSpeedFieldNum = 125;
    public static final int EnhancedAvgAltitudeFieldNum = 126;
    public static final int EnhancedMinAltitudeFieldNum = 127;
    public static final int EnhancedMaxAltitudeFieldNum = 128;
    public static final int AvgRespirationRateFieldNum = 147;
    public static final int MinTemperatureFieldNum = 150;
    public static final int EnhancedAvgRespirationRateFieldNum = 169;
    public static final int WorkoutFeelFieldNum = 192;
    public static final int WorkoutRpeFieldNum = 193;
    public static final int AvgSpo2FieldNum = 194;
    public static final int AvgStressFieldNum = 195;
    public static final int SdrrHrvFieldNum = 197;
    public static final int RmssdHrvFieldNum = 198;
    public static final int TimestampFieldNum = 253;

    private static final int AvgRunningCadenceSubfield = 0;
    private static final int MaxRunningCadenceSubfield = 0;

    protected static final Mesg sessionMesg;

    static {
        sessionMesg = new Mesg("session", Number);
        sessionMesg.addField(new Field("start_time", StartTimeFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        sessionMesg.addField(new Field("start_position_lat", StartPositionLatFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        sessionMesg.addField(new Field("start_position_long", StartPositionLongFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        sessionMesg.addField(new Field("sport", SportFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.SPORT));
        sessionMesg.addField(new Field("sub_sport", SubSportFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.SUB_SPORT));
        sessionMesg.addField(new Field("total_elapsed_time", TotalElapsedTimeFieldNum, 134, 1000.0, 0.0, "s", false, Profile.Type.UINT32));
        sessionMesg.addField(new Field("total_distance", TotalDistanceFieldNum, 134, 100.0, 0.0, "m", false, Profile.Type.UINT32));
        sessionMesg.addField(new Field("total_cycles", TotalCyclesFieldNum, 134, 1.0, 0.0, "cycles", false, Profile.Type.UINT32));
        sessionMesg.addField(new Field("total_calories", TotalCaloriesFieldNum, 132, 1.0, 0.0, "kcal", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("avg_speed", AvgSpeedFieldNum, 132, 1000.0, 0.0, "m/s", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("max_speed", MaxSpeedFieldNum, 132, 1000.0, 0.0, "m/s", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("avg_heart_rate", AvgHeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("max_heart_rate", MaxHeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("avg_cadence", AvgCadenceFieldNum, 2, 1.0, 0.0, "rpm", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("max_cadence", MaxCadenceFieldNum, 2, 1.0, 0.0, "rpm", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("avg_power", AvgPowerFieldNum, 132, 1.0, 0.0, "watts", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("max_power", MaxPowerFieldNum, 132, 1.0, 0.0, "watts", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("total_ascent", TotalAscentFieldNum, 132, 1.0, 0.0, "m", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("total_descent", TotalDescentFieldNum, 132, 1.0, 0.0, "m", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("end_position_lat", EndPositionLatFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        sessionMesg.addField(new Field("end_position_long", EndPositionLongFieldNum, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
        sessionMesg.addField(new Field("avg_altitude", AvgAltitudeFieldNum, 132, 5.0, 500.0, "m", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("max_altitude", MaxAltitudeFieldNum, 132, 5.0, 500.0, "m", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("avg_temperature", AvgTemperatureFieldNum, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        sessionMesg.addField(new Field("max_temperature", MaxTemperatureFieldNum, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        sessionMesg.addField(new Field("min_heart_rate", MinHeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("min_altitude", MinAltitudeFieldNum, 132, 5.0, 500.0, "m", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("enhanced_avg_speed", EnhancedAvgSpeedFieldNum, 134, 1000.0, 0.0, "m/s", false, Profile.Type.UINT32));
        sessionMesg.addField(new Field("enhanced_max_speed", EnhancedMaxSpeedFieldNum, 134, 1000.0, 0.0, "m/s", false, Profile.Type.UINT32));
        sessionMesg.addField(new Field("enhanced_avg_altitude", EnhancedAvgAltitudeFieldNum, 134, 5.0, 500.0, "m", false, Profile.Type.UINT32));
        sessionMesg.addField(new Field("enhanced_min_altitude", EnhancedMinAltitudeFieldNum, 134, 5.0, 500.0, "m", false, Profile.Type.UINT32));
        sessionMesg.addField(new Field("enhanced_max_altitude", EnhancedMaxAltitudeFieldNum, 134, 5.0, 500.0, "m", false, Profile.Type.UINT32));
        sessionMesg.addField(new Field("avg_respiration_rate", AvgRespirationRateFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("min_temperature", MinTemperatureFieldNum, 1, 1.0, 0.0, "C", false, Profile.Type.SINT8));
        sessionMesg.addField(new Field("enhanced_avg_respiration_rate", EnhancedAvgRespirationRateFieldNum, 132, 100.0, 0.0, "Breaths/min", false, Profile.Type.UINT16));
        sessionMesg.addField(new Field("workout_feel", WorkoutFeelFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("workout_rpe", WorkoutRpeFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("avg_spo2", AvgSpo2FieldNum, 2, 1.0, 0.0, "percent", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("avg_stress", AvgStressFieldNum, 2, 1.0, 0.0, "percent", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("sdrr_hrv", SdrrHrvFieldNum, 2, 1.0, 0.0, "mS", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("rmssd_hrv", RmssdHrvFieldNum, 2, 1.0, 0.0, "mS", false, Profile.Type.UINT8));
        sessionMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        sessionMesg.getField(AvgCadenceFieldNum).addSubField(1.0, 0.0, SportFieldNum, 1);
        sessionMesg.getField(MaxCadenceFieldNum).addSubField(1.0, 0.0, SportFieldNum, 1);
        sessionMesg.getField(AvgSpeedFieldNum).addComponent(EnhancedAvgSpeedFieldNum, 16, 1000.0, 0.0, false);
        sessionMesg.getField(MaxSpeedFieldNum).addComponent(EnhancedMaxSpeedFieldNum, 16, 1000.0, 0.0, false);
        sessionMesg.getField(AvgAltitudeFieldNum).addComponent(EnhancedAvgAltitudeFieldNum, 16, 5.0, 500.0, false);
        sessionMesg.getField(MaxAltitudeFieldNum).addComponent(EnhancedMaxAltitudeFieldNum, 16, 5.0, 500.0, false);
        sessionMesg.getField(MinAltitudeFieldNum).addComponent(EnhancedMinAltitudeFieldNum, 16, 5.0, 500.0, false);
        sessionMesg.getField(AvgRespirationRateFieldNum).addComponent(EnhancedAvgRespirationRateFieldNum, 8, 1.0, 0.0, false);
    }

    public SessionMesg() {
        super(Factory.createMesg(Number));
    }

    public SessionMesg(Mesg mesg) {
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

    public Integer getTotalCalories() {
        return getFieldIntegerValue(TotalCaloriesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getTotalDistance() {
        return getFieldFloatValue(TotalDistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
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

    public Short getMinHeartRate() {
        return getFieldShortValue(MinHeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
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

    public Short getAvgRunningCadence() {
        return getFieldShortValue(AvgCadenceFieldNum, 0, AvgRunningCadenceSubfield);
    }

    public Short getMaxRunningCadence() {
        return getFieldShortValue(MaxCadenceFieldNum, 0, MaxRunningCadenceSubfield);
    }

    public Float getEnhancedAvgAltitude() {
        return getFieldFloatValue(EnhancedAvgAltitudeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getEnhancedMinAltitude() {
        return getFieldFloatValue(EnhancedMinAltitudeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getEnhancedMaxAltitude() {
        return getFieldFloatValue(EnhancedMaxAltitudeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getTotalAscent() {
        return getFieldIntegerValue(TotalAscentFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getTotalDescent() {
        return getFieldIntegerValue(TotalDescentFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Long getTotalCycles() {
        return getFieldLongValue(TotalCyclesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getAvgSpo2() {
        return getFieldShortValue(AvgSpo2FieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getAvgStress() {
        return getFieldShortValue(AvgStressFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getEnhancedAvgRespirationRate() {
        return getFieldFloatValue(EnhancedAvgRespirationRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getRmssdHrv() {
        return getFieldShortValue(RmssdHrvFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getSdrrHrv() {
        return getFieldShortValue(SdrrHrvFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getWorkoutFeel() {
        return getFieldShortValue(WorkoutFeelFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getWorkoutRpe() {
        return getFieldShortValue(WorkoutRpeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getAvgPower() {
        return getFieldIntegerValue(AvgPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getMaxPower() {
        return getFieldIntegerValue(MaxPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Sport getSport() {
        Short value = getFieldShortValue(SportFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : Sport.getByValue(value);
    }

    public SubSport getSubSport() {
        Short value = getFieldShortValue(SubSportFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : SubSport.getByValue(value);
    }
}
