/*
 * Models an activity's sport as a Gson-serializable value with a sport type, a sport name and a
 * sub-sport, and supplies lookup tables that turn the FIT SDK's Sport and SubSport enums into this
 * module's own enums. Each nested enum owns a companion EnumMap that an init block fills once, one
 * entry per listed FIT constant. Code reading FIT data can look up the domain value by FIT key and
 * store it in a Sport. A lookup with a FIT constant that was never put in a table returns null,
 * and the nullable sportType and subSport properties can hold that null.
 */
package com.garmin.health.domain.activity

import com.google.gson.annotations.SerializedName
import java.util.EnumMap
import com.garmin.fit.Sport as FitSport
import com.garmin.fit.SubSport as FitSubSport

class Sport (
    @SerializedName("sportType") val sportType: SportType?,
    @SerializedName("sportName") val sportName: String?,
    @SerializedName("subSport") val subSport: SubSport?,
) {
    /**
     * Gson writes and reads each constant by its name, so renaming a constant changes the JSON.
     * Each mapped constant has the same name as its FIT key in sportTypeMapping.
     */
    enum class SportType {
        GENERIC,
        RUNNING,
        CYCLING,
        TRANSITION,
        FITNESS_EQUIPMENT,
        SWIMMING,
        BASKETBALL,
        SOCCER,
        TENNIS,
        AMERICAN_FOOTBALL,
        TRAINING,
        WALKING,
        CROSS_COUNTRY_SKIING,
        ALPINE_SKIING,
        SNOWBOARDING,
        ROWING,
        MOUNTAINEERING,
        HIKING,
        MULTISPORT,
        PADDLING,
        FLYING,
        E_BIKING,
        MOTORCYCLING,
        BOATING,
        DRIVING,
        GOLF,
        HANG_GLIDING,
        HORSEBACK_RIDING,
        HUNTING,
        FISHING,
        INLINE_SKATING,
        ROCK_CLIMBING,
        SAILING,
        ICE_SKATING,
        SKY_DIVING,
        SNOWSHOEING,
        SNOWMOBILING,
        STAND_UP_PADDLEBOARDING,
        SURFING,
        WAKEBOARDING,
        WATER_SKIING,
        KAYAKING,
        RAFTING,
        WINDSURFING,
        KITESURFING,
        TACTICAL,
        JUMPMASTER,
        /**
         * HEALTH_SNAPSHOT is the one SportType constant with no entry in sportTypeMapping, so no
         * FIT lookup returns it.
         */
        HEALTH_SNAPSHOT,
        ALL,
        INVALID;

        companion object {
            /**
             * EnumMap stores entries by the key's ordinal and iterates in FitSport declaration
             * order. It throws on a null key in put, while get(null) returns null. This is a
             * public var holding a mutable map, so any reassignment or put elsewhere changes every
             * later lookup. Example: sportTypeMapping[FitSport.CYCLING] returns CYCLING, and a
             * FitSport constant that is not put below returns null.
             */
            var sportTypeMapping: MutableMap<FitSport, SportType> = EnumMap(FitSport::class.java)
            /**
             * Runs once when the companion is initialized, after the enum constants exist, so
             * every stored value is non-null. Each line pairs a FIT constant with the domain
             * constant of the same name, and a repeated key would overwrite the earlier entry.
             */
            init {
                sportTypeMapping[FitSport.GENERIC] = GENERIC
                sportTypeMapping[FitSport.RUNNING] = RUNNING
                sportTypeMapping[FitSport.CYCLING] = CYCLING
                sportTypeMapping[FitSport.TRANSITION] = TRANSITION
                sportTypeMapping[FitSport.FITNESS_EQUIPMENT] = FITNESS_EQUIPMENT
                sportTypeMapping[FitSport.SWIMMING] = SWIMMING
                sportTypeMapping[FitSport.BASKETBALL] = BASKETBALL
                sportTypeMapping[FitSport.SOCCER] = SOCCER
                sportTypeMapping[FitSport.TENNIS] = TENNIS
                sportTypeMapping[FitSport.AMERICAN_FOOTBALL] = AMERICAN_FOOTBALL
                sportTypeMapping[FitSport.TRAINING] = TRAINING
                sportTypeMapping[FitSport.WALKING] = WALKING
                sportTypeMapping[FitSport.CROSS_COUNTRY_SKIING] = CROSS_COUNTRY_SKIING
                sportTypeMapping[FitSport.ALPINE_SKIING] = ALPINE_SKIING
                sportTypeMapping[FitSport.SNOWBOARDING] = SNOWBOARDING
                sportTypeMapping[FitSport.ROWING] = ROWING
                sportTypeMapping[FitSport.MOUNTAINEERING] = MOUNTAINEERING
                sportTypeMapping[FitSport.HIKING] = HIKING
                sportTypeMapping[FitSport.MULTISPORT] = MULTISPORT
                sportTypeMapping[FitSport.PADDLING] = PADDLING
                sportTypeMapping[FitSport.FLYING] = FLYING
                sportTypeMapping[FitSport.E_BIKING] = E_BIKING
                sportTypeMapping[FitSport.MOTORCYCLING] = MOTORCYCLING
                sportTypeMapping[FitSport.BOATING] = BOATING
                sportTypeMapping[FitSport.DRIVING] = DRIVING
                sportTypeMapping[FitSport.GOLF] = GOLF
                sportTypeMapping[FitSport.HANG_GLIDING] = HANG_GLIDING
                sportTypeMapping[FitSport.HORSEBACK_RIDING] = HORSEBACK_RIDING
                sportTypeMapping[FitSport.HUNTING] = HUNTING
                sportTypeMapping[FitSport.FISHING] = FISHING
                sportTypeMapping[FitSport.INLINE_SKATING] = INLINE_SKATING
                sportTypeMapping[FitSport.ROCK_CLIMBING] = ROCK_CLIMBING
                sportTypeMapping[FitSport.SAILING] = SAILING
                sportTypeMapping[FitSport.ICE_SKATING] = ICE_SKATING
                sportTypeMapping[FitSport.SKY_DIVING] = SKY_DIVING
                sportTypeMapping[FitSport.SNOWSHOEING] = SNOWSHOEING
                sportTypeMapping[FitSport.SNOWMOBILING] = SNOWMOBILING
                sportTypeMapping[FitSport.STAND_UP_PADDLEBOARDING] = STAND_UP_PADDLEBOARDING
                sportTypeMapping[FitSport.SURFING] = SURFING
                sportTypeMapping[FitSport.WAKEBOARDING] = WAKEBOARDING
                sportTypeMapping[FitSport.WATER_SKIING] = WATER_SKIING
                sportTypeMapping[FitSport.KAYAKING] = KAYAKING
                sportTypeMapping[FitSport.RAFTING] = RAFTING
                sportTypeMapping[FitSport.WINDSURFING] = WINDSURFING
                sportTypeMapping[FitSport.KITESURFING] = KITESURFING
                sportTypeMapping[FitSport.TACTICAL] = TACTICAL
                sportTypeMapping[FitSport.JUMPMASTER] = JUMPMASTER
                // ALL and INVALID are mapped like any other constant, so FitSport.INVALID converts
                // to SportType.INVALID rather than to null; only an unlisted key yields null.
                sportTypeMapping[FitSport.ALL] = ALL
                sportTypeMapping[FitSport.INVALID] = INVALID
            }
        }
    }

    /**
     * Used for the subSport property and written by Gson under each constant's name. Every
     * constant here has an entry in subSportMapping. Nothing in this class checks that a sub-sport
     * fits the sport type, so a Sport can hold any pairing.
     */
    enum class SubSport {
        GENERIC,
        TREADMILL,
        STREET,
        TRAIL,
        TRACK,
        SPIN,
        INDOOR_CYCLING,
        ROAD,
        MOUNTAIN,
        DOWNHILL,
        RECUMBENT,
        CYCLOCROSS,
        HAND_CYCLING,
        TRACK_CYCLING,
        INDOOR_ROWING,
        ELLIPTICAL,
        STAIR_CLIMBING,
        LAP_SWIMMING,
        OPEN_WATER,
        FLEXIBILITY_TRAINING,
        STRENGTH_TRAINING,
        WARM_UP,
        MATCH,
        EXERCISE,
        CHALLENGE,
        INDOOR_SKIING,
        CARDIO_TRAINING,
        INDOOR_WALKING,
        E_BIKE_FITNESS,
        BMX,
        CASUAL_WALKING,
        SPEED_WALKING,
        BIKE_TO_RUN_TRANSITION,
        RUN_TO_BIKE_TRANSITION,
        SWIM_TO_BIKE_TRANSITION,
        ATV,
        MOTOCROSS,
        BACKCOUNTRY,
        RESORT,
        RC_DRONE,
        WINGSUIT,
        WHITEWATER,
        SKATE_SKIING,
        YOGA,
        PILATES,
        INDOOR_RUNNING,
        GRAVEL_CYCLING,
        E_BIKE_MOUNTAIN,
        COMMUTING,
        ALL,
        INVALID;

        companion object {
            /**
             * Same EnumMap contract as sportTypeMapping, but keyed by FitSubSport. For example,
             * subSportMapping[FitSubSport.TREADMILL] gives TREADMILL, and an unlisted FitSubSport
             * gives null.
             */
            var subSportMapping: MutableMap<FitSubSport, SubSport> = EnumMap(FitSubSport::class.java)
            /**
             * Filled once when the companion is initialized. Adding a SubSport constant needs both
             * the enum entry and a line here, or lookups for its FIT key keep returning null.
             */
            init {
                subSportMapping[FitSubSport.GENERIC] = GENERIC
                subSportMapping[FitSubSport.TREADMILL] = TREADMILL
                subSportMapping[FitSubSport.STREET] = STREET
                subSportMapping[FitSubSport.TRAIL] = TRAIL
                subSportMapping[FitSubSport.TRACK] = TRACK
                subSportMapping[FitSubSport.SPIN] = SPIN
                subSportMapping[FitSubSport.INDOOR_CYCLING] = INDOOR_CYCLING
                subSportMapping[FitSubSport.ROAD] = ROAD
                subSportMapping[FitSubSport.MOUNTAIN] = MOUNTAIN
                subSportMapping[FitSubSport.DOWNHILL] = DOWNHILL
                subSportMapping[FitSubSport.RECUMBENT] = RECUMBENT
                subSportMapping[FitSubSport.CYCLOCROSS] = CYCLOCROSS
                subSportMapping[FitSubSport.HAND_CYCLING] = HAND_CYCLING
                subSportMapping[FitSubSport.TRACK_CYCLING] = TRACK_CYCLING
                subSportMapping[FitSubSport.INDOOR_ROWING] = INDOOR_ROWING
                subSportMapping[FitSubSport.ELLIPTICAL] = ELLIPTICAL
                subSportMapping[FitSubSport.STAIR_CLIMBING] = STAIR_CLIMBING
                subSportMapping[FitSubSport.LAP_SWIMMING] = LAP_SWIMMING
                subSportMapping[FitSubSport.OPEN_WATER] = OPEN_WATER
                subSportMapping[FitSubSport.FLEXIBILITY_TRAINING] = FLEXIBILITY_TRAINING
                subSportMapping[FitSubSport.STRENGTH_TRAINING] = STRENGTH_TRAINING
                subSportMapping[FitSubSport.WARM_UP] = WARM_UP
                subSportMapping[FitSubSport.MATCH] = MATCH
                subSportMapping[FitSubSport.EXERCISE] = EXERCISE
                subSportMapping[FitSubSport.CHALLENGE] = CHALLENGE
                subSportMapping[FitSubSport.INDOOR_SKIING] = INDOOR_SKIING
                subSportMapping[FitSubSport.CARDIO_TRAINING] = CARDIO_TRAINING
                subSportMapping[FitSubSport.INDOOR_WALKING] = INDOOR_WALKING
                subSportMapping[FitSubSport.E_BIKE_FITNESS] = E_BIKE_FITNESS
                subSportMapping[FitSubSport.BMX] = BMX
                subSportMapping[FitSubSport.CASUAL_WALKING] = CASUAL_WALKING
                subSportMapping[FitSubSport.SPEED_WALKING] = SPEED_WALKING
                subSportMapping[FitSubSport.BIKE_TO_RUN_TRANSITION] = BIKE_TO_RUN_TRANSITION
                subSportMapping[FitSubSport.RUN_TO_BIKE_TRANSITION] = RUN_TO_BIKE_TRANSITION
                subSportMapping[FitSubSport.SWIM_TO_BIKE_TRANSITION] = SWIM_TO_BIKE_TRANSITION
                subSportMapping[FitSubSport.ATV] = ATV
                subSportMapping[FitSubSport.MOTOCROSS] = MOTOCROSS
                subSportMapping[FitSubSport.BACKCOUNTRY] = BACKCOUNTRY
                subSportMapping[FitSubSport.RESORT] = RESORT
                subSportMapping[FitSubSport.RC_DRONE] = RC_DRONE
                subSportMapping[FitSubSport.WINGSUIT] = WINGSUIT
                subSportMapping[FitSubSport.WHITEWATER] = WHITEWATER
                subSportMapping[FitSubSport.SKATE_SKIING] = SKATE_SKIING
                subSportMapping[FitSubSport.YOGA] = YOGA
                subSportMapping[FitSubSport.PILATES] = PILATES
                subSportMapping[FitSubSport.INDOOR_RUNNING] = INDOOR_RUNNING
                subSportMapping[FitSubSport.GRAVEL_CYCLING] = GRAVEL_CYCLING
                subSportMapping[FitSubSport.E_BIKE_MOUNTAIN] = E_BIKE_MOUNTAIN
                subSportMapping[FitSubSport.COMMUTING] = COMMUTING
                subSportMapping[FitSubSport.ALL] = ALL
                // FitSubSport.INVALID converts to SubSport.INVALID, which stays distinct from the
                // null that an unlisted key returns.
                subSportMapping[FitSubSport.INVALID] = INVALID
            }
        }
    }
}
