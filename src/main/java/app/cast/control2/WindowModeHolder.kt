package app.cast.control2

/**
 * The window mode the car remote's window frames last reached (0 closed, 1 vent, 2 open; -1 none
 * yet): `CarWindowCollector` picks the next frames from it, so it is kept across screens as the
 * car's window state is.
 */
object WindowModeHolder {
    var lastWindowMode = -1
}
