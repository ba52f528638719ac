/*
 * Holds one receiver device's identity, addresses, ports and transfer status, stores part of it
 * through LitePal and passes it around as a Serializable, cloneable value. Only a few fields map
 * to table columns, and the rest live in memory only. Sorting ranks devices by state. getSsid
 * derives a fallback network name from the Bluetooth MAC. isPair and isTrustable ask the default
 * Bluetooth adapter for the bond state, and both first rewrite btMac into colon-separated form.
 */
package com.beltenor.engine.entity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class Device() : LitePalSupport(), Serializable, Comparable<Device>, Cloneable {

    companion object {
        const val STATE_CODE1 = 1

        const val STATE_CODE2 = 2

        const val STATE_CODE3 = 3

        const val STATE_CODE4 = 4

        const val STATE_CODE5 = 5
    }

    /**
     * 一对多设备时,没有找到设备或设备未配对/匹配
     */
    @Column(ignore = true)
    var errorCode = 0 //1未匹配

    /**
     * Of the fields declared here, only id, btName, btMac and key lack ignore = true, so only
     * these four are stored columns. Every other field is left out of persistence.
     */
    @Column(index = true)
    var id: Long = 0

    /**
     * 接收器设备唯一id,可以不全球唯一,接收器本地唯一即可,多个端进行传输,任务最终显示在发送端时,需要一个ID来区分设备.
     * 同一台设备可以被多个发送端连接.
     */
    @Column(ignore = true)
    var deviceId: String = ""

    /**
     * 接收器设备的蓝牙名称
     */
    @JvmField
    @Column(unique = false)
    var btName: String = ""

    /**
     * 接收器设备的蓝牙MAC,至关重要
     */
    @JvmField
    @Column(defaultValue = "00:00:00:00:00:00", unique = true)
    var btMac: String = ""

    /**
     * 接收器设备的P2P MAC
     */
    @JvmField
    @Column(ignore = true)
    var p2pMac: String = ""

    /**
     * 接收器设备的ble MAC
     */
    @JvmField
    @Column(ignore = true)
    var bleMac: String = ""

    /**
     * 密钥，蓝牙配对时得到的key,如果一个对象的key为空,认为这个对象没有配对
     */
    @Column(unique = false)
    var key: String = ""

    /**
     * 任务对应的传输进度
     */
    @Column(ignore = true)
    var transferProgress = 0

    /**
     * 当前设备最关联的任务
     */
    @Column(ignore = true)
    var taskId: String = ""

    /**
     * 当前设备所处的状态
     */
    @Column(ignore = true)
    var state = 1

    /**
     * 对wifi的加密密码
     */
    @Column(ignore = true)
    var pwd: String = ""

    /**
     * 接收端的IP地址
     */
    @Column(ignore = true)
    var devIp: String = ""

    /**
     * 接收端的端口号
     */
    @Column(ignore = true)
    var devPort = 56764

    /**
     * 本机的端口号
     */
    @Column(ignore = true)
    var myPort = 56764

    /**
     * 文件传输端口号
     */
    @Column(ignore = true)
    var fileControlPort = 11340

    /**
     * 文件传输端口号
     */
    @Column(ignore = true)
    var fileDataPort = 11341

    @Column(ignore = true)
    var udpPort: Int = 0

    /**
     * 最后一次刷新的时间 不需要持久化
     */
    @Column(ignore = true)
    var updateTime: Long = 0

    /**
     * 操作类型
     */
    @Column(ignore = true)
    var operateType: Int = 0


    @Column(ignore = true)
    var isLocal: Boolean = false

    @Column(ignore = true)
    var isConnected: Boolean = false

    @Column(ignore = true)
    var connectType: Int = 0

    /**
     * 发送端建立TCP连接的时候本机的IP
     */
    @Column(ignore = true)
    var myIp: String = ""

    @Column(ignore = true)
    var pcIsPair: Int = 0

    /**
     * 设备类型
     * 0:保留
     * 1:android
     * 2:window
     * 3:os x
     * 4:linux
     * 5:ios
     * 6:ipad
     * 7:web
     * 8:wearable device (watch etc.)
     * 9:mail (email etc.)
     * 10:router
     * 11:TV
     * F BOX
     */
    @Column(ignore = true)
    var devType: Int = 1

    @Column(ignore = true)
    var devOS: Int = 0

    @Column(ignore = true)
    var devModel: String = ""

    @Column(ignore = true)
    var devSsid: String = ""

    @Column(ignore = true)
    var devId: String = "" //UUID

    @Column(ignore = true)
    var verCode: Int = 0

    @Column(ignore = true)
    var isScan: Boolean = false

    @Column(ignore = true)
    var hidStatus: Int = 2

    /**
     *  0第一个bit的值表示未开启蓝牙
     *  1第二个bit的值表示未允许存储权限
     *  2第三个bit的值表示未联通wifi
     *  3第四个bit的值表示未安装需要的系统版本
     *  4第五个bit的值表示未获取后台逗位权限
     */
    @Column(ignore = true)
    var isSysPermission: Int = 0

    ///0未联通1为已联通
    @Column(ignore = true)
    var p2pFlag: Int = -1

    /**
     * 1-3 表示SDK的算法版本
     *     -1,表示PC端不支持SDK版本返回，无意义直接进行接收端的SDK加密
     *      0，表示接收端与发送端均为旧版本direct链接方式，无SDK加密
     *      1，
     *      2，
     */
    @Column(ignore = true)
    var btSDKVer: Int = -1

    /**
     * Object.clone gives a shallow field-by-field copy, and every field declared in this class is
     * a primitive or an immutable String. Any exception yields a fresh default Device instead,
     * which drops all field values of the original.
     */
    override fun clone(): Device {
        try {
            return super.clone() as Device
        } catch (e: Exception) {
            return Device()
        }
    }

    /**
     * Device 排序
     * 1.顺序为：state=3/state=2 state=1
     * 2.state=5/state=4/state=1 scan
     */
    override fun compareTo(other: Device): Int {
        // Subtracting this state from the other's sorts by descending state. With this.state = 1
        // and other.state = 3 the result is 2, so this device is placed after the other one.
        return other.state - state
    }

    fun getSsid(): String {
        return devSsid.let {
            // TextUtils.isEmpty also treats null as empty. An empty devSsid is replaced by DIRECT-
            // plus the MAC without colons, so AA:BB:CC:DD:EE:FF gives DIRECT-AABBCCDDEEFF.
            if (TextUtils.isEmpty(it)) {
                "DIRECT-${btMac.replace(":".toRegex(), "")}"
            } else {
                it
            }
        }
    }

    /**
     * Reports pairing as an Int, with 1 for paired and 0 for not. The annotation only silences the
     * lint check and grants no Bluetooth permission at runtime.
     */
    @SuppressLint("MissingPermission")
    fun isPair(): Int {
        return try {
            // Devices of type 2 count as paired without any Bluetooth lookup.
            if (devType == 2) {
                return 1
            }
            // 规范化蓝牙MAC格式并写回
            if (!btMac.contains(":")) {
                // Splits a bare hex MAC into two-character groups, turning AABBCCDDEEFF into
                // AA:BB:CC:DD:EE:FF. The result is written back, so later calls skip this step. A
                // string of odd length leaves a one-character last group.
                btMac = btMac.chunked(2).joinToString(":")
            }
            val remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btMac)
            // Only BOND_NONE gives 0, so a device that is still bonding already counts as 1.
            if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) 0 else 1
        } catch (e: Exception) {
            // Any failure is reported as paired (1), whether getRemoteDevice rejects the address
            // or there is no default adapter.
            1
        }
    }

    /**
     * 是否可直接进行icp传输
     */
    @SuppressLint("MissingPermission")
    fun isTrustable(): Boolean {
        // Every devType other than 1 is trusted without checking the key or the bond.
        if (devType != 1) {
            return true
        }
        // 规范化蓝牙MAC格式并写回
        if (!btMac.contains(":")) {
            btMac = btMac.chunked(2).joinToString(":")
        }
        val remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btMac)
        // A missing bond clears key, so later isTrustable calls also see the device as unpaired,
        // and so does the stored column once the object is saved. Unlike isPair, an exception from
        // the adapter here reaches the caller.
        if (remoteDevice.bondState == BluetoothDevice.BOND_NONE) this.key = ""
        return this.key != ""
    }

    override fun toString(): String {
        return "Device(id=$id, deviceId='$deviceId', btName='$btName', btMac='$btMac', p2pMac='$p2pMac', bleMac='$bleMac', key='$key', transferProgress=$transferProgress, taskId='$taskId', state=$state, pwd='$pwd', devIp='$devIp', devPort=$devPort, myPort=$myPort, fileControlPort=$fileControlPort, fileDataPort=$fileDataPort, updateTime=$updateTime, operateType=$operateType, isLocal=$isLocal, isConnected=$isConnected, connectType=$connectType, myIp='$myIp', pcIsPair=$pcIsPair, devType=$devType, devOS=$devOS, devModel='$devModel', devSsid='$devSsid', devId='$devId', verCode=$verCode, isScan=$isScan, hidStatus=$hidStatus, isSysPermission=$isSysPermission, p2pFlag=$p2pFlag, btSDKVer=$btSDKVer, errorCode=$errorCode)"
    }
}
