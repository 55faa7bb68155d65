// Stand-in for the FIT library's SubSport type (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public enum SubSport {
    GENERIC(0),
    TREADMILL(1),
    STREET(2),
    TRAIL(3),
    TRACK(4),
    SPIN(5),
    INDOOR_CYCLING(6),
    ROAD(7),
    MOUNTAIN(8),
    DOWNHILL(9),
    RECUMBENT(10),
    CYCLOCROSS(11),
    HAND_CYCLING(12),
    TRACK_CYCLING(13),
    INDOOR_ROWING(14),
    ELLIPTICAL(15),
    STAIR_CLIMBING(16),
    LAP_SWIMMING(17),
    OPEN_WATER(18),
    FLEXIBILITY_TRAINING(19),
    STRENGTH_TRAINING(20),
    WARM_UP(21),
    MATCH(22),
    EXERCISE(23),
    CHALLENGE(24),
    INDOOR_SKIING(25),
    CARDIO_TRAINING(26),
    INDOOR_WALKING(27),
    E_BIKE_FITNESS(28),
    BMX(29),
    CASUAL_WALKING(30),
    SPEED_WALKING(31),
    BIKE_TO_RUN_TRANSITION(32),
    RUN_TO_BIKE_TRANSITION(33),
    SWIM_TO_BIKE_TRANSITION(34),
    ATV(35),
    MOTOCROSS(36),
    BACKCOUNTRY(37),
    RESORT(38),
    RC_DRONE(39),
    WINGSUIT(40),
    WHITEWATER(41),
    SKATE_SKIING(42),
    YOGA(43),
    PILATES(44),
    INDOOR_RUNNING(45),
    GRAVEL_CYCLING(46),
    E_BIKE_MOUNTAIN(47),
    COMMUTING(48),
    ALL(254),
    INVALID(255);

    private final short value;

    SubSport(int value) {
        this.value = (short) value;
    }

    /** The constant of that value; INVALID for null or a value this stand-in does not name. */
    public static SubSport getByValue(Short value) {
        if (value != null) {
            for (SubSport subSport : values()) {
                if (subSport.value == value) {
                    return subSport;
                }
            }
        }
        // Values the library names past COMMUTING, short of ALL, are missing here, so they give
        // INVALID in this stub where the library returns their own constant.
        return INVALID;
    }

    public short getValue() {
        return value;
    }
}
