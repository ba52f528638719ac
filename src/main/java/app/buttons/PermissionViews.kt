/*
 * Turns a pending permission request from MainViewModel into the matching system step: Wi-Fi for
 * perType "2", Bluetooth for "1", location for "3", or a runtime permission prompt.
 * PermissionsView reads the request from applyPermission and, on a first pass, calls
 * CheckPermissions. CheckPermissions registers a multiple-permission launcher whose results go to
 * PermissionResultHandler, shows a snackbar and launches the prompt. The btClicked and
 * locationClicked preferences send later passes to the app's settings page instead.
 */
package app.buttons

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.beltenor.omnienjoy.R.string as StringResources
import app.text.PermissionGroups
import com.beltenor.base.entity.ApplyPermissionEntity
import com.beltenor.common.L
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.viewmodel.MainViewModel

@Composable
fun CheckPermissions(
    activity: MainActivity,
    model: MainViewModel, entity: ApplyPermissionEntity
) {
    // Only "1" picks typeOne; a null permissionEntity or type "3" gets typeOther.
    val needRequestPermission = entity.permissionEntity?.perType == "1"
    val permissions = if (needRequestPermission) PermissionGroups.typeOne else PermissionGroups.typeOther
    // The registry overload without a lifecycle owner may register at any time, which lets this
    // run during composition under a fixed key.
    val storageActivityResultLauncher = activity.activityResultRegistry.register(
        "requestStoragePermission",
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        callback = remember(permissions, activity, entity, model) {
            PermissionResultHandler(permissions, entity, model, activity)
        }
    )
    // The snackbar has no timeout, and the title's format placeholder receives the app's label.
    model.showSnackbar(
        activity.applicationInfo.icon,
        activity.getString(StringResources.txt_app_need_location_permission_hint),
        String.format(activity.getString(StringResources.txt_app_need_location_permission_title),
            activity.getString(activity.applicationInfo.labelRes)),
        duration = SnackbarDuration.Indefinite
    )

    storageActivityResultLauncher.launch(permissions)
}

@Composable
fun PermissionsView(activity: MainActivity, viewModel: MainViewModel) {
    val context = LocalContext.current
    // A null value means there is no pending request, so nothing below runs.
    val entity = viewModel.applyPermission.collectAsState().value

    entity?.let {
        when (it.permissionEntity?.perType) {
            "2" -> {
                if (!it.permissionEntity!!.isOpen) {
                    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                    val result = wifiManager?.setWifiEnabled(true)
                    L.i("StateView setWifiEnabled ->result:${result}")

                    // If the Wi-Fi toggle reports false, the system Wi-Fi panel is opened so the
                    // user can switch it on there.
                    if (!result!!) {
                        activity.startActivityIfNeeded(Intent(Settings.Panel.ACTION_WIFI), 104)
                    }
                }
            }

            "1" -> {
                if (!it.permissionEntity!!.isOpen) {
                    // When isPer is false, the system is asked to turn Bluetooth on; when it is
                    // true, the code takes the permission path below.
                    if (!it.permissionEntity!!.isPer) {
                        try {
                            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            // From Android 12 on, the enable request needs BLUETOOTH_CONNECT.
                            // Without it, the return leaves PermissionsView, so setApply at the
                            // end is skipped too.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                                ContextCompat.checkSelfPermission(
                                    activity,
                                    android.Manifest.permission.BLUETOOTH_CONNECT
                                )
                                != PackageManager.PERMISSION_GRANTED
                            ) { // 判断蓝牙权限是否允许
                                return
                            }
                            activity.startActivityIfNeeded(intent, 104)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // btClicked starts false, so the first pass sets it and runs the in-app
                        // prompt. Once it is true, this app's details page in system settings is
                        // opened instead.
                        if (PreferenceUtils.getBoolean("btClicked", false)) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts(
                                "package",
                                activity.packageName, null
                            )
                            intent.data = uri
                            try {
                                activity.startActivityIfNeeded(intent, 104)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            PreferenceUtils.applyBoolean("btClicked", true)
                            CheckPermissions(activity, viewModel, it)
                        }
                    }
                }
            }

            "3" -> {
                if (!it.permissionEntity!!.isOpen) {
                    if (!it.permissionEntity!!.isPer) { //打开定位服务
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivityIfNeeded(intent, 104)
                    } else {
                        // Follows the same two-step rule as btClicked, with its own flag for
                        // location.
                        if (PreferenceUtils.getBoolean("locationClicked", false)) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts(
                                "package",
                                activity.packageName, null
                            )
                            intent.data = uri
                            try {
                                activity.startActivityIfNeeded(intent, 104)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            PreferenceUtils.applyBoolean("locationClicked", true)
                            CheckPermissions(activity, viewModel, it)
                        }
                    }
                }
            }
        }
        // Reached after any branch except the early return above, and also when perType matches
        // none of them or isOpen is already true.
        viewModel.setApply(0, null)
    }
}
