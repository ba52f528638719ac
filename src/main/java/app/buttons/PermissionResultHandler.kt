/*
 * Handles the result of a multi-permission request. When every permission is granted, it marks the
 * device-list entry at the entity's index as open, and once no entry is left closed it asks
 * PermissionManager to check permissions again. When any permission is denied, it only works out
 * and logs whether a rationale should be shown. The snackbar is dismissed either way.
 */
package app.buttons

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import app.cast.control.PermissionManager
import app.devices.ConnectionUiState
import com.beltenor.base.entity.ApplyPermissionEntity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.viewmodel.MainViewModel

class PermissionResultHandler(
    private val permissions: Array<String>,
    private val applyEntity: ApplyPermissionEntity,
    private val viewModel: MainViewModel,
    private val activity: MainActivity
) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        val someShouldShowRationale: Boolean
        // An empty result map counts as granted, because all() is true when there are no elements.
        val hasPermission = result.values.all { it }
        Logger2.i("PermissionsView", "requestStoragePermission hasPermission:$hasPermission ")
        if (!hasPermission) {
            someShouldShowRationale = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            Logger2.i("PermissionsView", "requestStoragePermission 1 shouldShowRationale:$someShouldShowRationale ")
            Logger2.i("PermissionsView", "requestStoragePermission 2 shouldShowRationale:$someShouldShowRationale ")
        } else {
            val index = applyEntity.index
            val list = ConnectionUiState.emptyDeviceList.value.toMutableList()
            // An index outside the list is ignored. Writing the copied list back replaces the
            // state value, so observers see a new list.
            if (index in 0 until list.size) {
                list[index] = list[index].also { it.setOpen(true) }
                ConnectionUiState.emptyDeviceList.value = list
            }
            // This is also true for an empty list.
            val allDone =  ConnectionUiState.emptyDeviceList.value.none { !it.isOpen }
            if (allDone) {
                PermissionManager.instance.checkPermissions()
            }
        }
        viewModel.dismissSnackbar()
    }
}
