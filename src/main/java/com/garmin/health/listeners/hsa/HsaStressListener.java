/*
 * Expands each stress data message into one stress-score record per logged level, timed in epoch
 * seconds from the message timestamp. onMesg skips messages that have no timestamp or no
 * processing interval. It then walks the levels in order, stamps each with the running time before
 * adding the interval, and passes each to the raw-data and object delegates when present.
 */
package com.garmin.health.listeners.hsa;

import com.garmin.fit.DateTime;
import com.garmin.fit.HsaStressDataMesg;
import com.garmin.fit.HsaStressDataMesgListener;
import com.garmin.health.domain.customlog.StressData;
import com.garmin.health.domain.utilities.ConstructorUtils;
import com.garmin.health.listeners.DataProcessingListener;
import com.garmin.health.processors.ObjectProcessingDelegate;
import com.garmin.health.processors.RawDataProcessingDelegate;
import com.garmin.health.util.DateUtilKt;
import com.garmin.health.util.LoggerFactory;
import com.garmin.health.util.RawData;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class HsaStressListener extends DataProcessingListener<StressData> implements HsaStressDataMesgListener {

    /**
     * Byte.decode reads '#' as a hex prefix, so this is -16; the first level equal to it ends the
     * walk and no later levels are reported.
     */
    private final byte HSA_CUSTOM_LOG_BLANK_STRESS = Byte.decode("-#10");

    private final String mMacAddress;

    public HsaStressListener(
            String macAddress,
            RawDataProcessingDelegate rawDataDelegate,
            ObjectProcessingDelegate<StressData> objectDelegate) {
        super(rawDataDelegate, objectDelegate);

        mMacAddress = macAddress;
    }

    @Override
    public void onMesg(HsaStressDataMesg mesg) {
        countMesg(mesg, DateUtilKt.toEpochSeconds(mesg.getTimestamp()));
        DateTime timestamp = mesg.getTimestamp();
        Integer processingInterval = mesg.getProcessingInterval();

        if (timestamp == null || processingInterval == null) {
            return;
        }

        long runningTime = DateUtilKt.toEpochSeconds(timestamp);

        for (int i = 0; i < mesg.getNumStressLevel() ; i++) {
            Byte score = mesg.getStressLevel(i);

            if (score == HSA_CUSTOM_LOG_BLANK_STRESS) {
                break;
            }

            // The stamp is taken before the increment, so with a 180 s interval from T the levels
            // are placed at T, T+180, T+360.
            long epochTime = runningTime;
            runningTime += processingInterval;

            if (getRawDelegate() != null) {
                RawData rawData = getRawDelegate().provideRawData();
                rawData.put("mac_address", mMacAddress);
                rawData.put("unix_timestamp", epochTime);
                rawData.put("stress_score", score);

                getRawDelegate().process(rawData);
            }

            if (getObjectDelegate() != null) {
                StressData stressData = getObjectDelegate().provideObject();
                ConstructorUtils.Companion.loadStressData(stressData, mMacAddress, epochTime, score);

                getObjectDelegate().process(stressData);
            }
        }
    }

    /**
     * Logger named by the simple class name and returned through getLOGGER.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(HsaStressListener.class.getSimpleName());

    @Override
    @NotNull
    public Logger getLOGGER() {
        return LOGGER;
    }

    @Override
    @NotNull
    public String getDeviceIdentifier() {
        // The MAC address given to the constructor, also passed into each emitted record.
        return mMacAddress;
    }
}
