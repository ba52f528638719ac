package com.beltenor.omnienjoy.base.client

import android.content.Context
import com.beltenor.omnienjoy.base.client.callback.OnCastListener
import com.beltenor.omnienjoy.base.client.callback.OnDeviceConnectListener
import com.beltenor.omnienjoy.base.client.callback.OnDeviceDiscoverListener
import com.beltenor.omnienjoy.base.entity.OEConfig
import com.beltenor.omnienjoy.base.entity.OEModeEnum
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice

/**
 * Sealed so ClientEngine in this package is the only implementation, reached through INSTANCE.
 */
sealed class SDKEngine {

    /**
     *  配置码连接设备
     *  @param pinCode 配置码
     *  @param callback 回调方法
     */
    abstract fun connectByPinCode(pinCode: String, callback: (code: Int, message: String) -> Unit)

    /**----------------------------------------------------------------------------------------------
    |  功能3   :	通过二维码连接设备
    |  参数1  :   qrCode: String , 二维码内容
    |  返回值  :   void
    |  方法类型  :   Function
    +----------------------------------------------------------------------------------------------**/
    abstract fun connectByQRCode(qrCode: String, callback: (code: Int, message: String) -> Unit)

    /**----------------------------------------------------------------------------------------------
     *  连接设备
     *  @param device 设备信息
     *  @param connectType 配网方式
     */
    abstract fun connectDevice(device: OMNIEnjoyDevice, connectType: Int = 0)

    /**----------------------------------------------------------------------------------------------
     *  断开设备连接
     *  @param device 有值：断开指定设备；null：断开全部设备
     */
    abstract fun disconnectDevice(device: OMNIEnjoyDevice?)

    /**----------------------------------------------------------------------------------------------
     *  发现附近设备
     *  @param discoverMode 查找模式
     */
    abstract fun discoverDevice(discoverMode: OEModeEnum = OEModeEnum.WLAN_MODE)

    /**----------------------------------------------------------------------------------------------
     * 初始化
     * @param context 上下文
     * @param config 配置信息集
     */
    abstract fun init(context: Context, config: OEConfig)


    /**----------------------------------------------------------------------------------------------
     *  设置编码器参数 默认  高质量，自动降低帧率
     *  @param qp 0-默认 1-低质量 2-高质量  默认: 2
     *  @param position 0-设备优先 1-质量优 2-帧率优  默认: 1
     *  @param transcode 0-默认 1-自动降低帧率 2-自动降低质量  默认: 1
     */
    abstract fun setEncoderParameter(qp: Int = 2, position: Int = 1, transcode: Int = 1)

    /**----------------------------------------------------------------------------------------------
     *  设置推屏监听
     *  @param onCastListener 推屏状态监听
     */
    abstract fun setOnCastListener(onCastListener: OnCastListener?)

    /**----------------------------------------------------------------------------------------------
     *  设置设备连接监听
     *  @param onDeviceConnectListener
     */
    abstract fun setOnDeviceConnectListener(onDeviceConnectListener: OnDeviceConnectListener?)

    /**----------------------------------------------------------------------------------------------
     * @param onDeviceDiscoverListener 附近设备查找监听
     */
    abstract fun setOnDeviceDiscoverListener(onDeviceDiscoverListener: OnDeviceDiscoverListener?)

    /**----------------------------------------------------------------------------------------------
     *  开始推屏
     *  @param device 想要推屏的设备信息
     */
    abstract fun startCast(device: OMNIEnjoyDevice)

    /**----------------------------------------------------------------------------------------------
     *  结束推屏
     *  @param device 指定设备 null-停止所有设备
     */
    abstract fun stopCast(device: OMNIEnjoyDevice?)

    /**----------------------------------------------------------------------------------------------
     * 停止发现附近设备
     */
    abstract fun stopDiscover()

    /**----------------------------------------------------------------------------------------------
     * 反初始化
     */
    abstract fun unInit()

    companion object {
        // SYNCHRONIZED makes concurrent first calls build a single ClientEngine; it lives for the
        // whole process, even after unInit.
        val INSTANCE: SDKEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createClientEngine()
        }

        private fun createClientEngine(): ClientEngine {
            return ClientEngine()
        }
        const val TAG = "SDKEngine"
    }
}
