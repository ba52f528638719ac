/*
 * Renders one page of the car remote pager inside a full-size column whose children are centred
 * horizontally. Pages 0 and 1 call the activity's page builders directly. Pages 2 and 3 first read
 * a state value and then pass it, with a remembered callback, into the activity's builder.
 */
package app.ui.callbacks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity
import com.beltenor.omnienjoy.entity.SeatMode

class CarRemotePagerContent(val activity: CarRemoteControlActivity, val showState: State<Boolean>, val seatModeState: MutableState<SeatMode>) {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // One page per pager position; any other position stays empty
            when (page) {
                0 -> activity.acPage()
                1 -> activity.windowPage()
                2 -> {
                    // Reading the state here makes this page recompose whenever the seat mode
                    // changes.
                    val seatMode = seatModeState.value
                    // This callback is remembered without keys, so the same object is kept across
                    // recompositions even if seatModeState is replaced.
                    val onSeatModeChange = remember { LayoutStateCallback(0, seatModeState) }
                    activity.seatPage(seatMode, onSeatModeChange)
                }
                3 -> {
                    val show = showState.value
                    // This callback is keyed on activity and showState, so a new action is built
                    // when either of them changes.
                    val onAction = remember(activity, showState) { CarControlAction(activity, showState, 3) }
                    activity.mediaPage(show, onAction)
                }
            }
        }
    }
}
