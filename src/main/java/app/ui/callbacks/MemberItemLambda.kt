package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.theme.onClick
import app.ui.modifier.FocusChangeModifierFactory
import androidx.compose.ui.focus.FocusRequester
import com.beltenor.omnienjoy.activity.MemberActivity
import com.beltenor.omnienjoy.entity.MemberTypeEntity
import com.beltenor.omnienjoy.viewmodel.MemberViewModel

/**
 * Draws one member type card; focus highlighting requires both that the list has focus and that
 * this index is the selected one.
 */
internal class MemberItemLambda(
    private val listState: List<MemberTypeEntity>,
    private val refsState: List<FocusRequester>,
    private val viewModel: MemberViewModel,
    private val activity: MemberActivity,
    private val focusedState: MutableState<Boolean>,
    private val selectedIndexState: MutableState<Int>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun LazyItemScope.invoke(itemIndex: Int) {
        val item = listState[itemIndex]
        val isFocused = focusedState.value && (itemIndex == (selectedIndexState.value))
        val focusRequester = refsState[itemIndex]
        // Keyed on view model and item so the focus callback is recreated when the row's item
        // changes.
        val onFocusChanged = remember(viewModel, item) { FocusedStateLambda(viewModel, item, focusedState) }
        // Clicking only updates the selected index through the item's focus requester; the card
        // itself cannot take focus from the click.
        val onItemClick = remember(itemIndex, refsState) { ListItemAction(itemIndex, refsState, selectedIndexState) }
        activity.itemView(
            modifier = Modifier
                .composed(factory = FocusChangeModifierFactory(1, focusRequester, onFocusChanged))
                .fillParentMaxWidth(0.3079096f)
                .onClick(
                    canFocus = false,
                    onClick = onItemClick
                )
            , item = item, isFocused = isFocused)
    }
}
