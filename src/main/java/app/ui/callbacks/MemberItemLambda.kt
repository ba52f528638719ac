/*
 * Renders one member-type entry of a lazy list by index. It reads the entry and its focus
 * requester from two parallel lists that must both cover that index. The item shows as focused
 * only while the shared focus flag is set and its index equals the selected index. Focus changes
 * and clicks go to callbacks that update that shared state.
 */
package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.focusable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import ui.theme.onClick
import com.beltenor.omnienjoy.activity.MemberActivity
import com.beltenor.omnienjoy.entity.MemberTypeEntity
import com.beltenor.omnienjoy.viewmodel.MemberViewModel

internal class MemberItemLambda(
    private val listState: List<MemberTypeEntity>,
    private val refsState: List<FocusRequester>,
    private val viewModel: MemberViewModel,
    private val activity: MemberActivity,
    private val focusedState: MutableState<Boolean>,
    private val selectedIndexState: MutableState<Int>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, itemIndex: Int) = with(scope) {
        val item = listState[itemIndex]
        val isFocused = focusedState.value && (itemIndex == (selectedIndexState.value))
        val focusRequester = refsState[itemIndex]
        // These keys keep both callbacks across recompositions and rebuild them only when their
        // captured inputs change.
        val onFocusChanged = remember(viewModel, item) { MemberTypeSelectCallback(viewModel, item, focusedState) }
        val onItemClick = remember(itemIndex, refsState) { ListItemAction(itemIndex, refsState, selectedIndexState) }
        activity.ItemView(
            Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { onFocusChanged(it.isFocused) }
                .focusable()
                .fillParentMaxWidth(0.3079096f)
                .onClick(callback = onItemClick)
            , item, isFocused)
    }
}
