/*
 * Single-argument callback for the received-files screen, whose case is fixed by which constructor
 * is used. Case 0 fills a lazy list with one item per file in the state's list and renders each
 * one through the activity's ItemView. Case 1 handles a confirm dialog's result: depending on the
 * state's number, it deletes or saves to the album, then hides the dialog.
 */
package app.ui.callbacks

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltenor.base.entity.FileDataEntity
import com.beltenor.omnienjoy.activity.ReceivedFileActivity

internal class ReceivedFileListBuilder private constructor(
    private val caseIndex: Int,

    private val activity: ReceivedFileActivity,

    private val filesState: State<*>
) : (Any?) -> Unit {

    /**
     * Argument order selects the case. State first builds the list (case 0), and activity first
     * handles the dialog result (case 1).
     */
    constructor(filesState: State<*>, activity: ReceivedFileActivity) : this(0, activity, filesState)

    constructor(activity: ReceivedFileActivity, filesState: State<*>) : this(1, activity, filesState)

    override fun invoke(p1: Any?): Unit = when(caseIndex) {
        0 -> {
            // The item count and each item come from this one read of the list, but the last-item
            // spacer check reads the state again.
            val files = filesState.value as List<*>
            val totalItemCount = files.size
            (p1 as LazyListScope).items(
                count = totalItemCount,
                key = null,
                contentType = ListItemAccessor(files, 4),
                itemContent = { index ->
                    // ListItemRenderer kind 0's row: 8 dp above the first file, 120 dp below the
                    // last one (measured against the state's list), so the bottom bar leaves it free.
                    if (index == 0) Spacer(Modifier.height(8.dp))
                    activity.ItemView(index, files[index] as FileDataEntity)
                    if (index == (filesState.value as List<*>).size - 1) Spacer(Modifier.height(120.dp))
                }
            )
        }
        else -> {
            if (p1 as Boolean) {
                // A value of 0 deletes and any other value saves to the album. A false result
                // skips both and only hides the dialog.
                if ((filesState.value as Number).toInt() == 0) {
                    activity.getScreenConfig().delete()
                } else {
                    activity.getScreenConfig().onSaveAlbum()
                }
            }
            activity.getScreenConfig().showDialog(false)
            Unit
        }
    }
}
