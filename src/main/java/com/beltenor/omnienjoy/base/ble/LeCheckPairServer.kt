/*
 * Runs a BLE GATT server as a process-wide singleton. It publishes one primary service with two
 * characteristics and pushes UTF-8 text to a connected device as notifications. startServer sets
 * up the adapter, manager, callback and server once, and stopServer undoes that. sendData and the
 * repeating task from startPeriodicSend send nothing until connectedDevice and dataCharacteristic
 * both hold values. release shuts down the shared executor for good.
 */
package com.beltenor.omnienjoy.base.ble

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.annotation.RequiresPermission
import app.ble.LeCheckGattCallback
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object LeCheckPairServer {
    private const val TAG = "LeCheckHidServer"

    /**
     * Works as the "already started" flag: once non-null, startServer returns at once, and only
     * stopServer clears it.
     */
    var bluetoothManager: BluetoothManager? = null
    var bluetoothAdapter: BluetoothAdapter? = null
    var gattServer: BluetoothGattServer? = null
    var gattServerCallback: LeCheckGattCallback? = null
    var dataCharacteristic: BluetoothGattCharacteristic? = null
    var connectedDevice: BluetoothDevice? = null
    /**
     * Handle of the current repeating send; it is null when no periodic task is scheduled.
     */
    var periodicSendFuture: ScheduledFuture<*>? = null

    val MESSAGE_UUID: UUID = UUID.fromString("C0F9ED4E-B55C-42F2-BC68-CD0053B1B807") // 定义一个唯一的 UUID 用于 BLE 消息传输
    /**
     * UUID of the characteristic that sendData notifies through.
     */
    val DATA_UUID = UUID.fromString("beda5d14-6723-48c0-ae4a-ae3cac92712a")
    /**
     * A single thread runs the periodic sends one at a time, in order; it serves every start/stop
     * cycle.
     */
    private val periodicExecutor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    // 启动 GattServer
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADVERTISE)
    fun startServer() {
        //如右前置类已初始化，则无需进入初始化代码块，直接返回
        if (bluetoothManager != null) {
            // Repeated calls do not open a second server while the first is up.
            return
        }

        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // A disabled adapter returns before bluetoothManager is set, so a later call tries
            // again; a null adapter skips both blocks and leaves bluetoothManager null.
            bluetoothAdapter?.takeIf { !it.isEnabled }?.also {
                Logger2.e(TAG, "startServer failed: Bluetooth is not enabled")
                return
            }
            bluetoothAdapter?.let { adapter ->
                bluetoothManager =
                    AppConfigure.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

                Logger2.d(
                    TAG,
                    "startServer isEnabled: ${adapter.isEnabled} uuid:${BleOperations.SERVICE_UUID}"
                )
            }

        } catch (e: Exception) {
            // Any exception here ends startup without a log line, with the fields left as they
            // were at that point.
            return
        }

        // A null service UUID stops here, but bluetoothManager is already set, so later
        // startServer calls return early until stopServer runs.
        val SERVICE_UUID = BleOperations.SERVICE_UUID ?: return
        // 初始化 GATT Server 回调
        gattServerCallback = LeCheckGattCallback()

        // With a null adapter, bluetoothManager is null, so server is null and the failure is
        // logged just below.
        val server =
            bluetoothManager?.openGattServer(AppConfigure.getContext(), gattServerCallback)

        if (server == null) {
            Logger2.e(TAG, "startServer failed: openGattServer returned null")
            return
        }
        gattServer = server

        // 配置 GATT Service 和 Characteristic
        val service = BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // This characteristic is readable and notifiable only over an encrypted link; no field
        // keeps it, so sendData never uses it.
        service.addCharacteristic(
            BluetoothGattCharacteristic(
                MESSAGE_UUID,
                (BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED
            )
        )


        // Kept in a field so sendData can set its value and notify through it later.
        dataCharacteristic =
            BluetoothGattCharacteristic(
                DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE
            )


        // Standard Client Characteristic Configuration descriptor so clients can enable notifications.
        val descriptor = BluetoothGattDescriptor(
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
        )
        dataCharacteristic?.addDescriptor(descriptor)


        // dataCharacteristic was assigned just above, so the !! does not throw here.
        service.addCharacteristic(dataCharacteristic!!)

        // 将 Service 添加到 GattServer
        val isSuccess = gattServer?.addService(service) ?: false
        Logger2.d(TAG, "addService result: $isSuccess")

        // A failure is only logged; gattServer stays open and every field stays set.
        if (!isSuccess) {
            Logger2.e(TAG, "Failed to add GATT service")
        }
    }

    // 发送数据到连接的设备
    @SuppressLint("MissingPermission")
    fun sendData(data: String) {
        // Nothing is sent or logged unless both connectedDevice and dataCharacteristic are
        // non-null.
        connectedDevice?.let { device ->
            dataCharacteristic?.let { char ->
                char.value = data.toByteArray(Charsets.UTF_8) // 设置数据内容
                // Passing false sends a notification, not an indication; isSuccess is null when
                // gattServer is null.
                val isSuccess = gattServer?.notifyCharacteristicChanged(device, char, false)
                Logger2.d(TAG, "isSuccess:$isSuccess 已发送数据: $data")
            }
        }
    }

    // 发送消息
    fun sendMessage(message: String): Boolean {
        Logger2.d(TAG, "Send a message")
        val isSuccess = false
        dataCharacteristic?.let { char ->
            char.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            char.value = message.toByteArray(Charsets.UTF_8) // 设置数据内容
            Logger2.d(TAG, "sendMessage: no gatt connection to send a message with")
        }
        return isSuccess
    }

    // 启动定时发送
    @SuppressLint("DiscouragedApi")
    fun startPeriodicSend() {
        // Stopping first means repeated calls replace the task instead of stacking a second one.
        stopPeriodicSend()
        val interval = 10L // 发送间隔（秒）
        // The first send runs at once, then at 10 s, 20 s and so on; if one run throws, the
        // executor suppresses later runs, and after release this call is rejected.
        periodicSendFuture = periodicExecutor.scheduleAtFixedRate(
            { sendPeriodicData() },
            0, // 初始延迟
            interval,
            TimeUnit.SECONDS
        )
        Logger2.d(TAG, "开始定时发送，间隔${interval}秒")
    }

    // 定时发送一条数据
    private fun sendPeriodicData() {
        // Skips building the string when there is no device to send to.
        connectedDevice?.let {
            dataCharacteristic?.let {
                val data = "定时数据: ${System.currentTimeMillis()}"
                sendData(data)
            }
        }
    }

    // 停止定时发送
    fun stopPeriodicSend() {
        // Passing false lets a send that is already running finish.
        periodicSendFuture?.cancel(false)
        periodicSendFuture = null
        Logger2.d(TAG, "停止定时发送")
    }

    // 释放资源
    fun release() {
        stopPeriodicSend()
        // The executor is shut down for good, so startPeriodicSend after release
        // will be rejected.
        periodicExecutor.shutdown()
    }

    // 停止 GattServer
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADVERTISE)
    fun stopServer() {
        Logger2.d(TAG, "stopServer: $gattServer")

        // The periodic task is cancelled before the server closes, so no run reaches a closed
        // server.
        stopPeriodicSend()
        gattServer?.close()
        gattServer = null
        // Clearing the manager lets startServer run again; connectedDevice, dataCharacteristic and
        // bluetoothAdapter keep their values.
        bluetoothManager = null
    }

}
