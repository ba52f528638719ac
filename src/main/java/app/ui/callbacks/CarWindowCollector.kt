/*
 * Animates the car window image when the window mode changes. The frame list depends on the new
 * mode and on the mode stored in the shared WindowModeHolder by the previous run. The frames are
 * written into windowState one at a time, with a delay before each, and then the new mode is
 * stored for the next run.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import app.resources.DrawableRes2
import app.cast.control2.WindowModeHolder
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity

class CarWindowCollector(
    private val activity: CarRemoteControlActivity,
    private val modeState: State<Number>,
    private val delayState: MutableIntState,
    private val windowState: MutableIntState
) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        // Frames to play, chosen by the new mode and the previously shown one
        val source = when (modeState.value.toInt()) {
            0 -> {
                if (WindowModeHolder.lastWindowMode == 1) activity.viewModel.framevent.reversed()
                else activity.viewModel.frameOpen.reversed()
            }

            1 -> {
                if (WindowModeHolder.lastWindowMode == 2) activity.viewModel.frameOpen2.reversed()
                else activity.viewModel.framevent
            }

            2 -> {
                if (WindowModeHolder.lastWindowMode == 1) activity.viewModel.frameOpen2
                else activity.viewModel.frameOpen
            }

            else -> {
                mutableIntStateOf(DrawableRes2.window_001)
                emptyList<Int>()
            }
        }

        // The delay is read again before every frame, so a change to delayState takes effect
        // during an animation. An empty list sets no frame at all.
        for (drawable in source) {
            kotlinx.coroutines.delay(delayState.intValue.toLong())
            windowState.intValue = drawable
        }

        // This is written only after the last frame, so a run cancelled during a delay keeps the
        // old mode. An unmatched mode such as 3 plays nothing but is still stored.
        WindowModeHolder.lastWindowMode = modeState.value.toInt()
    }

}
