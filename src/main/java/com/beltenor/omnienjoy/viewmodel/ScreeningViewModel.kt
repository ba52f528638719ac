/*
 * Holds the UI state for a casting screen: the audio-source label, dialog visibility, the local
 * pairing flag and a control label derived from BtControlManager's controlState. On construction
 * it registers a Bluetooth broadcast receiver and starts collecting controlState, mapping each
 * state to a string resource and a fail-dialog choice. onRemovePair sets _isLocal and then removes
 * or creates a bond with the current cast device. The receiver reacts only while _isLocal is true:
 * bonding marks pairing, bonded enables control, and unbonding schedules a new bond after 5 s. The
 * audio-flow flag lives in the companion, so every instance shares it, and onCleared unregisters
 * the receiver this instance registered.
 */
package com.beltenor.omnienjoy.viewmodel

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.ControlState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.beltenor.omnienjoy.R
import app.devices.DeviceState
import app.cast.control.BtControlManager
import app.cast.control2.CastingStateManager

open class ScreeningViewModel : BaseViewModel() {
    /**
     * Set to true only by onRemovePair, so bond broadcasts are treated as local pairing steps;
     * BOND_BONDED clears it again.
     */
    private val _isLocal = MutableStateFlow(false)
    val isLocal = _isLocal.asStateFlow()
    val device = DeviceState.selectedDeviceFlow
    val isCasting = CastingStateManager.instance.isCasting

    //显示音源类型
    private val _txtAudioChange = MutableStateFlow(AppConfigure.getApplicationContext().getString(R.string.txt_local))
    val txtAudioChange = _txtAudioChange.asStateFlow()

    //是否显示音频透传窗口
    private val _isShowAudioExchangeDialog = MutableStateFlow(false)
    val isShowAudioExchangeDialog = _isShowAudioExchangeDialog.asStateFlow()

    //音频透传 默认本地音频
    val audioFlowCheckLocal = mutableAudioFlowPlaying.asStateFlow()

    //记录媒体播放失败次数
    private val _hidFailCount = MutableStateFlow(0)
    val hidFailCount = _hidFailCount.asStateFlow()

    //是否显示连接失败窗口
    private val _isShowBtFailDialog = MutableStateFlow(false)
    val isShowBtFailDialog = _isShowBtFailDialog.asStateFlow()

    //显示控制状态
    private val _smartControlChange = MutableStateFlow(R.string.txt_to_open)

    //是否正在配对
    private val _isLocalPairing = MutableStateFlow(false)
    val isLocalPairing = _isLocalPairing.asStateFlow()
    val txtSmartControlChange = _smartControlChange.asStateFlow()

    //当前控制状态
    val controlState = BtControlManager.lazyInstance.controlState

    //本实例注册的广播接收者
    private var registeredReceiver: MyBroadcastReceiver? = null

    companion object {
        private const val TAG = "ScreeningViewModel"
        /**
         * Resolved once on first use and shared by all instances; it is null on hardware without
         * Bluetooth, which every caller handles with a safe call.
         */
        private val bluetoothAdapter: BluetoothAdapter? by lazy { (AppConfigure.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter }

        //配对广播接收者
        private lateinit var myBroadcastReceiver: MyBroadcastReceiver

        // 音频透传状态，各实例共用
        private val mutableAudioFlowPlaying = MutableStateFlow(OMNIEnjoyCast.audioFlowCheckLocal)
    }

    init {
        //注册蓝牙广播接收器
        viewModelScope.launch {
            // The companion field is overwritten by each new instance, so the instance keeps its
            // own reference in registeredReceiver for onCleared.
            myBroadcastReceiver = MyBroadcastReceiver()

            // 1. 创建并配置 IntentFilter
            val intentFilter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)    //蓝牙状态改变
                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED) //配对状态改变
            }

            // 2. 动态注册接收器

            // Android 14+ 要求设置 RECEIVER_EXPORTED 或 RECEIVER_NOT_EXPORTED
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                AppConfigure.getContext().registerReceiver(
                    myBroadcastReceiver,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                AppConfigure.getContext().registerReceiver(
                    myBroadcastReceiver,
                    intentFilter
                )
            }
            // Stored only after registration, so onCleared unregisters exactly the receiver this
            // instance registered.
            registeredReceiver = myBroadcastReceiver
        }
        viewModelScope.launch {
            // Example mappings: CONNECTING shows txt_opening and leaves the dialog as it is, ERROR
            // shows the fail dialog, and SUCCESS or CONNECTED show txt_opened_cases and also hide
            // the dialog. Hiding goes through setShowBtFailDialog(false), which writes IDLE back
            // into the control-state source.
            controlState.collect { state ->
                Logger2.d(TAG, "controlState:${state.code},${state.name}")
                when (state) {
                    ControlState.CONTROL_STATE_CONNECTING -> {
                        _smartControlChange.value = R.string.txt_opening
                    }

                    ControlState.CONTROL_STATE_SUCCESS,
                    ControlState.CONTROL_STATE_CONNECTED -> {
                        _smartControlChange.value = R.string.txt_opened_cases
                    }

                    ControlState.CONTROL_STATE_DISCONNECTED -> {
                        _smartControlChange.value = R.string.txt_to_open
                        setShowBtFailDialog(false)
                    }

                    ControlState.CONTROL_STATE_UNSUPPORTED -> {
                        _smartControlChange.value = R.string.txt_to_open
                        //手机不支持,不需要弹窗提示
                        setShowBtFailDialog(false)
                    }

                    ControlState.CONTROL_STATE_ERROR -> {
                        _smartControlChange.value = R.string.txt_to_open
                        //显示悬浮框
                        setShowBtFailDialog(true)
                    }

                    ControlState.CONTROL_STATE_REGISTER_FAIL -> {
                        _smartControlChange.value = R.string.txt_to_open
                        setShowBtFailDialog(false)
                    }

                    else -> {
                        _smartControlChange.value = R.string.txt_to_open
                        setShowBtFailDialog(false)
                    }
                }

            }
        }
    }

    /**
     * 是否是可用的蓝牙
     */
    private val isBluetoothAvailable: Boolean
        get() = bluetoothAdapter?.isEnabled == true && bluetoothAdapter?.state == BluetoothAdapter.STATE_ON

    val isBleEnabled get() = isBluetoothAvailable

    fun setShowAudioExchangeDialog(b: Boolean) {
        this._isShowAudioExchangeDialog.value = b;
    }

    //修改音源显示
    fun setTxtAudioChange(txt: String) {
        _txtAudioChange.value = txt
    }

    /**
     * Updates the shared flow, then the static OMNIEnjoyCast field, then pushes that field to the
     * cast instance, so all three hold the same value.
     */
    fun setAudioFlowCheckLocal(b: Boolean) {
        mutableAudioFlowPlaying.value = b
        com.beltenor.omnienjoy.base.OMNIEnjoyCast.audioFlowCheckLocal = b
        com.beltenor.omnienjoy.base.OMNIEnjoyCast.INSTANCE.setAudioFlow(com.beltenor.omnienjoy.base.OMNIEnjoyCast.audioFlowCheckLocal)
    }

    //设置播放失败次数
    fun setHidFailCount(count: Int) {
        _hidFailCount.value = count
    }

    /**
     * 显示连接控制失败窗口
     */
    fun setShowBtFailDialog(b: Boolean) {
        // Passing false also resets the control state to IDLE, so every hide from the collector
        // clears the stored state too.
        _isShowBtFailDialog.value = b
        //关闭窗口之后 重置连接状态
        if (!b) {
            clearControlState()
        }
    }

    /**
     * Called with no argument, this disables control; the receiver calls it with true after a
     * local bond completes.
     */
    fun setOpenControl(b: Boolean = false) {
        BtControlManager.lazyInstance.setControlEnabled(b)
    }

    /**
     * 配对广播接收者
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * Only ACTION_BOND_STATE_CHANGED has a branch, so adapter on/off broadcasts arrive here
         * but change nothing.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    // A missing extra gives 0, which matches none of the bond-state branches.
                    val bondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE,
                        0
                    )
                    intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, 0)
                    when (bondState) {
                        BluetoothDevice.BOND_BONDING -> {
                            if (_isLocal.value) {
                                Logger2.d(TAG, "正在配对...")
                                _isLocalPairing.value = true
                            }

                        }

                        BluetoothDevice.BOND_BONDED -> {
                            if (_isLocal.value) {
                                Logger2.d(TAG, "已配对")
                                _isLocalPairing.value = false
                                setOpenControl(true)
                            }
                            //处理取消本地配对的过程
                            _isLocal.value = false
                        }

                        BluetoothDevice.BOND_NONE -> {
                            if (_isLocal.value) {
                                Logger2.d(TAG, "已解除配对")
                                // Pairing stays flagged because a new bond is about to be
                                // requested.
                                _isLocalPairing.value = true
                                val mCastInfo =
                                    OMNIEnjoyCast.INSTANCE.currentDevice
                                mCastInfo?.run {
                                    if (devMac.isNotEmpty()
                                        && devMac != ""
                                    ) {
                                        //MAC 地址没有冒号时，每两位补一个冒号
                                        if (!devMac.contains(":")) {
                                            // Writes back into the cast info; for example,
                                            // A1B2C3D4E5F6 becomes A1:B2:C3:D4:E5:F6, the format
                                            // getRemoteDevice accepts.
                                            devMac = devMac.chunked(2).joinToString(":")
                                        }
                                        val device =
                                            bluetoothAdapter?.getRemoteDevice(devMac)
                                        // Posts to the looper of the thread running onReceive and
                                        // waits 5000 ms before asking for a new bond with the same
                                        // device.
                                        Handler(Looper.myLooper()!!).postDelayed(
                                            { AppConfigure.createBond(device) },
                                            5000
                                        )
                                    }

                                }
                            }

                        }

                    }
                }

            }
        }

    }

    /**
     * Clearing the reference after unregistering means a second call does nothing.
     */
    override fun onCleared() {
        registeredReceiver?.let { AppConfigure.getContext().unregisterReceiver(it) }
        registeredReceiver = null
        super.onCleared()
    }

    //清除现有的控制状态
    private fun clearControlState() {
        // Writes straight into the manager's source, so every collector of controlState, including
        // the one in init, gets IDLE.
        BtControlManager.lazyInstance.controlStateSource.value = ControlState.CONTROL_STATE_IDLE
    }

    //取消配对
    fun onRemovePair() {
        // Set before the coroutine starts, so the receiver already treats the bond broadcasts that
        // follow as local.
        _isLocal.value = true
        viewModelScope.launch {
            val mCastInfo = OMNIEnjoyCast.INSTANCE.currentDevice
            mCastInfo?.apply {
                Logger2.d(TAG, "onControlFail mac:${devMac},")
                if (devMac.isNotEmpty()
                    && devMac != ""
                ) {
                    //MAC 地址没有冒号时，每两位补一个冒号
                    if (!devMac.contains(":")) {
                        devMac =
                            devMac.chunked(2).joinToString(":")
                    }
                    try {
                        // With no adapter the apply block ends and nothing else happens.
                        val device = bluetoothAdapter?.getRemoteDevice(devMac) ?: return@apply
                        // Without BLUETOOTH_CONNECT (Android 12 on) nothing is done, and no
                        // message is shown.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                            android.content.pm.PackageManager.PERMISSION_GRANTED ==
                            ContextCompat.checkSelfPermission(
                                AppConfigure.getContext(),
                                Manifest.permission.BLUETOOTH_CONNECT
                            )
                        ) {
                            //如果处于配对状态，取消配对
                            if (device.bondState == BluetoothDevice.BOND_BONDED) {
                                // If removeBond returns true, the pairing flag is raised; the
                                // later BOND_NONE broadcast then schedules a new bond, so a bonded
                                // device is unpaired and then paired again.
                                if (AppConfigure.removeBond(device)
                                ) {
                                    _isLocalPairing.value = true
                                }
                            } else {
                                //如果没有配对，去配对
                                Logger2.d(TAG, "没有配对，去配对")
                                // The BONDING and BONDED broadcasts that follow set and clear the
                                // pairing flag and then enable control.
                                AppConfigure.createBond(device)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
