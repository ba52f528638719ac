package app.theme

/**
 * The launcher's splash ad: the activity it shows over, the container it shows in, the ad's
 * callback, and the splash ad once one has loaded.
 */
class AdState(@JvmField var context: Any?, @JvmField var container: Any?, @JvmField var callback: Any?) {
    @JvmField
    var listener: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var splashAd: Any? = null
}
