/*
 * Shows a camera-permission snackbar and then launches the system camera permission request, but
 * only when hasCameraPermission holds true.
 */
package app.ui.callbacks

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.State
import com.beltenor.omnienjoy.R.string as AppStrings
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel

/**
 * 获取相机权限
 */
internal class CameraPermissionRequest(
    private val context: Context,
    private val model: ScanQrCodeViewModel,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val hasCameraPermission: State<Boolean>
) {
    fun request() {
        if (hasCameraPermission.value) {
            val appName = context.getString(context.applicationInfo.labelRes)
            // The title fills the txt_camera_title format string with the app's label. The
            // snackbar uses the app icon and stays up indefinitely while the request is launched.
            val title = context.getString(AppStrings.txt_camera_title).format(appName)
            val message = context.getString(AppStrings.txt_camera_hint)
            model.showSnackbar(context.applicationInfo.icon, message, title, SnackbarDuration.Indefinite)
            launcher.launch(Manifest.permission.CAMERA)
        }
    }
}
