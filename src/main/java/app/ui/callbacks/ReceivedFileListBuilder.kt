package app.ui.callbacks

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.activity.ReceivedFileActivity

/**
 * caseIndex is set only by the two public constructors, and their parameter order decides it.
 * Passing filesState first builds the list and passing the activity first handles the dialog
 * result.
 */
internal class ReceivedFileListBuilder private constructor(
    private val caseIndex: Int,

    private val activity: ReceivedFileActivity,

    private val filesState: State<*>
) : Function1<Any?, Any?> {

    constructor(filesState: State<*>, activity: ReceivedFileActivity) : this(0, activity, filesState)

    constructor(activity: ReceivedFileActivity, filesState: State<*>) : this(1, activity, filesState)

    override fun invoke(p1: Any?): Any? = when(caseIndex) {
        0 -> {
            // The list builder reads the current file list on each call. Item count and content
            // come from this snapshot, and rows have no stable key.
            val files = filesState.value as List<*>
            val totalItemCount = files.size
            (p1 as LazyListScope).items(
                count = totalItemCount,
                key = null,
                contentType = ListItemAccessor(files, 4),
                itemContent = { index -> ListItemRenderer(files, activity, filesState, 0)(this, index) }
            )
        }
        else -> {
            // In the dialog-result case, filesState holds a number: 0 means delete and anything
            // else means save to album. The dialog closes whether or not the user confirmed.
            if (p1 as Boolean) {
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
