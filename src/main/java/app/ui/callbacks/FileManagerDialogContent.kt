/*
 * Shows the common dialog with the file manager title string, the subtitle and whatever titleRef
 * holds when Content runs, and gives the dialog a SwipeDismissHandler built from the activity and
 * swipe state as its listener.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.showCommonDialog
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.omnienjoy.activity.ReceivedFileActivity
import kotlin.jvm.internal.Ref

// Content of the file manager dialog.
internal class FileManagerDialogContent(
    private val subtitle: String,
    private val titleRef: Ref.ObjectRef<String>,
    private val swipeState: androidx.compose.runtime.State<Boolean>,
    private val activity: ReceivedFileActivity
) {
    @Composable
    fun Content() {
        showCommonDialog(
            stringResource(StringResources.txt_file_manager),
            subtitle,
            titleRef.element,
            listener = SwipeDismissHandler(activity, swipeState)
        )
    }
}
