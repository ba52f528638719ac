package app.dialog

/** The action codes PictureCheckWindow reports. */
object AppConst {
    const val ACTION_TYPE_DISMISS_MENU = 0
    const val ACTION_TYPE_CAMERA = 1
    const val ACTION_TYPE_ALBUM = 2
}
