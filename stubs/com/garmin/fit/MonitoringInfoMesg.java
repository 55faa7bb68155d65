// Stand-in for the FIT library's MonitoringInfoMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class MonitoringInfoMesg extends Mesg {
    public static final int Number = 103;

    public static final int TimestampFieldNum = 253;

    protected static final Mesg monitoringInfoMesg;

    static {
        // Only the timestamp field is defined here, unlike the library's message, which carries
        // several more.
        monitoringInfoMesg = new Mesg("monitoring_info", Number);
        monitoringInfoMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public MonitoringInfoMesg() {
        super(Factory.createMesg(Number));
    }

    public MonitoringInfoMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }
}
