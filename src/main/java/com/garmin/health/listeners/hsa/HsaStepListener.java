/*
 * Turns step log messages into per-interval step counts by taking differences between cumulative
 * step totals. The listener keeps the last total and the end time of the last interval across
 * calls. onMesg picks a case from the message's processing interval: a start flag seeds that
 * state, a stop flag reports the partial interval since the last point, and a value of 60 walks
 * the step array one 60 s slot per entry. Accepted intervals go to the raw-data and object
 * delegates when present; rejected ones are logged at debug level and dropped, while the state
 * still moves forward.
 */
package com.garmin.health.listeners.hsa;

import com.garmin.fit.DateTime;
import com.garmin.fit.HsaStepDataMesg;
import com.garmin.fit.HsaStepDataMesgListener;
import com.garmin.health.domain.customlog.StepData;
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

public class HsaStepListener extends DataProcessingListener<StepData> implements HsaStepDataMesgListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(HsaStepListener.class.getSimpleName());


    /**
     * Step value that marks an unused slot; a normal message ends at the first one.
     */
    private final long HSA_CUSTOM_LOG_BLANK_STEPS = Long.decode("0xFFFFFFF0");
    /**
     * The two flags are one and two below 0xFFF0 and are matched against the processing interval
     * field, not used as an interval length.
     */
    private final int STEP_FILE_START_FLAG = Integer.decode("0xFFF0") - 1;
    private final int STEP_FILE_STOP_FLAG = Integer.decode("0xFFF0") - 2;


    private final String mMacAddress;
    /**
     * Starts at the blank value, with the start time at -1, so a first normal entry before any
     * start flag gives a negative count and a duration far over 60 s; that entry is dropped and
     * only seeds the state.
     */
    private AtomicLong cumulativeSteps = new AtomicLong(HSA_CUSTOM_LOG_BLANK_STEPS);
    private AtomicLong nextIntervalStartTime = new AtomicLong(-1L);

    public HsaStepListener(String macAddress,
                           RawDataProcessingDelegate rawDataDelegate,
                           ObjectProcessingDelegate<StepData> objectDelegate) {
        super(rawDataDelegate, objectDelegate);

        mMacAddress = macAddress;
    }

    @Override
    public void onMesg(HsaStepDataMesg mesg) {
        countMesg(mesg, DateUtilKt.toEpochSeconds(mesg.getTimestamp()));

        if (mesg.getProcessingInterval() == (STEP_FILE_START_FLAG)) {
            //Start Count
            long startTime = DateUtilKt.toEpochSeconds(mesg.getTimestamp());
            LOGGER.debug("Start flag set, file starting at {} with {} steps", startTime, mesg.getSteps(0));
            // A start message emits nothing; its first step total becomes the baseline for the
            // next difference.
            cumulativeSteps.set(mesg.getSteps(0));
            nextIntervalStartTime.set(startTime);
        } else if (mesg.getProcessingInterval() == (STEP_FILE_STOP_FLAG)) {

            //Stop Count
            int steps = (int) (mesg.getSteps(0) - cumulativeSteps.get());
            int duration = (int) (DateUtilKt.toEpochSeconds(mesg.getTimestamp()) - nextIntervalStartTime.get());
            long start_timestamp = nextIntervalStartTime.get();
            // State is updated before validation, so a rejected stop interval still resets the
            // baseline and the start time.
            cumulativeSteps.set(mesg.getSteps(0));
            nextIntervalStartTime.set(DateUtilKt.toEpochSeconds(mesg.getTimestamp()));


            // Intervals longer than 60 s, intervals that run backward in time, or a falling total
            // are discarded.
            if (steps < 0 || duration < 0 || duration > 60) {
                LOGGER.debug(String.format("Some problem occurred in processing logging steps: [steps=%d, interval=%d, timestamp=%d]", (steps), duration, start_timestamp));
                return;
            }

            if (getRawDelegate() != null) {
                RawData rawData = getRawDelegate().provideRawData();
                rawData.put("mac_address", mMacAddress);
                rawData.put("unix_timestamp", start_timestamp);
                rawData.put("step_count", (long) steps);
                rawData.put("total_steps", mesg.getSteps(0));
                rawData.put("duration_sec", duration);

                getRawDelegate().process(rawData);
            }

            if (getObjectDelegate() != null) {
                StepData stepData = getObjectDelegate().provideObject();
                ConstructorUtils.Companion.loadStepData(stepData, mMacAddress, start_timestamp, steps, mesg.getSteps(0), duration);

                getObjectDelegate().process(stepData);
            }

        } else if (mesg.getProcessingInterval() == (60)) {
            //Normal steps

            DateTime timestamp = mesg.getTimestamp();

            for (int i = 0; i < mesg.getNumSteps(); i++) {
                Long steps = mesg.getSteps(i);

                // Returning here drops the remaining entries of the message, not just this one,
                // and leaves the state as it was.
                if (steps == HSA_CUSTOM_LOG_BLANK_STEPS) {
                    return;
                }

                long startTime = nextIntervalStartTime.get();
                // Entry i ends i intervals after the message timestamp; its start is the end of
                // the previous entry or flag.
                long endTime = DateUtilKt.toEpochSeconds(mesg.getTimestamp()) + ((long) mesg.getProcessingInterval() * i);
                long duration = endTime - startTime;
                try {

                    // Example: a baseline of 1000 ending at T-60 and a message at T with steps
                    // [1040, 1100] gives 40 steps over T-60..T, then 60 steps over T..T+60.
                    int stepCount = (int) (steps - cumulativeSteps.get());

                    if (stepCount < 0 || duration < 0 || duration > 60) {
                        throw new RuntimeException(String.format("Some problem occurred in processing logging steps: [steps=%d, interval=%d, timestamp=%d]", (stepCount), duration, nextIntervalStartTime.get()));
                    }

                    // Entries after the first must end exactly one interval after the previous
                    // end, so gaps inside one message are rejected.
                    if (i > 0 && duration != mesg.getProcessingInterval()) {
                        throw new RuntimeException(String.format("Processing interval should match reported value. [intervalDuration=%d, processingInterval=%d", duration, mesg.getProcessingInterval()));
                    }

                    if (getRawDelegate() != null) {
                        RawData rawData = getRawDelegate().provideRawData();
                        rawData.put("mac_address", mMacAddress);
                        rawData.put("unix_timestamp", startTime);
                        rawData.put("step_count", (long) stepCount);
                        rawData.put("total_steps", steps);
                        rawData.put("duration_sec", (int) duration);

                        getRawDelegate().process(rawData);
                    }

                    if (getObjectDelegate() != null) {
                        StepData stepData = getObjectDelegate().provideObject();
                        ConstructorUtils.Companion.loadStepData(stepData, mMacAddress, startTime, stepCount, steps, (int) duration);

                        getObjectDelegate().process(stepData);
                    }
                } catch (Throwable throwable) {
                    // Validation failures are thrown only to reach this log line; the record is
                    // skipped and the loop goes on to the next entry.
                    LOGGER.debug(String.format("Step Log Failure: [%s]", throwable.getMessage()));
                } finally {
                    // Runs for accepted and rejected entries alike, so the following entry is
                    // differenced against this entry's total and end time.
                    cumulativeSteps.set(mesg.getSteps(i));
                    nextIntervalStartTime.set(endTime);
                }

            }
        } else {
            // Any other interval value leaves the stored total and start time untouched.
            LOGGER.debug(String.format("Logging step processing interval is invalid: [value=%d]", mesg.getProcessingInterval()));
        }
    }

    @Override
    @NotNull
    public Logger getLOGGER() {
        // Logger named by the simple class name, shared by all instances.
        return LOGGER;
    }

    @Override
    @NotNull
    public String getDeviceIdentifier() {
        return mMacAddress;
    }
}
