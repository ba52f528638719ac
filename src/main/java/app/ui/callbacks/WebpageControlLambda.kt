/*
 * Webpage-control button actions chosen by actionId. Ids 0 and 1 both close the control screen,
 * and ids 2 and 3 turn touchpad mode on and off in the activity's screen config. Any other id
 * calls setContentMsg on that config.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.WebpageControlActivity

class WebpageControlLambda(private val activity: WebpageControlActivity, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                activity.getScreenConfig().setTouchpad(true)
            }
            3 -> {
                activity.getScreenConfig().setTouchpad(false)
            }
            else -> {
                activity.getScreenConfig().setContentMsg()
            }
        }
    }
}
