/*
 * Loads the car quick-launch app list from the window's UI state. It reads showWindow and records
 * in permissionState whether package visibility is granted. It then either starts the permission
 * request through the launcher or asks the activity's view model to load apps for the current
 * windowShowType.
 */
package app.ui.callbacks

import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import com.beltenor.omnienjoy.activity.CarQuickApplicationActivity
import com.beltenor.omnienjoy.viewmodel.CarQuickViewModel

// Loads the app list once the window is shown, asking for QUERY_ALL_PACKAGES first on API 33+
suspend fun carQuickPermissionCoroutine(
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    activity: CarQuickApplicationActivity,
    state: State<CarQuickViewModel.CarQuickUiState>,
    permissionState: MutableState<Boolean>
) {
    val showWindow = state.value.showWindow
    if (showWindow && Build.VERSION.SDK_INT >= 33) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED. The check runs again on every call,
        // so a grant made since the last call is picked up.
        permissionState.value =
            ContextCompat.checkSelfPermission(context, "android.permission.QUERY_ALL_PACKAGES") == 0
        if (!permissionState.value) {
            // Only the request starts here; no apps are loaded during this call.
            launcher.launch("android.permission.QUERY_ALL_PACKAGES")
        } else {
            activity.getViewModel().loadApps(context, state.value.windowShowType)
        }
    } else if (state.value.showWindow) {
        // Below API 33 the permission counts as granted without a check.
        permissionState.value = true
        activity.getViewModel().loadApps(context, state.value.windowShowType)
    }
}
