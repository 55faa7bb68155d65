// Stand-in for the FIT library's MonitoringReader class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Turns the monitoring messages of a file into one message per fixed interval of FIT time:
 * running totals become per-message amounts, which are summed over each interval and activity type.
 */
public class MonitoringReader implements FileIdMesgListener, DeviceSettingsMesgListener, MonitoringInfoMesgListener,
        MonitoringMesgListener {
    /** Running totals for each activity type. */
    private static final int[] TOTALS = {MonitoringMesg.CaloriesFieldNum, MonitoringMesg.DistanceFieldNum,
            MonitoringMesg.CyclesFieldNum, MonitoringMesg.ActiveCaloriesFieldNum};
    /** Amounts of the message itself. */
    private static final int[] AMOUNTS = {MonitoringMesg.AscentFieldNum, MonitoringMesg.DescentFieldNum,
            MonitoringMesg.ModerateActivityMinutesFieldNum, MonitoringMesg.VigorousActivityMinutesFieldNum};
    private static final long NO_ACTIVITY_TYPE = 0xFFFF;

    private final int interval;
    private final Set<Integer> included = new HashSet<>();
    private final List<MonitoringMesgListener> listeners = new ArrayList<>();
    /** Last total, keyed by activity type << 8 | field number. */
    private final Map<Long, Long> lastTotals = new HashMap<>();
    /** Interval index → activity type → what that type's messages carry. */
    private final TreeMap<Long, TreeMap<Long, Amounts>> intervals = new TreeMap<>();
    private Long lastTimestamp;

    public MonitoringReader(int intervalSeconds) {
        this.interval = intervalSeconds;
        includeAllFields();
    }

    public void includeAllFields() {
        for (Field field : MonitoringMesg.monitoringMesg.fields) {
            included.add(field.num);
        }
    }

    public void excludeAllFields() {
        included.clear();
    }

    public void setFieldIncluded(String profileFieldName, boolean include) {
        for (Field field : MonitoringMesg.monitoringMesg.fields) {
            if (field.name.equals(profileFieldName)) {
                if (include) {
                    included.add(field.num);
                } else {
                    included.remove(field.num);
                }
            }
        }
    }

    public void addListener(MonitoringMesgListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onMesg(FileIdMesg mesg) {
        lastTotals.clear();
    }

    @Override
    public void onMesg(DeviceSettingsMesg mesg) {
        // Nothing in the output depends on the device settings.
    }

    @Override
    public void onMesg(MonitoringInfoMesg mesg) {
        lastTotals.clear();
        DateTime timestamp = mesg.getTimestamp();
        if (timestamp != null) {
            lastTimestamp = timestamp.getTimestamp();
        }
    }

    @Override
    public void onMesg(MonitoringMesg mesg) {
        Long time = timeOf(mesg);
        if (time == null) {
            return;
        }
        Long activityType = stored(mesg, MonitoringMesg.ActivityTypeFieldNum);
        Amounts amounts = intervals.computeIfAbsent(Math.floorDiv(time, interval), k -> new TreeMap<>())
                .computeIfAbsent(activityType == null ? NO_ACTIVITY_TYPE : activityType, k -> new Amounts());
        Map<Integer, Long> sums = amounts.sums;
        for (int num : TOTALS) {
            Long total = stored(mesg, num);
            if (total != null) {
                long key = (activityType == null ? NO_ACTIVITY_TYPE : activityType) << 8 | num;
                Long previous = lastTotals.put(key, total);
                sums.merge(num, previous == null || total < previous ? total : total - previous, Long::sum);
            }
        }
        for (int num : AMOUNTS) {
            Long amount = stored(mesg, num);
            if (amount != null) {
                sums.merge(num, amount, Long::sum);
            }
        }
        Long heartRate = stored(mesg, MonitoringMesg.HeartRateFieldNum);
        if (heartRate != null) {
            amounts.heartRateSum += heartRate;
            amounts.heartRateCount++;
            sums.put(MonitoringMesg.HeartRateFieldNum, Math.round((double) amounts.heartRateSum / amounts.heartRateCount));
        }
        Long intensity = stored(mesg, MonitoringMesg.IntensityFieldNum);
        if (intensity != null) {
            sums.merge(MonitoringMesg.IntensityFieldNum, intensity, Long::max);
        }
        if (activityType != null) {
            sums.put(MonitoringMesg.ActivityTypeFieldNum, activityType);
        }
    }

    /** Sends, in time order, one message per activity type of each interval that held input. */
    public void broadcast() {
        for (Map.Entry<Long, TreeMap<Long, Amounts>> entry : intervals.entrySet()) {
            for (Amounts amounts : entry.getValue().values()) {
                MonitoringMesg output = new MonitoringMesg();
                output.setTimestamp(new DateTime((entry.getKey() + 1) * interval));
                output.setDuration((long) interval);
                amounts.sums.forEach((num, value) -> {
                    if (included.contains(num)) {
                        output.setRawValue(num, 0, value);
                    }
                });
                for (MonitoringMesgListener listener : listeners) {
                    listener.onMesg(new MonitoringMesg(output));
                }
            }
        }
    }

    /** What the messages of one activity type carry in one interval. */
    private static class Amounts {
        private final Map<Integer, Long> sums = new HashMap<>();
        private long heartRateSum;
        private int heartRateCount;
    }

    /** Field 253, else timestamp_16 resolved against the last full timestamp seen. */
    private Long timeOf(MonitoringMesg mesg) {
        DateTime timestamp = mesg.getTimestamp();
        if (timestamp != null) {
            lastTimestamp = timestamp.getTimestamp();
            return lastTimestamp;
        }
        Integer timestamp16 = mesg.getTimestamp16();
        if (timestamp16 == null || lastTimestamp == null) {
            return null;
        }
        return lastTimestamp + ((timestamp16 - lastTimestamp) & 0xFFFF);
    }

    private static Long stored(Mesg mesg, int num) {
        return mesg.getRawValue(num, 0) instanceof Long value ? value : null;
    }
}
