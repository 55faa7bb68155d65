// Stand-in for the FIT library's HsaEventMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HsaEventMesg extends Mesg {
    public static final int Number = 315;

    public static final int EventIdFieldNum = 0;
    public static final int TimestampFieldNum = 253;

    protected static final Mesg hsaEventMesg;

    static {
        hsaEventMesg = new Mesg("hsa_event", Number);
        // This stub's Field ignores the units and profile type given here; the FIT SDK's Field
        // keeps the units.
        hsaEventMesg.addField(new Field("event_id", EventIdFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        hsaEventMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
    }

    public HsaEventMesg() {
        super(Factory.createMesg(Number));
    }

    public HsaEventMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Short getEventId() {
        return getFieldShortValue(EventIdFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
