/*
 * One-argument callback for the smart remote screen that ignores its argument. Using a case index
 * fixed at construction, it forwards to a screen config action for brightness, volume, home, OK or
 * a direction. Case 0 instead returns a new DisposableEffectHandler for the activity with case 3,
 * and any index above 12 hides the help dialog. The result is whatever the chosen call returns.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.SmartRemoteControlActivity

internal class RemoteGestureHandler(
    private val activity: SmartRemoteControlActivity,
    private val caseIndex: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when(caseIndex) {
        0 -> {
            DisposableEffectHandler(activity, 3)
        }
        1 -> {
            activity.getScreenConfig().onBrightnessAdd()
        }
        2 -> {
            activity.getScreenConfig().onBrightnessDown()
        }
        3 -> {
            activity.getScreenConfig().onVolumeDown()
        }
        4 -> {
            activity.getScreenConfig().onVolumeAdd()
        }
        // Cases 5 and 6 repeat the volume actions of cases 3 and 4.
        5 -> {
            activity.getScreenConfig().onVolumeDown()
        }
        6 -> {
            activity.getScreenConfig().onVolumeAdd()
        }
        7 -> {
            activity.getScreenConfig().onHome()
        }
        8 -> {
            activity.getScreenConfig().onBtnOk()
        }
        9 -> {
            activity.getScreenConfig().onBtnUp()
        }
        10 -> {
            activity.getScreenConfig().onBtnLeft()
        }
        11 -> {
            activity.getScreenConfig().onBtnRight()
        }
        12 -> {
            activity.getScreenConfig().onBtnDown()
        }
        else -> {
            activity.getScreenConfig().showHelpDialog(false)
        }
    }
}
