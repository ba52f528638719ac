package com.beltenor.base

/**
 * Theme types: the saved ones that ThemeViewModel switches between (LIGHT, DARK, ALTERNATE,
 * FOLLOW_SYSTEM) and the screen kinds that OMNIEnjoyTheme maps to bar colours (DEFAULT, HOT,
 * FRAGMENT, GLOBAL).
 */
enum class ThemeType {
    LIGHT, DARK, ALTERNATE, FOLLOW_SYSTEM, DEFAULT, HOT, FRAGMENT, GLOBAL
}
