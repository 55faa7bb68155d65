// Stand-in for the FIT library's MonitoringMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class MonitoringMesg extends Mesg {
    public static final int Number = 55;

    public static final int CaloriesFieldNum = 1;
    public static final int DistanceFieldNum = 2;
    public static final int CyclesFieldNum = 3;
    public static final int ActivityTypeFieldNum = 5;
    public static final int ActivityTimeFieldNum = 16;
    public static final int ActiveCaloriesFieldNum = 19;
    public static final int CurrentActivityTypeIntensityFieldNum = 24;
    public static final int Timestamp16FieldNum = 26;
    public static final int HeartRateFieldNum = 27;
    public static final int IntensityFieldNum = 28;
    public static final int DurationFieldNum = 30;
    public static final int AscentFieldNum = 31;
    public static final int DescentFieldNum = 32;
    public static final int ModerateActivityMinutesFieldNum = 33;
    public static final int VigorousActivityMinutesFieldNum = 34;
    public static final int TimestampFieldNum = 253;

    private static final int StepsSubfield = 0;

    protected static final Mesg monitoringMesg;

    static {
        monitoringMesg = new Mesg("monitoring", Number);
        monitoringMesg.addField(new Field("calories", CaloriesFieldNum, 132, 1.0, 0.0, "kcal", false, Profile.Type.UINT16));
        monitoringMesg.addField(new Field("distance", DistanceFieldNum, 134, 100.0, 0.0, "m", false, Profile.Type.UINT32));
        monitoringMesg.addField(new Field("cycles", CyclesFieldNum, 134, 2.0, 0.0, "cycles", false, Profile.Type.UINT32));
        monitoringMesg.addField(new Field("activity_type", ActivityTypeFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.ACTIVITY_TYPE));
        monitoringMesg.addField(new Field("activity_time", ActivityTimeFieldNum, 132, 1.0, 0.0, "minutes", false, Profile.Type.UINT16));
        monitoringMesg.addField(new Field("active_calories", ActiveCaloriesFieldNum, 132, 1.0, 0.0, "kcal", false, Profile.Type.UINT16));
        monitoringMesg.addField(new Field("current_activity_type_intensity", CurrentActivityTypeIntensityFieldNum, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));
        monitoringMesg.addField(new Field("timestamp_16", Timestamp16FieldNum, 132, 1.0, 0.0, "s", false, Profile.Type.UINT16));
        monitoringMesg.addField(new Field("heart_rate", HeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        monitoringMesg.addField(new Field("intensity", IntensityFieldNum, 2, 10.0, 0.0, "", false, Profile.Type.UINT8));
        monitoringMesg.addField(new Field("duration", DurationFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.UINT32));
        monitoringMesg.addField(new Field("ascent", AscentFieldNum, 134, 1000.0, 0.0, "m", false, Profile.Type.UINT32));
        monitoringMesg.addField(new Field("descent", DescentFieldNum, 134, 1000.0, 0.0, "m", false, Profile.Type.UINT32));
        monitoringMesg.addField(new Field("moderate_activity_minutes", ModerateActivityMinutesFieldNum, 132, 1.0, 0.0, "minutes", false, Profile.Type.UINT16));
        monitoringMesg.addField(new Field("vigorous_activity_minutes", VigorousActivityMinutesFieldNum, 132, 1.0, 0.0, "minutes", false, Profile.Type.UINT16));
        monitoringMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        // Only the steps subfield is added to cycles, so subfield index 1, which selects strokes
        // in the library, finds no subfield here and reads the main field's scale of 2.
        monitoringMesg.getField(CyclesFieldNum).addSubField(1.0, 0.0, ActivityTypeFieldNum, 6, 1);
        monitoringMesg.getField(CurrentActivityTypeIntensityFieldNum).addComponent(ActivityTypeFieldNum, 5, 1.0, 0.0, false);
        monitoringMesg.getField(CurrentActivityTypeIntensityFieldNum).addComponent(IntensityFieldNum, 3, 1.0, 0.0, false);
    }

    public MonitoringMesg() {
        super(Factory.createMesg(Number));
    }

    public MonitoringMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public void setTimestamp(DateTime timestamp) {
        setFieldValue(TimestampFieldNum, 0, timestamp == null ? null : timestamp.getTimestamp(), Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getTimestamp16() {
        return getFieldIntegerValue(Timestamp16FieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public ActivityType getActivityType() {
        Short value = getFieldShortValue(ActivityTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : ActivityType.getByValue(value);
    }

    public void setActivityType(ActivityType activityType) {
        setFieldValue(ActivityTypeFieldNum, 0, activityType == null ? null : activityType.getValue(), Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer[] getActivityTime() {
        return getFieldIntegerValues(ActivityTimeFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public int getNumActivityTime() {
        return getNumFieldValues(ActivityTimeFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setActivityTime(int index, Integer activityTime) {
        setFieldValue(ActivityTimeFieldNum, index, activityTime, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getCycles() {
        return getFieldFloatValue(CyclesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setCycles(Float cycles) {
        setFieldValue(CyclesFieldNum, 0, cycles, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Because this stub's Mesg treats the steps subfield as active whenever activity_type is
     * absent, this returns the cycles count at scale 1 in that case, where the library returns
     * null.
     */
    public Long getSteps() {
        return getFieldLongValue(CyclesFieldNum, 0, StepsSubfield);
    }

    public void setSteps(Long steps) {
        setFieldValue(CyclesFieldNum, 0, steps, StepsSubfield);
    }

    public Float getDistance() {
        return getFieldFloatValue(DistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setDistance(Float distance) {
        setFieldValue(DistanceFieldNum, 0, distance, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getCalories() {
        return getFieldIntegerValue(CaloriesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setCalories(Integer calories) {
        setFieldValue(CaloriesFieldNum, 0, calories, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getActiveCalories() {
        return getFieldIntegerValue(ActiveCaloriesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setActiveCalories(Integer activeCalories) {
        setFieldValue(ActiveCaloriesFieldNum, 0, activeCalories, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getHeartRate() {
        return getFieldShortValue(HeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setHeartRate(Short heartRate) {
        setFieldValue(HeartRateFieldNum, 0, heartRate, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getAscent() {
        return getFieldFloatValue(AscentFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setAscent(Float ascent) {
        setFieldValue(AscentFieldNum, 0, ascent, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getDescent() {
        return getFieldFloatValue(DescentFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setDescent(Float descent) {
        setFieldValue(DescentFieldNum, 0, descent, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getModerateActivityMinutes() {
        return getFieldIntegerValue(ModerateActivityMinutesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setModerateActivityMinutes(Integer moderateActivityMinutes) {
        setFieldValue(ModerateActivityMinutesFieldNum, 0, moderateActivityMinutes, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getVigorousActivityMinutes() {
        return getFieldIntegerValue(VigorousActivityMinutesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setVigorousActivityMinutes(Integer vigorousActivityMinutes) {
        setFieldValue(VigorousActivityMinutesFieldNum, 0, vigorousActivityMinutes, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getIntensity() {
        return getFieldFloatValue(IntensityFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setIntensity(Float intensity) {
        setFieldValue(IntensityFieldNum, 0, intensity, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Long getDuration() {
        return getFieldLongValue(DurationFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public void setDuration(Long duration) {
        setFieldValue(DurationFieldNum, 0, duration, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
