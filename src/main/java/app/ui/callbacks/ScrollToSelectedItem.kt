/*
 * Scrolls a lazy list to the entry that matches the current setting. The second-row title selects
 * the ac value, and any other title selects the door value.
 */
package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import app.compose.util.ComposeHelpers
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.activity.CarRemoteControlActivity
import kotlinx.coroutines.CoroutineScope

class ScrollToSelectedItem(val title: String, val activity: CarRemoteControlActivity, val availableValues: ArrayList<String>, val listState: LazyListState, val acValues: State<String?>, val doorValues: State<String?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val refAc = if(title == activity.getString(StringResources.txt_2nd_row)) acValues.value else doorValues.value
        ComposeHelpers.logValue("acValue:", refAc, "CarRemote")
        val acIndex = availableValues.indexOf(refAc)
        // indexOf returns -1 for a null or unlisted value, and in that case the list stays where
        // it is.
        if(acIndex >= 0) {
            listState.scrollToItem(acIndex)
        }
    }
}
