/*
 * Keeps the app's stored device list in step with system Bluetooth pairing by listening for
 * bond-state broadcasts through the application context. A single shared instance owns one
 * receiver, so btBondStateRegister must run before unBtBondStateRegister, and both act on that
 * same receiver. When a device becomes unpaired, every stored Device row whose btMac equals its
 * address is deleted; bonding and bonded states are only logged.
 */
package com.beltenor.engine.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build


import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.engine.entity.Device

import kotlin.LazyThreadSafetyMode

import org.litepal.LitePal

/**
 * 蓝牙配对状态变更广播
 *
 */
class BtBondStateUtil {

    /**
     * Created once per instance and reused, so unregistering removes exactly the receiver that was
     * registered.
     */
    private val mReceiver = BtBoundReceiver()
    fun btBondStateRegister() {
        val intentFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33, so older versions fall back to
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppConfigure.getContext()
                .registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            AppConfigure.getContext().registerReceiver(mReceiver, intentFilter)
        }

    }

    fun unBtBondStateRegister() {
        // Android throws IllegalArgumentException if this receiver is not currently registered, so
        // call this only after a matching register.
        AppConfigure.getContext().unregisterReceiver(mReceiver)
    }

    inner class BtBoundReceiver : BroadcastReceiver() {
        @SuppressLint("NewApi", "MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == action) {//状态改变的广播
                //获取BluetoothDevice
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                if (device != null) {
                    val bondState = device.bondState //绑定的状态
                    when (bondState) {
                        BluetoothDevice.BOND_NONE -> {
                            L.e("BtBondStateUtil 未配对")
                            //解除配对 移除设备
                            val devices = LitePal.findAll(Device::class.java)
                            // All rows are loaded and compared in memory with exact string
                            // equality, so every duplicate entry for the same address is deleted
                            // and a case mismatch deletes nothing.
                            for (d in devices) {
                                if (device.address == d.btMac) {
                                    LitePal.delete(Device::class.java, d.id)
                                }
                            }
                        }

                        BluetoothDevice.BOND_BONDING -> {
                            L.e("BtBondStateUtil 配对中")
                        }

                        BluetoothDevice.BOND_BONDED -> {
                            L.e("BtBondStateUtil 已配对")
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The synchronized lazy delegate builds the instance once, even with concurrent first
         * access.
         */
        val instance: BtBondStateUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BtBondStateUtil() }
    }
}
