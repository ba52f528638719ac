/*
 * Compose callback with two modes chosen by actionId. Mode 0 stores a measured IntSize as floats
 * in xState and yState. Any other id rounds those states through MathUtils.toInt into an
 * IntOffset, so the offset is whatever size mode 0 last wrote.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.math.MathUtils
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity

class CarRemoteOffsetLambda(private val xState: MutableFloatState, private val yState: MutableFloatState, private val actionId: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (actionId) {
            0 -> {
                // A non-IntSize input throws ClassCastException.
                val size = input as IntSize
                val stable = CarRemoteControlActivity.stable
                xState.floatValue = size.width.toFloat()
                yState.floatValue = size.height.toFloat()
                // Unit is returned to fit the (Any?) -> Any? type.
                return Unit
            }
            else -> {
                val x = MathUtils.toInt(xState.floatValue)
                return IntOffset(x, MathUtils.toInt(yState.floatValue))
            }
        }
    }
}
