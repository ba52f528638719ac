/*
 * Draws the footer under the wall picture list: the activity's load-more indicator, driven by the
 * show-more, loading and editing flags, and then a fixed 120 dp spacer.
 */
package app.ui.callbacks

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltenor.omnienjoy.activity.WallPictureActivity

internal class WallPictureListItem(
    private val activity: WallPictureActivity,
    private val picturesState: State<List<*>>,
    private val showMoreState: State<Boolean>,
    private val loadingState: State<Boolean>,
    private val editingState: State<Boolean>
) {
    @Composable
    fun Content() {
        // Reading these State values while composing makes the footer recompose when they change;
        // an empty list shows no indicator.
        if (picturesState.value.isNotEmpty()) {
            activity.LoadMoreIndicator(
                showMoreState.value,
                loadingState.value,
                editingState.value
            )
        }
        // The spacer is added even when the list is empty.
        Spacer(modifier = Modifier.height(120.dp))
    }
}
