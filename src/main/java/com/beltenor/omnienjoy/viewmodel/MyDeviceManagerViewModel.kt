/*
 * Holds the user's device list, a selected device and a logout-dialog flag as state flows for the
 * device manager screen. The list is replaced wholesale by a listener that is registered with
 * AnalyticsHolder at construction and removed in onCleared. Logging a device out hands the request
 * to AnalyticsHolder. Matching entries are dropped locally only when the callback reports success.
 */
package com.beltenor.omnienjoy.viewmodel

import app.analytics.AnalyticsHolder
import app.analytics.DeviceListListener
import app.analytics.RequestCallback
import app.theme.BaseViewModel
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MyDeviceManagerViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "MyDeviceManagerViewModel"
    }

    private val _myDevices = MutableStateFlow<List<MyDeviceEntity>>(emptyList())
    val myDevice: StateFlow<List<MyDeviceEntity>> = _myDevices.asStateFlow()


    private val _itemDev = MutableStateFlow<MyDeviceEntity?>(null)
    val itemDev: StateFlow<MyDeviceEntity?> = _itemDev.asStateFlow()

    fun setItemDev(item: MyDeviceEntity) {
        _itemDev.value = item
    }

    private val _showLogoutDialog = MutableStateFlow(false)
    val showLogoutDialog: StateFlow<Boolean> = _showLogoutDialog.asStateFlow()

    fun showLogoutDialog(show: Boolean) {
        _showLogoutDialog.value = show
    }

    private val deviceListListener = object : DeviceListListener {
        override fun onMyDeviceList(myDeviceEntity: List<MyDeviceEntity>) {
            // Replaces the list outright, unlike the id-keyed merge in
            // MainViewModelMyDeviceListListener.
            _myDevices.value = myDeviceEntity
        }
    }

    init {
        AnalyticsHolder.instance().addDeviceListListener(deviceListListener)
    }

    override fun onCleared() {
        // Pairs with the init registration, so the listener is detached when the view model is
        // cleared.
        AnalyticsHolder.instance().removeDeviceListListener(deviceListListener)
        super.onCleared()
    }

    /**
     * 退出登录
     */
    fun logoutDevice(deviceId: String = "") {
        AnalyticsHolder.instance().logoutDevice(object : RequestCallback {
            // On failure the local list stays unchanged.
            override fun onError(error: String?) {
                // 退出登录失败
            }

            override fun onSuccess(msg: String) {
                removeDeviceById(deviceId)
            }
        }, deviceId)
    }

    /**
     * 根据设备id删除设备
     */
    fun removeDeviceById(deviceId: String) {
        _myDevices.update {
            // Matches on deviceId rather than id and drops every entry with that value; update
            // applies the filter atomically against concurrent writes.
            val filteredDevices = it.filterNot { item ->
                Logger2.d(TAG, "item.deviceId:${item.deviceId}: deviceId")
                item.deviceId == deviceId
            }
            filteredDevices
        }
    }

}
