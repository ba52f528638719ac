package app.devices

import app.flow.ReadOnlyStateWrapper
import app.flow.createState
import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.R.string as StringRes

abstract class ConnectionUiState {

    /**
     * 连接状态
     */
    companion object {

        //加载中
        val loadingFlag = createState(false)
        val loadingFlowState = ReadOnlyStateWrapper(loadingFlag)

        // 连接状态圆点UI
        val noConnectionText = createState(
            AppConfigure.getContext().getString(StringRes.txt_no_connection)
        )
        val noConnectionTextFlow = ReadOnlyStateWrapper(noConnectionText)


        // 控制提示显示隐藏
        val visibleFlag = createState(false)
        val visibleFlowState = ReadOnlyStateWrapper(visibleFlag)


        /**
         * This list starts empty and is kept apart from DeviceState.deviceList.
         */
        val emptyDeviceList = createState(emptyList<OMNIEnjoyDevice>())
        val emptyDeviceListFlow = ReadOnlyStateWrapper(emptyDeviceList)

        /**
         * 设置状态文本
         */
        fun setSsid(ssid: String) {
            noConnectionText.value = ssid
        }

    }
}
