/*
 * Keeps shared UI state for the connection screen as mutable flows with read-only views: a loading
 * flag, the status text beside the connection dot, Wi-Fi availability, a hint visibility flag and
 * a list of PermissionEntity items. The initial text and the initial Wi-Fi value are read from the
 * app context when the companion is first touched.
 */
package app.devices

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.beltenor.common.AppConfigure
import com.beltenor.common.NetManager
import com.beltenor.omnienjoy.entity.PermissionEntity
import com.beltenor.omnienjoy.R.string as StringRes

abstract class ConnectionUiState {

    /**
     * 连接状态
     */
    companion object {

        //加载中
        val loadingFlag = MutableStateFlow(false)
        val loadingFlowState = loadingFlag.asStateFlow()

        // 连接状态圆点UI
        val noConnectionText = MutableStateFlow(
            AppConfigure.getContext().getString(StringRes.txt_no_connection)
        )
        val noConnectionTextFlow = noConnectionText.asStateFlow()


        // Wi-Fi on or off, refreshed with the network name
        val isOpenWifi = MutableStateFlow(NetManager.isWifiAvailable(AppConfigure.getContext()))

        // 控制提示显示隐藏
        val visibleFlag = MutableStateFlow(false)
        val visibleFlowState = visibleFlag.asStateFlow()


        val emptyDeviceList = MutableStateFlow(emptyList<PermissionEntity>())
        val emptyDeviceListFlow = emptyDeviceList.asStateFlow()

        /**
         * 设置状态文本
         */
        fun setSsid(ssid: String) {
            // Availability is read again on every call instead of keeping the value captured at
            // startup, so both flows change together.
            isOpenWifi.value = NetManager.isWifiAvailable(AppConfigure.getContext())
            noConnectionText.value = ssid
        }

    }
}
