package app.ui.callbacks

import androidx.compose.runtime.MutableState
import com.beltenor.omnienjoy.entity.SeatMode

/**
 * The car remote's seat page picks a seat mode through this: kind 0, the only one the pages use,
 * keeps the picked mode in the page's state, so the seats show that mode's levels.
 */
class LayoutStateCallback(private val kind: Int, private val seatModeState: MutableState<SeatMode>) : (SeatMode) -> Unit {
    override fun invoke(mode: SeatMode) {
        seatModeState.value = mode
    }
}
