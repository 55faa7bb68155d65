// Stand-in for the FIT library's SleepAssessmentMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class SleepAssessmentMesg extends Mesg {
    public static final int Number = 346;

    public static final int CombinedAwakeScoreFieldNum = 0;
    public static final int AwakeTimeScoreFieldNum = 1;
    public static final int AwakeningsCountScoreFieldNum = 2;
    public static final int DeepSleepScoreFieldNum = 3;
    public static final int SleepDurationScoreFieldNum = 4;
    public static final int LightSleepScoreFieldNum = 5;
    public static final int OverallSleepScoreFieldNum = 6;
    public static final int SleepQualityScoreFieldNum = 7;
    public static final int SleepRecoveryScoreFieldNum = 8;
    public static final int RemSleepScoreFieldNum = 9;
    public static final int SleepRestlessnessScoreFieldNum = 10;
    public static final int AwakeningsCountFieldNum = 11;
    public static final int InterruptionsScoreFieldNum = 14;
    public static final int AverageStressDuringSleepFieldNum = 15;

    protected static final Mesg sleepAssessmentMesg;

    static {
        sleepAssessmentMesg = new Mesg("sleep_assessment", Number);
        sleepAssessmentMesg.addField(new Field("combined_awake_score", CombinedAwakeScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("awake_time_score", AwakeTimeScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("awakenings_count_score", AwakeningsCountScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("deep_sleep_score", DeepSleepScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("sleep_duration_score", SleepDurationScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("light_sleep_score", LightSleepScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("overall_sleep_score", OverallSleepScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("sleep_quality_score", SleepQualityScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("sleep_recovery_score", SleepRecoveryScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("rem_sleep_score", RemSleepScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("sleep_restlessness_score", SleepRestlessnessScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("awakenings_count", AwakeningsCountFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("interruptions_score", InterruptionsScoreFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        sleepAssessmentMesg.addField(new Field("average_stress_during_sleep", AverageStressDuringSleepFieldNum, 132, 100.0, 0.0, "", false, Profile.Type.UINT16));
    }

    public SleepAssessmentMesg() {
        super(Factory.createMesg(Number));
    }

    public SleepAssessmentMesg(Mesg mesg) {
        super(mesg);
    }

    /**
     * This stub reads these uint8 fields through getFieldIntegerValue and returns Integer, unlike
     * the FIT library, whose getters for uint8 fields return Short, as getInterruptionsScore does
     * here; this holds for getAwakeningsCount and each score getter below it down to
     * getSleepRestlessnessScore.
     */
    public Integer getAwakeningsCount() {
        return getFieldIntegerValue(AwakeningsCountFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getAwakeningsCountScore() {
        return getFieldIntegerValue(AwakeningsCountScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getAwakeTimeScore() {
        return getFieldIntegerValue(AwakeTimeScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getCombinedAwakeScore() {
        return getFieldIntegerValue(CombinedAwakeScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getDeepSleepScore() {
        return getFieldIntegerValue(DeepSleepScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getLightSleepScore() {
        return getFieldIntegerValue(LightSleepScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getOverallSleepScore() {
        return getFieldIntegerValue(OverallSleepScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getRemSleepScore() {
        return getFieldIntegerValue(RemSleepScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getSleepDurationScore() {
        return getFieldIntegerValue(SleepDurationScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getSleepQualityScore() {
        return getFieldIntegerValue(SleepQualityScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getSleepRecoveryScore() {
        return getFieldIntegerValue(SleepRecoveryScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getSleepRestlessnessScore() {
        return getFieldIntegerValue(SleepRestlessnessScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getInterruptionsScore() {
        return getFieldShortValue(InterruptionsScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getAverageStressDuringSleep() {
        return getFieldFloatValue(AverageStressDuringSleepFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
