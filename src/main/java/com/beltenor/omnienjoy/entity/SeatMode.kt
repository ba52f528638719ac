package com.beltenor.omnienjoy.entity

/** The three things each car seat does, in the order the seat tools are listed. */
enum class SeatMode {
    VENTILATION,
    HEAT,
    MASSAGE
}
