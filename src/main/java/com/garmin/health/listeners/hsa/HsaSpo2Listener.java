/*
 * Expands each SpO2 data message into one pulse-ox record per reading, timed in epoch seconds.
 * onMesg gives up when the message lacks a timestamp or a processing interval. Otherwise it gets
 * the number of entries to walk from getSpO2DataCount and moves the time forward by the processing
 * interval after each entry. Each entry is sent to whichever of the raw-data and object delegates
 * are present.
 */
package com.garmin.health.listeners.hsa;

import com.garmin.fit.DateTime;
import com.garmin.fit.HsaSpo2DataMesg;
import com.garmin.fit.HsaSpo2DataMesgListener;
import com.garmin.health.domain.customlog.Spo2Data;
import com.garmin.health.domain.utilities.ConstructorUtils;
import com.garmin.health.listeners.DataProcessingListener;
import com.garmin.health.processors.ObjectProcessingDelegate;
import com.garmin.health.processors.RawDataProcessingDelegate;
import com.garmin.health.util.DateUtilKt;
import com.garmin.health.util.LoggerFactory;
import com.garmin.health.util.RawData;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class HsaSpo2Listener extends DataProcessingListener<Spo2Data> implements HsaSpo2DataMesgListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(HsaSpo2Listener.class.getSimpleName());

    /**
     * Reading value that marks the end of the logged readings; the loop stops at the first one.
     */
    private final int HSA_CUSTOM_LOG_BLANK_SPO2 = Integer.decode("0xF0");

    private final String mMacAddress;

    public HsaSpo2Listener(String macAddress,
                           RawDataProcessingDelegate rawDataDelegate,
                           ObjectProcessingDelegate<Spo2Data> objectDelegate) {
        super(rawDataDelegate, objectDelegate);

        mMacAddress = macAddress;
    }

    @Override
    public void onMesg(HsaSpo2DataMesg mesg) {
        countMesg(mesg, DateUtilKt.toEpochSeconds(mesg.getTimestamp()));
        DateTime timestamp = mesg.getTimestamp();
        Integer processingInterval = mesg.getProcessingInterval();

        // Without both values no entry can be placed in time, so the message yields nothing.
        if (timestamp == null || processingInterval == null) {
            return;
        }

        long runningTime = DateUtilKt.toEpochSeconds(timestamp);

        int spO2DataCount = getSpO2DataCount(mesg);
        for (int i = 0; i < spO2DataCount; i++) {
            // Checked only when a readings array exists; with readings [97, 98, 0xF0, 96] and a 60
            // s interval from T, records go out for 97 at T and 98 at T+60, and the rest are
            // skipped.
            if (mesg.getReadingSpo2() != null && Integer.valueOf(HSA_CUSTOM_LOG_BLANK_SPO2).equals(mesg.getReadingSpo2(i))){
                break;
            }

            if (getRawDelegate() != null) {
                RawData rawData = getRawDelegate().provideRawData();
                rawData.put("mac_address", mMacAddress);
                rawData.put("unix_timestamp", runningTime);
                // A null reading is still emitted, as -1, so its time slot is kept.
                rawData.put("pulse_ox", mesg.getReadingSpo2(i) == null ? -1 : mesg.getReadingSpo2(i));

                getRawDelegate().process(rawData);
            }

            if (getObjectDelegate() != null) {

                Spo2Data spo2Data = getObjectDelegate().provideObject();
                ConstructorUtils.Companion.loadSpo2Data(spo2Data, mMacAddress, runningTime,
                        mesg.getReadingSpo2(i) == null ? -1 : mesg.getReadingSpo2(i));

                getObjectDelegate().process(spo2Data);
            }

            // Advanced after both delegates have run, so the next entry lands one interval later.
            runningTime += processingInterval;
        }
    }

    /**
     * Attempt to get the number of data points provided by the list of spo2 log or if that fails attempt to get data points based on confidence count
     */
    private int getSpO2DataCount(HsaSpo2DataMesg mesg) {
        // When no readings are present, the confidence count sets how many slots are walked, and
        // any slot whose reading is null is reported as -1.
        if (mesg.getReadingSpo2() == null || mesg.getReadingSpo2().length == 0) {
            return mesg.getNumConfidence();
        } else {
            return mesg.getNumReadingSpo2();
        }
    }

    @Override
    @NotNull
    public Logger getLOGGER() {
        return LOGGER;
    }

    @Override
    @NotNull
    public String getDeviceIdentifier() {
        return mMacAddress;
    }
}
