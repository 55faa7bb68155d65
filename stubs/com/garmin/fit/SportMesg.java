// Stand-in for the FIT library's SportMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class SportMesg extends Mesg {
    public static final int Number = 12;

    public static final int SportFieldNum = 0;
    public static final int SubSportFieldNum = 1;
    public static final int NameFieldNum = 3;

    protected static final Mesg sportMesg;

    static {
        sportMesg = new Mesg("sport", Number);
        sportMesg.addField(new Field("sport", SportFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.SPORT));
        sportMesg.addField(new Field("sub_sport", SubSportFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.SUB_SPORT));
        sportMesg.addField(new Field("name", NameFieldNum, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
    }

    public SportMesg() {
        super(Factory.createMesg(Number));
    }

    public SportMesg(Mesg mesg) {
        super(mesg);
    }

    public Sport getSport() {
        Short value = getFieldShortValue(SportFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : Sport.getByValue(value);
    }

    /** The sport's name field; it replaces the message name that Mesg.getName gives. */
    @Override
    public String getName() {
        return getFieldStringValue(NameFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public SubSport getSubSport() {
        Short value = getFieldShortValue(SubSportFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
        return value == null ? null : SubSport.getByValue(value);
    }
}
