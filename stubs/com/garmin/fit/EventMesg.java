// Stand-in for the FIT library's EventMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class EventMesg extends Mesg {
    public static final int Number = 21;

    public static final int EventFieldNum = 0;
    public static final int EventTypeFieldNum = 1;
    public static final int Data16FieldNum = 2;
    public static final int DataFieldNum = 3;
    public static final int ActivityTypeFieldNum = 14;
    public static final int StartTimestampFieldNum = 15;
    public static final int TimestampFieldNum = 253;

    private static final int AutoActivityDetectDurationSubfield = 0;
    private static final int AutoActivityDetectStartTimestampSubfield = 0;

    protected static final Mesg eventMesg;

    static {
        // Only the fields below are declared in this stub, so other event fields of the FIT
        // profile, such as event_group, decode here as fields named "unknown" with scale 1 and
        // offset 0, unlike the FIT SDK, which names and scales them.
        eventMesg = new Mesg("event", Number);
        eventMesg.addField(new Field("event", EventFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.EVENT));
        eventMesg.addField(new Field("event_type", EventTypeFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.EVENT_TYPE));
        eventMesg.addField(new Field("data16", Data16FieldNum, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        eventMesg.addField(new Field("data", DataFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
        eventMesg.addField(new Field("activity_type", ActivityTypeFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.ACTIVITY_TYPE));
        eventMesg.addField(new Field("start_timestamp", StartTimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        eventMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        // Only the auto_activity_detect subfields are declared for data and start_timestamp,
        // whereas the FIT profile gives data several more, such as timer_trigger; those other
        // readings of data are not available through this stub.
        eventMesg.getField(DataFieldNum).addSubField(1.0, 0.0, EventFieldNum, 54);
        eventMesg.getField(StartTimestampFieldNum).addSubField(1.0, 0.0, EventFieldNum, 54);
        eventMesg.getField(Data16FieldNum).addComponent(DataFieldNum, 16, 1.0, 0.0, false);
    }

    public EventMesg() {
        super(Factory.createMesg(Number));
    }

    public EventMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Event getEvent() {
        Short value = getFieldShortValue(EventFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : Event.getByValue(value);
    }

    public EventType getEventType() {
        Short value = getFieldShortValue(EventTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : EventType.getByValue(value);
    }

    public ActivityType getActivityType() {
        Short value = getFieldShortValue(ActivityTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : ActivityType.getByValue(value);
    }

    public Integer getAutoActivityDetectDuration() {
        return getFieldIntegerValue(DataFieldNum, 0, AutoActivityDetectDurationSubfield);
    }

    public DateTime getAutoActivityDetectStartTimestamp() {
        return timestampToDateTime(getFieldLongValue(StartTimestampFieldNum, 0, AutoActivityDetectStartTimestampSubfield));
    }
}
