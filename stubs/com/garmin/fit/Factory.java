// Stand-in for the FIT library's Factory class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Creates messages and fields from the profile templates held by the message classes. */
public final class Factory {
    private static final Map<Integer, Mesg> TEMPLATES = new HashMap<>();

    static {
        for (Mesg template : List.of(
            FileIdMesg.fileIdMesg,
            DeviceSettingsMesg.deviceSettingsMesg,
            SportMesg.sportMesg,
            SessionMesg.sessionMesg,
            LapMesg.lapMesg,
            RecordMesg.recordMesg,
            EventMesg.eventMesg,
            DeviceInfoMesg.deviceInfoMesg,
            ActivityMesg.activityMesg,
            MonitoringMesg.monitoringMesg,
            HrvMesg.hrvMesg,
            MonitoringInfoMesg.monitoringInfoMesg,
            HrMesg.hrMesg,
            MonitoringHrDataMesg.monitoringHrDataMesg,
            SetMesg.setMesg,
            StressLevelMesg.stressLevelMesg,
            MaxMetDataMesg.maxMetDataMesg,
            Spo2DataMesg.spo2DataMesg,
            SleepLevelMesg.sleepLevelMesg,
            AadAccelFeaturesMesg.aadAccelFeaturesMesg,
            BeatIntervalsMesg.beatIntervalsMesg,
            RespirationRateMesg.respirationRateMesg,
            HsaAccelerometerDataMesg.hsaAccelerometerDataMesg,
            HsaStepDataMesg.hsaStepDataMesg,
            HsaSpo2DataMesg.hsaSpo2DataMesg,
            HsaStressDataMesg.hsaStressDataMesg,
            HsaRespirationDataMesg.hsaRespirationDataMesg,
            HsaHeartRateDataMesg.hsaHeartRateDataMesg,
            HsaEventMesg.hsaEventMesg,
            SleepAssessmentMesg.sleepAssessmentMesg,
            RawBbiMesg.rawBbiMesg,
            HsaGyroscopeDataMesg.hsaGyroscopeDataMesg,
            HsaConfigurationDataMesg.hsaConfigurationDataMesg,
            SkinTempOvernightMesg.skinTempOvernightMesg,
            HsaWristTemperatureDataMesg.hsaWristTemperatureDataMesg,
            HsaPpgDataMesg.hsaPpgDataMesg)) {
            TEMPLATES.put(template.num, template);
        }
    }

    private Factory() {
    }

    /** A new message without fields; an unknown number gives a message named "unknown". */
    public static Mesg createMesg(int mesgNum) {
        Mesg template = TEMPLATES.get(mesgNum);
        return new Mesg(template == null ? "unknown" : template.name, mesgNum);
    }

    /** The profile's definition of a field, or null when the message's template lacks it. */
    static Field templateField(int mesgNum, int fieldNum) {
        Mesg template = TEMPLATES.get(mesgNum);
        return template == null ? null : template.getField(fieldNum);
    }

    /** A new field without values: from the template, else a plain field of the given base type. */
    static Field createField(int mesgNum, int fieldNum, int fallbackType) {
        Field template = templateField(mesgNum, fieldNum);
        return template != null ? new Field(template)
                : new Field("unknown", fieldNum, fallbackType, 1, 0, "", false, null);
    }
}
