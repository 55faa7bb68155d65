/*
 * Turns FIT acceleration-feature messages into zero-crossing records, and passes each one to the
 * raw-data delegate and to the object delegate, whichever are present. Each record is tagged with
 * the device address and the current deadband. Configuration messages carry a protobuf payload
 * whose zero-crossing deadband replaces the default of 50. A new deadband affects only records
 * processed after that configuration message arrives. The two handlers share the deadband, and the
 * feature handler also keeps the last accepted timestamp; both are held in atomics.
 */
package com.garmin.health.listeners.hsa;

import com.garmin.fit.AadAccelFeaturesMesg;
import com.garmin.fit.AadAccelFeaturesMesgListener;
import com.garmin.fit.HsaConfigurationDataMesg;
import com.garmin.fit.HsaConfigurationDataMesgListener;
import com.garmin.health.domain.customlog.ZeroCrossingData;
import com.garmin.health.domain.utilities.ConstructorUtils;
import com.garmin.health.listeners.DataProcessingListener;
import com.garmin.health.processing.proto.HSAProto;
import com.garmin.health.processors.ObjectProcessingDelegate;
import com.garmin.health.processors.RawDataProcessingDelegate;
import com.garmin.health.util.DateUtilKt;
import com.garmin.health.util.LoggerFactory;
import com.garmin.health.util.RawData;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class HsaZeroCrossingListener extends DataProcessingListener<ZeroCrossingData> implements AadAccelFeaturesMesgListener, HsaConfigurationDataMesgListener {
    private static final short HSA_ZERO_CROSSING_INSTANCE = 0;
    /**
     * A feature message whose zero-crossing count or total energy equals this value is dropped as
     * blank.
     */
    private final long HSA_CUSTOM_LOG_BLANK_ZCROSS = Long.decode("0xFFFFFFF0");
    private final String mMacAddress;
    /**
     * Epoch seconds of the last accepted record; starting at 0 lets the first record with a
     * positive timestamp through.
     */
    private final AtomicLong zcTimestamp = new AtomicLong(0);
    private static final int defaultDeadband = 50;
    /**
     * Read when each record is built and replaced by configuration messages, so records carry the
     * deadband known at that moment.
     */
    private final AtomicInteger deadband = new AtomicInteger(defaultDeadband);

    public HsaZeroCrossingListener(String macAddress, RawDataProcessingDelegate rawDelegate, ObjectProcessingDelegate<ZeroCrossingData> objectDelegate) {
        super(rawDelegate, objectDelegate);
        this.mMacAddress = macAddress;
    }

    @Override public void onMesg(AadAccelFeaturesMesg mesg) {
        // Counting happens before any filtering, so blank, other-instance and stale messages are
        // still counted.
        countMesg(mesg, DateUtilKt.toEpochSeconds(mesg.getTimestamp()));
        if (mesg.getZeroCrossCnt() == HSA_CUSTOM_LOG_BLANK_ZCROSS ||
            mesg.getEnergyTotal() == HSA_CUSTOM_LOG_BLANK_ZCROSS) {
            // If zero crossing record is "blank" then do not use
            return;
        }
        // A message with no instance is treated as the zero-crossing instance.
        if (mesg.getInstance() != null && mesg.getInstance() != HSA_ZERO_CROSSING_INSTANCE) {
            // This data only applies to zero crossing instance
            return;
        }

        // Skip zero crossing records that come in out of order or are duplicates of ZC data we have already processed
        if (!(zcTimestamp.get() < DateUtilKt.toEpochSeconds(mesg.getTimestamp()))) {
            return;
        }
        // With a last accepted time of 100, messages stamped 99 or 100 were rejected above and one
        // stamped 101 is kept and becomes the new mark.
        zcTimestamp.set(DateUtilKt.toEpochSeconds(mesg.getTimestamp()));

        // Either delegate may be absent; when both are set, each receives the same values.
        if (getRawDelegate() != null) {
            RawData values = getRawDelegate().provideRawData();
            values.put("mac_address", mMacAddress);
            values.put("unix_timestamp", DateUtilKt.toEpochSeconds(mesg.getTimestamp()));
            values.put("time_elapsed", mesg.getTime());
            values.put("energy_total", mesg.getEnergyTotal());
            values.put("zero_crossing_count", mesg.getZeroCrossCnt());
            values.put("deadband", deadband.get());
            getRawDelegate().process(values);
        }

        if (getObjectDelegate() != null) {
            ZeroCrossingData log = getObjectDelegate().provideObject();
            ConstructorUtils.Companion.loadZeroCrossingData(log, mMacAddress,
                                                            DateUtilKt.toEpochSeconds(mesg.getTimestamp()),
                                                            mesg.getTime(), mesg.getEnergyTotal(), mesg.getZeroCrossCnt(), deadband.get());
            getObjectDelegate().process(log);
        }
    }

    @Override public void onMesg(HsaConfigurationDataMesg hsaConfigurationDataMesg) {
        if (hsaConfigurationDataMesg == null) {
            return;
        }

        countMesg(hsaConfigurationDataMesg, DateUtilKt.toEpochSeconds(hsaConfigurationDataMesg.getTimestamp()));
        int dataSize = hsaConfigurationDataMesg.getDataSize();
        // The payload is exposed one byte at a time, so it is copied into an array before protobuf
        // parsing.
        byte[] data = new byte[dataSize];
        for (int i = 0; i < dataSize; i++) {
            data[i] = hsaConfigurationDataMesg.getData(i);
        }
        try {
            HSAProto.HSAFitLogConfig hsaFitLogConfig = HSAProto.HSAFitLogConfig.parseFrom(data);
            // When the field is absent, the deadband already in effect is kept, whether the
            // default or one from an earlier configuration.
            deadband.set(hsaFitLogConfig.hasZcrossDeadbandMg() ? hsaFitLogConfig.getZcrossDeadbandMg() : deadband.get());
        } catch (Throwable t) {
            LOGGER.debug("Error parsing HsaConfigurationDataMesg for deadband value", t);
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(HsaZeroCrossingListener.class.getSimpleName());

    @NotNull
    @Override public Logger getLOGGER() {
        return LOGGER;
    }

    @NotNull
    @Override public String getDeviceIdentifier() {
        // The device address given at construction also serves as the listener's device
        // identifier.
        return mMacAddress;
    }
}
