/*
 * Mode 0 receives a CastPlayView, passes it to the activity's view model and returns Unit. Any
 * other mode expects a DisposableEffectScope and returns a DisposableEffectHandler made from the
 * activity with mode 2.
 */
package app.ui.callbacks

import androidx.compose.runtime.DisposableEffectScope
import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.base.view.CastPlayView

class PlayViewCallback(private val activity: PlayCastActivity, private val mode: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when(mode) {
            0 -> {
                val view = p1 as CastPlayView
                activity.viewModel.setPlayView(view)
                return Unit
            }
            else -> {
                val scope = p1 as DisposableEffectScope
                return DisposableEffectHandler(activity, 2)
            }
            
        }
    }
}
