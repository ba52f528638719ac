/*
 * Decides whether the empty device list shows a permission panel, and keeps the network name in
 * ConnectionUiState current. observePermission registers one receiver for Bluetooth,
 * location-provider, connectivity and Wi-Fi broadcasts, each of which reruns checkPermissions and
 * refreshSsid. checkPermissions first looks for ungranted runtime permissions and, if all are
 * granted, checks the Bluetooth, location and GPS switches. It writes the chosen entries to
 * emptyDeviceList and shows or hides them through visibleFlag.
 */
package app.cast.control

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.beltenor.omnienjoy.R
import app.devices.ConnectionUiState
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.common.NetManager
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import kotlin.LazyThreadSafetyMode
import com.beltenor.omnienjoy.utils.PermissionDataUtil
import app.text.PermissionGroups
import app.text.PhoneNumberFormatter

/**
 * 权限管理
 */
class PermissionManager {
    companion object {
        val instance: PermissionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PermissionManager()
        }
    }
    // 定位权限状态
    var isLocationPermission = false
    var isCheck = false
    /**
     * Chooses the text of showNetworkHint: true picks the unknown-network string, false the
     * no-connection string.
     */
    var isNetworkState = false
    /**
     * Any registered broadcast reruns both checks on the thread that delivers it.
     */
    private val permissionBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            checkPermissions()
            refreshSsid()
        }
    }
    private val permissionArray = PermissionGroups.permissions
    /**
     * Stops a second observePermission call from registering the receiver again; later calls only
     * rerun the checks.
     */
    private var observing = false
    // The last non-empty network name, shown while the phone reports none.
    private var ssid = ConnectionUiState.noConnectionText.value

    /**
     * Checks the permissions and the network name now and, from the first call on, again whenever
     * Bluetooth, the location setting or the network changes.
     */
    fun observePermission() {
        if (!observing) {
            observing = true
            val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            ContextCompat.registerReceiver(AppConfigure.getContext(), permissionBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        checkPermissions()
        refreshSsid()
    }

    /** The network-name refresh: Wi-Fi on or off and the name, an empty one keeping the last. */
    private fun refreshSsid() {
        val name = NetManager.getSSID()!!
        // An empty name keeps the previous one: after "HomeNet", an empty result still shows
        // "HomeNet".
        if (name.length > 0) ssid = name
        ConnectionUiState.setSsid(ssid)
    }

    /** Back from a settings panel (request 104): the permissions are checked again. */
    fun dispatchResult() = checkPermissions()

    /**
     * 显示网络状态
     */
    fun showNetworkHint(){
        // isNetworkState is read at call time, not when the toast appears.
        var hint = if(isNetworkState) AppConfigure.getContext().getString(R.string.txt_unknown_network)
        else AppConfigure.getContext().getString(R.string.txt_no_connection)
        // The calling thread must have a Looper; the toast shows 2000 ms later on that thread.
        val handler = Handler(Looper.myLooper()!!)
        handler.postDelayed({
            PhoneNumberFormatter.showToast(hint, AppConfigure.getContext())
        },2000)
    }

    /**
     * 权限检测
     */
    fun checkPermissions(){
        val per = ArrayList<String>()
        // Entry 1 of this list stands for fine location and entry 0 for Bluetooth connect; each is
        // switched off and flagged only when its permission is missing.
        val deviceEmptyList = PermissionDataUtil.INSTANCE.getPermissionData(2, true)
        for (perm in permissionArray) {
            if (ContextCompat.checkSelfPermission(AppConfigure.getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                Logger2.e("PermissionManager", "onCheckPermissions perm=$perm")
                per.add(perm)
                if(Manifest.permission.ACCESS_FINE_LOCATION == perm){
                    // 权限开关
                    deviceEmptyList[1].setOpen(false)
                    deviceEmptyList[1].setPer(true)
                }
                if(Manifest.permission.BLUETOOTH_CONNECT == perm){
                    // 权限开关
                    deviceEmptyList[0].setOpen(false)
                    deviceEmptyList[0].setPer(true)
                }
            }
        }
        // The array has one slot per missing permission, so it is empty exactly when every
        // permission in permissionArray is granted.
        val noPermissions = arrayOfNulls<String>(per.size)
        if(noPermissions.isEmpty()){
            Logger2.e("PermissionManager","onCheckPermissions 开关")
            // With all permissions granted, entries 0, 1 and 2 reflect Bluetooth enabled,
            // isLocationPermission and GPS on.
            val deviceEmptyList1 = PermissionDataUtil.INSTANCE.getPermissionData(3, false)
            // 权限开关
            deviceEmptyList1[0].setOpen(OMNIEnjoyCast.INSTANCE.isBleEnabled())
            deviceEmptyList1[1].setOpen(isLocationPermission)
            deviceEmptyList1[2].setOpen(AndroidUtil.gpsIsOpen(AppConfigure.getContext()))
            // 无权限状态是否通过，true：通过,false:不通过
            if(OMNIEnjoyCast.INSTANCE.isBleEnabled() &&
                isLocationPermission &&
                AndroidUtil.gpsIsOpen(AppConfigure.getContext())
            ){
                // The panel hides only when all three switches are on; any one off shows the
                // switch list instead.
                ConnectionUiState.visibleFlag.value = false
            }else{
                ConnectionUiState.emptyDeviceList.value = deviceEmptyList1
                ConnectionUiState.visibleFlag.value = true
            }
        }else{
            ConnectionUiState.emptyDeviceList.value = deviceEmptyList
            ConnectionUiState.visibleFlag.value = true
        }
    }
}
