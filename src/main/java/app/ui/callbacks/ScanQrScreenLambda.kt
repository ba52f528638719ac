/*
 * Draws one of two dialogs for the QR scanning screen, chosen by kind. 0 shows a notice with an
 * empty title; any other value shows a camera dialog that adds a cancel button. Each dialog's
 * listener is a callback remembered per activity, built with the same 0 or 1 as its branch. It
 * receives whatever value the dialog passes back.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialog.showCommonDialog
import com.beltenor.omnienjoy.R.string as AppStrings
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity

internal class ScanQrScreenLambda(
    private val activity: ScanQrCodeActivity,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                val text = stringResource(AppStrings.txt_remote_version_low)
                val confirm = stringResource(AppStrings.txt_see)
                val onListener = remember(activity) { ScanQrPermissionCallback(activity, 0) }
                showCommonDialog(
                    title = "",
                    content = text,
                    desc = confirm,
                    listener = { onListener.invoke(it) },
                )
            }
            else -> {
                // The camera dialog title embeds the application's label
                val title = activity.getString(activity.applicationInfo.labelRes)
                // The string is formatted with the default locale. Both strings are read through
                // the activity on every recomposition, rather than through stringResource.
                val message = java.lang.String.format(
                    activity.getString(AppStrings.txt_camera_title), title
                )
                val hint = stringResource(AppStrings.txt_camera_hint)
                val confirm = stringResource(AppStrings.txt_to_set)
                val onListener = remember(activity) { ScanQrPermissionCallback(activity, 1) }
                showCommonDialog(
                    title = message,
                    content = hint,
                    desc = confirm,
                    sureBtn = stringResource(AppStrings.txt_cancel),
                    listener = { onListener.invoke(it) },
                )
            }
        }
    }
}
