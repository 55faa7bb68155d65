// Stand-in for the FIT library's MaxMetDataMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class MaxMetDataMesg extends Mesg {
    public static final int Number = 229;

    public static final int UpdateTimeFieldNum = 0;
    public static final int Vo2MaxFieldNum = 2;

    protected static final Mesg maxMetDataMesg;

    static {
        // This template defines only the update time and VO2 max fields, while the library's
        // profile message carries further fields such as sport.
        maxMetDataMesg = new Mesg("max_met_data", Number);
        maxMetDataMesg.addField(new Field("update_time", UpdateTimeFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        maxMetDataMesg.addField(new Field("vo2_max", Vo2MaxFieldNum, 132, 10.0, 0.0, "mL/kg/min", false, Profile.Type.UINT16));
    }

    public MaxMetDataMesg() {
        super(Factory.createMesg(Number));
    }

    public MaxMetDataMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getUpdateTime() {
        return timestampToDateTime(getFieldLongValue(UpdateTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Float getVo2Max() {
        return getFieldFloatValue(Vo2MaxFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
