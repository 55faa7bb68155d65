// Stand-in for the FIT library's MesgBroadcaster class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Decodes a stream and hands each message to the listeners registered for its type, as a typed
 * copy, and to every MesgListener as a plain copy, in registration order.
 */
public class MesgBroadcaster {
    private static final int ANY_MESG = -1;

    /**
     * Unlike the library's MesgBroadcaster, this class implements no listener interface, so it
     * cannot itself be passed to Decode; run hands broadcast to Decode as the callback instead.
     */
    private final Decode decode;
    private final List<Registration> registrations = new ArrayList<>();

    public MesgBroadcaster(Decode decode) {
        this.decode = decode;
    }

    public void run(InputStream in) {
        decode.read(in, this::broadcast);
    }

    public void addListener(MesgListener listener) {
        register(ANY_MESG, listener, mesg -> listener.onMesg(new Mesg(mesg)));
    }

    public void addListener(FileIdMesgListener listener) {
        register(FileIdMesg.Number, listener, mesg -> listener.onMesg(new FileIdMesg(mesg)));
    }

    public void addListener(DeviceSettingsMesgListener listener) {
        register(DeviceSettingsMesg.Number, listener, mesg -> listener.onMesg(new DeviceSettingsMesg(mesg)));
    }

    public void addListener(SportMesgListener listener) {
        register(SportMesg.Number, listener, mesg -> listener.onMesg(new SportMesg(mesg)));
    }

    public void addListener(SessionMesgListener listener) {
        register(SessionMesg.Number, listener, mesg -> listener.onMesg(new SessionMesg(mesg)));
    }

    public void addListener(LapMesgListener listener) {
        register(LapMesg.Number, listener, mesg -> listener.onMesg(new LapMesg(mesg)));
    }

    public void addListener(RecordMesgListener listener) {
        register(RecordMesg.Number, listener, mesg -> listener.onMesg(new RecordMesg(mesg)));
    }

    public void addListener(EventMesgListener listener) {
        register(EventMesg.Number, listener, mesg -> listener.onMesg(new EventMesg(mesg)));
    }

    public void addListener(DeviceInfoMesgListener listener) {
        register(DeviceInfoMesg.Number, listener, mesg -> listener.onMesg(new DeviceInfoMesg(mesg)));
    }

    public void addListener(ActivityMesgListener listener) {
        register(ActivityMesg.Number, listener, mesg -> listener.onMesg(new ActivityMesg(mesg)));
    }

    public void addListener(MonitoringMesgListener listener) {
        register(MonitoringMesg.Number, listener, mesg -> listener.onMesg(new MonitoringMesg(mesg)));
    }

    public void addListener(HrvMesgListener listener) {
        register(HrvMesg.Number, listener, mesg -> listener.onMesg(new HrvMesg(mesg)));
    }

    public void addListener(MonitoringInfoMesgListener listener) {
        register(MonitoringInfoMesg.Number, listener, mesg -> listener.onMesg(new MonitoringInfoMesg(mesg)));
    }

    public void addListener(HrMesgListener listener) {
        register(HrMesg.Number, listener, mesg -> listener.onMesg(new HrMesg(mesg)));
    }

    public void addListener(MonitoringHrDataMesgListener listener) {
        register(MonitoringHrDataMesg.Number, listener, mesg -> listener.onMesg(new MonitoringHrDataMesg(mesg)));
    }

    public void addListener(SetMesgListener listener) {
        register(SetMesg.Number, listener, mesg -> listener.onMesg(new SetMesg(mesg)));
    }

    public void addListener(StressLevelMesgListener listener) {
        register(StressLevelMesg.Number, listener, mesg -> listener.onMesg(new StressLevelMesg(mesg)));
    }

    public void addListener(MaxMetDataMesgListener listener) {
        register(MaxMetDataMesg.Number, listener, mesg -> listener.onMesg(new MaxMetDataMesg(mesg)));
    }

    public void addListener(Spo2DataMesgListener listener) {
        register(Spo2DataMesg.Number, listener, mesg -> listener.onMesg(new Spo2DataMesg(mesg)));
    }

    public void addListener(SleepLevelMesgListener listener) {
        register(SleepLevelMesg.Number, listener, mesg -> listener.onMesg(new SleepLevelMesg(mesg)));
    }

    public void addListener(AadAccelFeaturesMesgListener listener) {
        register(AadAccelFeaturesMesg.Number, listener, mesg -> listener.onMesg(new AadAccelFeaturesMesg(mesg)));
    }

    public void addListener(BeatIntervalsMesgListener listener) {
        register(BeatIntervalsMesg.Number, listener, mesg -> listener.onMesg(new BeatIntervalsMesg(mesg)));
    }

    public void addListener(RespirationRateMesgListener listener) {
        register(RespirationRateMesg.Number, listener, mesg -> listener.onMesg(new RespirationRateMesg(mesg)));
    }

    public void addListener(HsaAccelerometerDataMesgListener listener) {
        register(HsaAccelerometerDataMesg.Number, listener, mesg -> listener.onMesg(new HsaAccelerometerDataMesg(mesg)));
    }

    public void addListener(HsaStepDataMesgListener listener) {
        register(HsaStepDataMesg.Number, listener, mesg -> listener.onMesg(new HsaStepDataMesg(mesg)));
    }

    public void addListener(HsaSpo2DataMesgListener listener) {
        register(HsaSpo2DataMesg.Number, listener, mesg -> listener.onMesg(new HsaSpo2DataMesg(mesg)));
    }

    public void addListener(HsaStressDataMesgListener listener) {
        register(HsaStressDataMesg.Number, listener, mesg -> listener.onMesg(new HsaStressDataMesg(mesg)));
    }

    public void addListener(HsaRespirationDataMesgListener listener) {
        register(HsaRespirationDataMesg.Number, listener, mesg -> listener.onMesg(new HsaRespirationDataMesg(mesg)));
    }

    public void addListener(HsaHeartRateDataMesgListener listener) {
        register(HsaHeartRateDataMesg.Number, listener, mesg -> listener.onMesg(new HsaHeartRateDataMesg(mesg)));
    }

    public void addListener(HsaEventMesgListener listener) {
        register(HsaEventMesg.Number, listener, mesg -> listener.onMesg(new HsaEventMesg(mesg)));
    }

    public void addListener(SleepAssessmentMesgListener listener) {
        register(SleepAssessmentMesg.Number, listener, mesg -> listener.onMesg(new SleepAssessmentMesg(mesg)));
    }

    public void addListener(RawBbiMesgListener listener) {
        register(RawBbiMesg.Number, listener, mesg -> listener.onMesg(new RawBbiMesg(mesg)));
    }

    public void addListener(HsaGyroscopeDataMesgListener listener) {
        register(HsaGyroscopeDataMesg.Number, listener, mesg -> listener.onMesg(new HsaGyroscopeDataMesg(mesg)));
    }

    public void addListener(HsaConfigurationDataMesgListener listener) {
        register(HsaConfigurationDataMesg.Number, listener, mesg -> listener.onMesg(new HsaConfigurationDataMesg(mesg)));
    }

    public void addListener(SkinTempOvernightMesgListener listener) {
        register(SkinTempOvernightMesg.Number, listener, mesg -> listener.onMesg(new SkinTempOvernightMesg(mesg)));
    }

    public void addListener(HsaWristTemperatureDataMesgListener listener) {
        register(HsaWristTemperatureDataMesg.Number, listener, mesg -> listener.onMesg(new HsaWristTemperatureDataMesg(mesg)));
    }

    private void register(int mesgNum, Object listener, Consumer<Mesg> handler) {
        if (listener != null) {
            registrations.add(new Registration(mesgNum, handler));
        }
    }

    /**
     * All registrations are walked in one pass in the order they were added, so a MesgListener
     * added after a typed listener is called after it; the library calls every MesgListener first
     * and only then the typed listeners.
     */
    private void broadcast(Mesg mesg) {
        for (Registration registration : registrations) {
            if (registration.mesgNum() == ANY_MESG || registration.mesgNum() == mesg.num) {
                registration.handler().accept(mesg);
            }
        }
    }

    private record Registration(int mesgNum, Consumer<Mesg> handler) {
    }
}
