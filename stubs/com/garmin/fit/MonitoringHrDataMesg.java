// Stand-in for the FIT library's MonitoringHrDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class MonitoringHrDataMesg extends Mesg {
    public static final int Number = 211;

    public static final int RestingHeartRateFieldNum = 0;
    public static final int CurrentDayRestingHeartRateFieldNum = 1;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg monitoringHrDataMesg;

    static {
        monitoringHrDataMesg = new Mesg("monitoring_hr_data", Number);
        monitoringHrDataMesg.addField(new Field("resting_heart_rate", RestingHeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        monitoringHrDataMesg.addField(new Field("current_day_resting_heart_rate", CurrentDayRestingHeartRateFieldNum, 2, 1.0, 0.0, "bpm", false, Profile.Type.UINT8));
        monitoringHrDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public MonitoringHrDataMesg() {
        super(Factory.createMesg(Number));
    }

    public MonitoringHrDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Short getRestingHeartRate() {
        return getFieldShortValue(RestingHeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getCurrentDayRestingHeartRate() {
        return getFieldShortValue(CurrentDayRestingHeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
