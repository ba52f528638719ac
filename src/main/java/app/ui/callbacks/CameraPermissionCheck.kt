/*
 * When invoked, this checks the camera permission and then either opens the QR scanner or asks the
 * view model to show a permission prompt. If the permission is held, it clears the snackbar and
 * starts ScanQrActivity for a result under Constants.REQUEST_CODE_SCAN. Every call ends by writing
 * the outcome of the check into permissionGranted.
 */
package app.ui.callbacks

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.zxing.client.android.ScanQrActivity
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.activity.ScanQrCodeActivity
import com.beltenor.omnienjoy.viewmodel.ScanQrCodeViewModel

class CameraPermissionCheck(
    private val context: Context,
    private val viewModel: ScanQrCodeViewModel,
    private val activity: ScanQrCodeActivity,
    private val permissionGranted: MutableState<Boolean>
) {

    suspend operator fun invoke() {
        val data = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (data) {
            viewModel.dismissSnackbar()
            activity.startActivityIfNeeded(
                Intent(
                    activity,
                    ScanQrActivity::class.java
                ),
                Constants.REQUEST_CODE_SCAN
            )
        } else {
            // The rationale check is true only after an earlier denial. It is false on a first
            // request or after a permanent denial, so setShowPermission covers both of those
            // cases.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                viewModel.setShowPermissionDialog(true)
            } else {
                viewModel.setShowPermission(true)
            }
        }
        permissionGranted.value = data // 更新 permissionGranted 的值
    }
}
