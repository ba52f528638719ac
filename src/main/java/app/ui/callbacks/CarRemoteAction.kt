/*
 * Serves one callback type for two jobs picked by actionId. Id 0 takes a Float and passes it to
 * the view model as the air-conditioning wind speed, returning Unit. Any other id ignores its
 * argument and returns a new DisposableEffectHandler for the activity.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.CarRemoteControlActivity

internal class CarRemoteAction(
    private val actionId: Int,
    private val activity: CarRemoteControlActivity,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (actionId) {
            0 -> {
                // p1 must be a Float here; any other value throws ClassCastException.
                val speed = p1 as Float
                activity.viewModel.setAcWindSpeed(speed)

                return Unit
            }
            else -> {
                // The 0 selects the behaviour inside DisposableEffectHandler.
                return DisposableEffectHandler(activity, 0)
            }
        }
    }
}
