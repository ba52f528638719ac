/*
 * Pairs each car-control command constant with its string type, covering session start and end,
 * air conditioning, windows, seats and multimedia; fromCode turns a received string back into its
 * constant.
 */
package com.beltenor.omnienjoy.base.entity

enum class CarControlTypeEnum(val type: String) {
    CAR_CONTROL_START("car_control_start"),

    CAR_CONTROL_END("car_control_end"),

    AC_STATUS("AC_status"),

    AC_AUTO_STATUS ("AC_AUTO_status"),

    AC_COOLING_STATUS ("AC_cooling_status"),

    AC_TEMPERATURE ("AC_temperature"),

    AC_SPEED ("AC_speed"),

    WINDOWS_STATUS ("windows_status"),

    SEAT_VENTILATION_STATUS ("seat_ventilation_status"),

    SEAT_HEATING_STATUS ("seat_heating_status"),

    SEAT_MASSAGE_STATUS ("seat_massage_status"),

    MULTIMEDIA_QUERY_STATUS ("multimedia_query_status"),

    MULTIMEDIA_PLAY ("multimedia_play"),

    MULTIMEDIA_PAUSE ("multimedia_pause"),

    MULTIMEDIA_PREVIOUS ("multimedia_previous"),

    MULTIMEDIA_NEXT ("multimedia_next");

    companion object {
        /**
         * The match is exact and case-sensitive, so "ac_status" gives null while "AC_status" gives
         * AC_STATUS.
         */
        fun fromCode(type: String): CarControlTypeEnum? {
            return entries.find { it.type == type }
        }
    }

}
