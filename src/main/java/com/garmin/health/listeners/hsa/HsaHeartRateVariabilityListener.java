/*
 * Turns beat-interval messages into one record per heart-beat interval, each stamped with an
 * estimated time in epoch milliseconds. onMesg builds a base time from the message's second
 * timestamp plus its millisecond offset, then walks the interval array and moves that time
 * forward. Each accepted interval goes to the raw-data delegate and the object delegate, whichever
 * are set. The time reached at the end of a message is kept, so a later message only yields
 * intervals stamped strictly after it.
 */
package com.garmin.health.listeners.hsa;

import com.garmin.fit.BeatIntervalsMesg;
import com.garmin.fit.BeatIntervalsMesgListener;
import com.garmin.health.domain.customlog.BbiData;
import com.garmin.health.domain.utilities.ConstructorUtils;
import com.garmin.health.listeners.DataProcessingListener;
import com.garmin.health.processors.ObjectProcessingDelegate;
import com.garmin.health.processors.RawDataProcessingDelegate;
import com.garmin.health.util.DateUtilKt;
import com.garmin.health.util.LoggerFactory;
import com.garmin.health.util.RawData;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class HsaHeartRateVariabilityListener extends DataProcessingListener<BbiData> implements BeatIntervalsMesgListener {

    /**
     * Interval value treated as an empty slot; such entries are neither emitted nor added to the
     * running time.
     */
    private final int HSA_CUSTOM_LOG_BLANK_HRV = Integer.decode("0x00");


    private final String mMacAddress;
    /**
     * Running stamp for the interval being handled; each message resets it to its own base time.
     */
    private final AtomicLong currentTimestampMs = new AtomicLong(Long.MIN_VALUE);
    /**
     * Stamp reached at the end of the previous message; the starting -1 lets every interval of the
     * first message through.
     */
    private long lastTimeInterval = -1L;

    public HsaHeartRateVariabilityListener(
            String macAddress,
            RawDataProcessingDelegate rawDataDelegate,
            ObjectProcessingDelegate<BbiData> objectDelegate) {
        super(rawDataDelegate, objectDelegate);

        mMacAddress = macAddress;
    }

    @Override
    public void onMesg(BeatIntervalsMesg mesg) {
        countMesg(mesg, DateUtilKt.toEpochSeconds(mesg.getTimestamp()));
        final long epochTimestampToMs = DateUtilKt.toEpochMillis(mesg.getTimestamp()) + mesg.getTimestampMs();

        currentTimestampMs.set(epochTimestampToMs);

        for (int i = 0; i < mesg.getNumTime(); i++) {
            if (mesg.getTime(i) != HSA_CUSTOM_LOG_BLANK_HRV) {
                // The first non-blank entry keeps the base time and each later one adds its own
                // value, so entry i sits at base + time[1] + ... + time[i]; for base 1000 and
                // times [800, 750] the stamps are 1000 and 1750.
                if (i > 0) {
                    //Time[i+1] = timestamp + sum(time)
                    currentTimestampMs.addAndGet(mesg.getTime()[i]);
                }

                //Only process intervals newer than the previously processed interval
                if (currentTimestampMs.get() > lastTimeInterval) {

                    if (getRawDelegate() != null) {
                        RawData rawData = getRawDelegate().provideRawData();
                        rawData.put("mac_address", mMacAddress);
                        rawData.put("unix_timestamp_ms", currentTimestampMs.get());
                        rawData.put("bbi", mesg.getTime(i));

                        getRawDelegate().process(rawData);
                    }

                    if (getObjectDelegate() != null) {
                        BbiData bbiData = getObjectDelegate().provideObject();
                        ConstructorUtils.Companion.loadBbiData(bbiData, mMacAddress, currentTimestampMs.get(), mesg.getTime(i));

                        getObjectDelegate().process(bbiData);
                    }
                }
            }
        }

        // Saved even when nothing was emitted, so after the example above a next message whose
        // intervals land at or before 1750 ms is dropped as already seen.
        lastTimeInterval = currentTimestampMs.get();
    }

    /**
     * Logger named by the simple class name and returned through getLOGGER.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(HsaHeartRateVariabilityListener.class.getSimpleName());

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
