// Stand-in for the FIT library's HrvMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class HrvMesg extends Mesg {
    public static final int Number = 78;

    public static final int TimeFieldNum = 0;

    protected static final Mesg hrvMesg;

    static {
        hrvMesg = new Mesg("hrv", Number);
        hrvMesg.addField(new Field("time", TimeFieldNum, 132, 1000.0, 0.0, "s", false, Profile.Type.UINT16));
    }

    public HrvMesg() {
        super(Factory.createMesg(Number));
    }

    public HrvMesg(Mesg mesg) {
        super(mesg);
    }

    public Float[] getTime() {
        return getFieldFloatValues(TimeFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
