package app.ui.callbacks

import com.beltenor.omnienjoy.activity.WebpageControlActivity

class WebpageControlLambda(private val activity: WebpageControlActivity, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // Ids 0 and 1 both close the screen.
            0 -> {
                val stable = WebpageControlActivity.stable
                activity.finish()
            }
            1 -> {
                val stable = WebpageControlActivity.stable
                activity.finish()
            }
            2 -> {
                val stable = WebpageControlActivity.stable
                activity.getViewModel().setTouchpad(true)
            }
            3 -> {
                val stable = WebpageControlActivity.stable
                activity.getViewModel().setTouchpad(false)
            }
            else -> {
                val stable = WebpageControlActivity.stable
                activity.getViewModel().setContentMsg()
            }
        }
    }
}
