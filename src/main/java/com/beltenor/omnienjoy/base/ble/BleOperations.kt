/*
 * Advertises this device over BLE and scans for peers' advertisements, turning what it finds into
 * OMNIEnjoyDevice objects for an IDiscoveryCallback. resetBroadcast builds the payloads from
 * current config: manufacturer data, a service UUID packing partner id, type, state, IP, port and
 * MAC, a UUID carrying one chunk of the name and, for connected car devices, a P2P IP UUID. It
 * then calls applyAdvertising, which starts a legacy advertising set; once that set exists,
 * advertiseHandler ticks every second and rotates which payloads the set carries. Scan results
 * pass through decodeScanResult, and the IDs found collect in currentDeviceIds, which
 * BoutiqueRefreshTask compares every 30 seconds to report lost devices. The advertising set, the
 * stopping flag and the restart flag live in the companion object, so all instances share them.
 */
package com.beltenor.omnienjoy.base.ble

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertisingSet
import android.bluetooth.le.AdvertisingSetCallback
import android.bluetooth.le.AdvertisingSetParameters
import android.bluetooth.le.BluetoothLeAdvertiser
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelUuid
import android.text.TextUtils
import androidx.annotation.RequiresPermission
import com.beltenor.common.AppConfigure
import com.beltenor.common.CheckUtils
import com.beltenor.common.HexUtil
import com.beltenor.common.HexUtil.formatHexString
import com.beltenor.common.HexUtil.generateStateByte
import com.beltenor.common.Logger2
import com.beltenor.common.NetManager
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.callback.IDiscoveryCallback
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.entity.P2pState
import com.beltenor.omnienjoy.base.entity.PartnerId
import com.beltenor.omnienjoy.base.p2p.P2pManager
import com.beltenor.omnienjoy.base.utils.BaseUtil
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import kotlin.math.ceil

class BleOperations {
    /**
     * Byte length of the GBK-encoded device name, set by resetBroadcast; it drives how many name
     * blocks are cut.
     */
    var nameTotalLen = 0
    /**
     * Read from AppConfigure in resetBroadcast; written as two bytes into the service UUID and
     * logged masked to its unsigned value.
     */
    var port: Short = 0

    /**
     * Set by startBleScan and cleared by stopBleScan; while it is null, scan results are not
     * decoded at all.
     */
    var discoveryCallback: IDiscoveryCallback? = null
    /**
     * The adapter is fetched from the system BluetoothManager on first access and then reused by
     * the scanner, the enable checks and the handler.
     */
    private val bluetoothAdapterHolder = lazy {
        getBluetoothAdapter()
    }

    /**
     * The scanner is taken from the adapter on first use, so the adapter must be available by the
     * first scan call.
     */
    private val leScannerHolder = lazy {
        bluetoothAdapterHolder.value.bluetoothLeScanner
    }
    /**
     * Fetched from the default adapter in applyAdvertising when null; stopAdvertise and the
     * Bluetooth-off branch of handleAdvertiseMessage reset it to null so that the next start
     * fetches it again.
     */
    var advertiser: BluetoothLeAdvertiser? = null
    /**
     * Payloads rebuilt by resetBroadcast and swapped onto the running advertising set by
     * handleAdvertiseMessage on each tick.
     */
    var manufacturerAdvertiseData: AdvertiseData? = null
    var serviceAdvertiseData: AdvertiseData? = null
    var nameUuidAdvertiseData: AdvertiseData? = null
    /**
     * Non-null only while the device is a car with P2P in the success state; otherwise the name
     * block UUID is used as scan response.
     */
    var p2pAdvertiseData: AdvertiseData? = null
    /**
     * The pending BoutiqueRefreshTask on mainHandler; the task reposts itself, so only
     * removeCallbacks in closeRefreshTimer stops it.
     */
    var refreshTimer: BoutiqueRefreshTask? = null

    /**
     * Set by updateAdvertise; chooses the type code in the service UUID, the MAC source and the IP
     * lookup.
     */
    var deviceType = 0
    /**
     * Position in the three-step rotation of handleAdvertiseMessage; raised on each tick and reset
     * to 0 at each multiple of 3.
     */
    var advertiseCounter = 0
    private lateinit var mainHandler: Handler
    /**
     * Toggles between 0 and 1 on each resetBroadcast and selects which name block is advertised.
     */
    var nameBlockIndex = 0

    init {
        Logger2.e(TAG, "init-----------")
        // The instance must be built on a thread that has a Looper, otherwise the non-null
        // assertion throws; the refresh task runs on this Looper.
        mainHandler = Handler(Looper.myLooper()!!)
    }

    /**
     * Rebuilt on every startBleScan call, so filters from an earlier scan do not accumulate.
     */
    private val scanFilters = ArrayList<ScanFilter>()

    // 上一次的设备列表
    val lastDeviceIds = HashSet<String>()

    // 当前的设备列表
    val currentDeviceIds = HashSet<String>()
    /**
     * Decodes each result and records its ID in currentDeviceIds before passing the device on.
     */
    private val scanCallback = object : ScanCallback() {
        @RequiresPermission(anyOf = [Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN])
        override fun onScanResult(
            callbackType: Int, result: ScanResult
        ) {
            // decodeScanResult returns a device on every path, often an empty one, so device is
            // null here only when no callback is set.
            val device = discoveryCallback?.let {
                decodeScanResult(
                    result,
                    it
                )
            }
            if (device != null) {
                // Held under the same lock as BoutiqueRefreshTask, so the ID sets are not swapped
                // while an ID is being added.
                synchronized(lock) {
                    // devMac is the preferred key; a device is keyed by devId only when devMac is
                    // empty, and devices with neither are dropped without a callback.
                    if (device.devMac.isNotEmpty()) {
                        currentDeviceIds.add(device.devMac)
                        discoveryCallback?.onDeviceFound(device)
                    } else if (device.devId.isNotEmpty()) {
                        currentDeviceIds.add(device.devId)
                        discoveryCallback?.onDeviceFound(device)
                    }
                }
            }
        }

        @SuppressLint("MissingPermission")
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            // Only the already-started case gets its own message; no failure code leads to a
            // retry.
            if (ScanCallback.SCAN_FAILED_ALREADY_STARTED == errorCode) {
                Logger2.d(
                    TAG,
                    "ScanCallback onScanFailed: Fails to start scan as BLE scan with the same settings is already started by the app."
                )
            } else {
                Logger2.d(TAG, "ScanCallback onScanFailed: code=$errorCode")
            }
        }
    }
    /**
     * Guards lastDeviceIds and currentDeviceIds between scan callbacks and the refresh task.
     */
    val lock = Any()

    private fun startTicking() {
        synchronized(this) {
            advertiseHandler.removeCallbacksAndMessages(null)
            advertiseHandler.sendEmptyMessageDelayed(0, (1000).toLong())
        }
    }

    /**
     * Stops the 30-second lost-device check; it is safe to call when no timer is pending.
     */
    @Synchronized
    fun closeRefreshTimer() {
        if (refreshTimer != null) {
            mainHandler.removeCallbacks(refreshTimer!!)
            refreshTimer = null
        }
    }

    @SuppressLint("NewApi")
    @RequiresPermission(anyOf = [Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADVERTISE])
    @Synchronized
    fun startAdvertise() {
        applyAdvertising()
    }

    /**
     * Requests a fresh advertising set. restartRequested is set first, so a tick that finds no set
     * will call back in here. While a stop is pending, advertiseStopping stays true until
     * onAdvertisingSetStopped; the method then just retries after 500 ms through the handler,
     * whose no-set branch calls applyAdvertising again.
     */
    @Synchronized
    private fun applyAdvertising() {
        restartRequested = true
        if (advertiseStopping) {
            advertiseHandler.removeCallbacksAndMessages(null)
            advertiseHandler.sendEmptyMessageDelayed(0, (500).toLong())
            return
        }
        // 先停止旧的广播
        if (currentAdvertisingSet != null) {
            // stopAdvertise sets advertiseStopping when an advertiser exists, so replacing a
            // running set always goes through the 500 ms retry below and the new set starts on a
            // later pass.
            stopAdvertise()
        }
        //如果仍在停止中，延迟后重试
        if (advertiseStopping) {
            Logger2.d(
                TAG,
                "startAdvertise: stop requested, waiting..."
            )
            advertiseHandler.removeCallbacksAndMessages(null)
            advertiseHandler.sendEmptyMessageDelayed(0, (500).toLong())
            return
        }
        // Empty nameBlocks means resetBroadcast has not built payloads yet; nothing is started,
        // but the tick below still retries every second.
        if (nameBlocks.isNotEmpty()) {
            try {
                if (advertiser == null) {
                    advertiser = BluetoothAdapter.getDefaultAdapter().bluetoothLeAdvertiser
                }
                // 创建新的广播集参数
                val parameters = AdvertisingSetParameters.Builder().setLegacyMode(true)
                    .setConnectable(true).setScannable(true)
                    .setInterval(AdvertisingSetParameters.INTERVAL_LOW)
                    .setTxPowerLevel(AdvertisingSetParameters.TX_POWER_HIGH).build()
                Logger2.d(
                    TAG,
                    "loopCount:$nameBlockIndex"
                )

                // 启动新的广播集
                advertiser?.startAdvertisingSet(
                    parameters, serviceAdvertiseData, nameUuidAdvertiseData, null, null, advertisingSetCallback
                )
            } catch (e: Exception) {
            }
        }
        // Scheduled whether or not a start was attempted, so a failed or skipped start is retried
        // on the next tick.
        advertiseHandler.removeCallbacksAndMessages(null)
        advertiseHandler.sendEmptyMessageDelayed(0, (1000).toLong())
    }

    fun isBleEnabled(): Boolean {
        return (bluetoothAdapterHolder.value != null
                && bluetoothAdapterHolder.value.isEnabled && bluetoothAdapterHolder.value.state == BluetoothAdapter.STATE_ON)
    }

    var localIp = ""

    /**
     * Rebuilds all advertising payloads from current config, picks the next name block and
     * reapplies advertising. Any exception in the main block is only logged; payloads built before
     * the failing step keep their new values and the rest keep their old ones.
     */
    @Synchronized
    fun resetBroadcast() {
        try {
            val macStr: String
            // Car devices advertise the stored p2p_mac, defaulting to the device id; other types
            // use the device id. Colons are stripped and letters uppercased, so a formatted MAC
            // becomes 12 hex digits.
            if (DeviceType.DEV_CAR.type == deviceType) {
                val p2pMac =
                    PreferenceUtils.getString("p2p_mac", AppConfigure.getDeviceId())
                macStr = p2pMac.replace(":", "").uppercase(Locale.ROOT)
            } else {
                macStr =
                    AppConfigure.getDeviceId().replace(":", "").uppercase(Locale.ROOT)
            }

            val isAp = NetManager.isWifiApEnabled()
            // isP2p is true only for a car whose P2P state is STATE_1_SUCCESS; it decides whether
            // the P2P UUID is built.
            val isP2p =
                DeviceType.DEV_CAR.type == deviceType && P2pManager.getP2pState()
                    .value == P2pState.STATE_1_SUCCESS

            // On first use the adapter name is copied into AppConfigure, so later runs keep that
            // stored name even if the adapter name changes.
            if (TextUtils.isEmpty(AppConfigure.getBtName())) {
                deviceName = bluetoothAdapterHolder.value.name
                AppConfigure.setBtName(bluetoothAdapterHolder.value.name)
            } else {
                deviceName = AppConfigure.getBtName()
            }
            var deviceNames: String
            if (!TextUtils.isEmpty(deviceName)) {
                // The name goes through BaseUtil.splitString with 14; an empty name or any
                // exception falls back to "Android".
                deviceNames = try {
                    BaseUtil.splitString(deviceName, 14)
                } catch (e: Exception) {
                    "Android"
                }
            } else {
                deviceNames = "Android"
            }
            deviceName = deviceNames

            // The two hex digits chosen here become characters 5 to 6 of the service UUID; unknown
            // types give "00".
            val deviceTypeStr: String = if (deviceType == DeviceType.DEV_ANDROID_PAD.type) {
                Logger2.d(TAG, "是平板")
                "E6"
            } else if (deviceType == DeviceType.DEV_ANDROID_PHONE.type) {
                Logger2.d(TAG, "是手机")
                "E5"
            } else if (deviceType == DeviceType.DEV_TV.type) {
                Logger2.d(TAG, "是电视")
                "EA"
            } else if (deviceType == DeviceType.DEV_CAR.type) {
                "EC"
            } else {
                "00"
            }

            val deviceStateStr = formatHexString(
                generateStateByte(
                    isP2p,
                    isAp, 0, 1
                )
            )
            port = AppConfigure.getPort().toShort()
            val ipStr = AppConfigure.getLocalIp()
            var ip = ipStr
            // An IP stored in AppConfigure wins; otherwise cars use the Wi-Fi IP and other types
            // the local address or 0.0.0.0.
            if (ip.length == 0) {
                ip = if (deviceType == DeviceType.DEV_CAR.type) {
                    NetManager.getWifiIPAddress(AppConfigure.getContext())
                } else {
                    NetManager.getLocalIpAddress() ?: "0.0.0.0"
                }
            }
            localIp = ip
            // ipToHexString returns null for anything that is not four numbers in 0 to 255, so
            // such input is replaced by all-zero IP bytes.
            var ipHex = ipToHexString(localIp)
            if (ipHex == null) {
                Logger2.w(
                    TAG,
                    "invalid ser_ip:$localIp, fallback 0.0.0.0"
                )
                localIp = "0.0.0.0"
                ipHex = "00000000"
            }

            val portsb = ByteArray(2)
            HexUtil.short2byteArray(portsb, port, 0)
            val portText = formatHexString(portsb)
            val ipHexText = ipHex
            val uid = "$ipHexText$portText"
            val uidPartA =
                "-" + uid.chunked(4).joinToString("-") + "-"
            // p2pAdvertiseData is cleared when isP2p is false, so the name block is used as the
            // scan response again.
            if (isP2p) {
                val parcelUuid = buildP2pUuid()
                p2pAdvertiseData = parcelUuid?.let {
                    AdvertiseData.Builder().addServiceUuid(it).build()
                }
            } else {
                p2pAdvertiseData = null
            }
            // Partner id, type and state fill the first group; it has the 8-4-4-4-12 UUID form
            // only when servicePartnerId.value is 4 hex digits and macStr is 12. A string that
            // UUID.fromString rejects throws into the catch below.
            val originalUuid =
                "${servicePartnerId.value}$deviceTypeStr$deviceStateStr$uidPartA$macStr"
            Logger2.d(
                TAG,
                "AdService->getServiceData->uuidString:$originalUuid , isAp:$isAp,isP2p:$isP2p"
            )
            // Stored in the companion object, so every instance and the enable log see the latest
            // service UUID.
            SERVICE_UUID = UUID.fromString(originalUuid)
            serviceAdvertiseData = AdvertiseData.Builder().setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false).addServiceUuid(ParcelUuid(SERVICE_UUID!!)).build()
            val originalName = deviceName
            // The name is encoded in GBK and turned into a hex string, two characters per byte,
            // which the blocks below are cut from.
            val originalNameBytes = originalName.toByteArray(charset)

            val originalNameStr = formatHexString(originalNameBytes)
            nameTotalLen = originalNameBytes.size
            // packetCount divides the byte count by packetSize, while blocks are cut from the hex
            // string, so the last block takes everything left. Example: a 20-byte name is 40 hex
            // characters, gives packetCount 1 and yields one 40-character block.
            val packetCount = ceil(nameTotalLen * 1.0 / packetSize).toInt()
            Logger2.d(
                TAG,
                "originalName:$originalNameStr,packetCount:$packetCount,nameTotalLen:$nameTotalLen"
            )

            // 生成多个数据包
            nameBlocks.clear()
            for (i in 0 until packetCount) {
                val start = i * packetSize
                val end = start + packetSize
                val currentName: String = if (i == packetCount - 1) {
                    originalNameStr.substring(packetSize * i)
                } else {
                    originalNameStr.substring(start, end)
                }
                nameBlocks.add(currentName)
                // The block is decoded back to text only for the log line.
                val currentNameBytes: ByteArray? =
                    HexUtil.hexStringToBytes(currentName)
                val tempName = String(currentNameBytes!!, charset)
                Logger2.d(
                    TAG,
                    "packetCount:$packetCount,currentName:$tempName"
                )
            }
            val macBytes = HexUtil.hexStringToBytes(macStr)
            val shortName: String
            if (!TextUtils.isEmpty(deviceName)) {
                shortName = try {
                    // The manufacturer data uses a separate short name, passed through splitString
                    // with 13, which is 24 minus 11.
                    BaseUtil.splitString(deviceName, 24 - 11)
                } catch (e: java.lang.Exception) {
                    "Android"
                }
            } else {
                shortName = "Android"
            }
            // Layout: three fixed bytes, a type byte (E8 on tablets, else E5, from CheckUtils
            // rather than deviceType), the MAC bytes and the short name. put throws
            // BufferOverflowException past 31 bytes, which ends in the catch below.
            manufacturerBuffer.clear()
            manufacturerBuffer.put(0x02)
            manufacturerBuffer.put(0x15)
            manufacturerBuffer.put(0xcc.toByte())
            manufacturerBuffer.put(
                if (CheckUtils.isTablet()) {
                    0xe8.toByte()
                } else {
                    0xe5.toByte()
                }
            )
            manufacturerBuffer.put(macBytes)
            manufacturerBuffer.put(shortName.toByteArray(charset))

            // flip limits reads to what was written; the reusable array is then copied to its real
            // length, so the AdvertiseData gets its own array.
            manufacturerBuffer.flip()
            // 复用预分配的字节数组
            val remaining = manufacturerBuffer.remaining()
            manufacturerBuffer.get(manufacturerBytes, 0, remaining)

            // 创建实际大小的数据
            val actualData = manufacturerBytes.copyOf(remaining)
            Logger2.e(
                TAG,
                "AdService startAdvertising->1 data:${formatHexString(actualData)} name：$deviceName"
            )
            manufacturerAdvertiseData = AdvertiseData.Builder()
                .addManufacturerData(0x4C, actualData)
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.e(
                TAG,
                ">update cce5 e:$e"
            )
        }
        // Without name blocks no name UUID can be built, so advertising is not reapplied.
        if (nameBlocks.isEmpty()) {
            Logger2.e(
                TAG,
                "resetBroadcast skip: name packets empty"
            )
            return
        }

        val currentName: String
        val currentIndex: Int
        //如果包数大于1
        if (nameBlocks.size > 1) {
            //如果循环变量为奇数,则发送第二个包,否则发送第一个包
            if (nameBlockIndex % 2 != 0) {
                currentName = nameBlocks[1]
                currentIndex = 2
            } else {
                currentName = nameBlocks[0]
                currentIndex = 1
            }
        } else {
            currentName = nameBlocks[0]
            currentIndex = 1
        }

        // Advance and wrap only at index 0/1, independent from zero-padded packet number.
        nameBlockIndex++
        if (nameBlockIndex == for_count) {
            nameBlockIndex = 0
        }
        // The length field carries the byte length of the whole name, not of this block.
        val currentNameLen = deviceName.toByteArray(charset).size
        // Reversing the hex string reverses byte order and also swaps the two digits of each byte:
        // "4142" becomes "2414".
        val tempName = currentName.reversed() // 逆序

        // 拆分前16个字符和剩余部分
        val currentName_Head = tempName.take(16)
        val currentName_Foot = tempName.drop(16)
        var newA6ConStrs1 =
            currentName_Head + currentName_Foot
        val tempName2 = HexUtil.hexStringToBytes(newA6ConStrs1)
        Logger2.d(
            TAG,
            "tempName1:" + String(tempName2!!, charset) + ",currentName GBK len:" + currentNameLen
        )
        // For a 28-character block: "0", index digit and 2 length digits plus the first head group
        // make 8 characters, three more 4-character groups follow, and the 12-character foot ends
        // the 8-4-4-4-12 form. Shorter blocks leave groups short or missing.
        val head =
            currentName_Head.chunked(4)
        val uidA6Str = head.joinToString("-") + "-"
        var uidNameSrt =
            "0$currentIndex" + HexUtil.formatHexString(currentNameLen.toByte()) + uidA6Str + currentName_Foot
        Logger2.d(
            TAG,
            "uidNameSrt:$uidNameSrt,len:$currentNameLen"
        )
        // A string UUID.fromString rejects leaves nameUuidAdvertiseData null, so no name scan
        // response is sent.
        nameUuidAdvertiseData = try {
            AdvertiseData.Builder().addServiceUuid(ParcelUuid(UUID.fromString(uidNameSrt)))
                .build()
        } catch (e: IllegalArgumentException) {
            Logger2.e(
                TAG,
                "name uuid skipped:$uidNameSrt e:$e"
            )
            null
        }
        Logger2.e(
            TAG,
            "reset cce5:$serviceAdvertiseData\ncce6:$nameUuidAdvertiseData\n currentAdvertisingSet:$currentAdvertisingSet"
        )
        // The payloads are applied by stopping any running set and starting a new one with them.
        applyAdvertising()
    }

    /**
     * Cancels pending ticks, disables and drops the current set, and asks the advertiser to stop.
     * advertiseStopping stays true until onAdvertisingSetStopped clears it, unless
     * stopAdvertisingSet throws. restartRequested is left set on this path; without an advertiser
     * all three flags are reset, so no later tick restarts advertising.
     */
    @SuppressLint("NewApi")
    @RequiresPermission(anyOf = [Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADVERTISE])
    @Synchronized
    fun stopAdvertise() {
        advertiseHandler.removeCallbacksAndMessages(null)
        if (advertiser != null) {
            if (currentAdvertisingSet != null) {
                try {
                    //安全关闭广播集
                    currentAdvertisingSet?.enableAdvertising(false, 0, 0)
                    Logger2.i(
                        TAG,
                        "AdService->stopAd1 hashCode:" + hashCode()
                    )
                } catch (e: Exception) {
                    Logger2.e(
                        TAG,
                        "Error disabling advertising set: ${e.message}"
                    )
                }
            }
            // 清空引用
            currentAdvertisingSet = null
            advertiseStopping = true
            //安全停止广播集
            try {
                advertiser?.stopAdvertisingSet(advertisingSetCallback)
                Logger2.i(
                    TAG,
                    "AdService->stopAd2 hashCode:" + hashCode()
                )
            } catch (e: Exception) {
                Logger2.e(
                    TAG,
                    "Error stopping advertising set: ${e.message}"
                )
                advertiseStopping = false
            }
            // The next applyAdvertising fetches a fresh advertiser.
            advertiser = null
        } else {
            currentAdvertisingSet = null
            advertiseStopping = false
            restartRequested = false
        }
    }

    /**
     * Stores type and partner id, then rebuilds the payloads. applyAdvertising runs twice, once at
     * the end of resetBroadcast and again through startAdvertise.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(anyOf = [Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADVERTISE])
    @Synchronized
    fun updateAdvertise(
        deviceType: Int, partnerId: PartnerId
    ) {
        Logger2.i(
            "BleOperations->update AdService devType:" + deviceType + " name:" + deviceName
        )
        this.deviceType = deviceType
        servicePartnerId = partnerId
        resetBroadcast()
        startAdvertise()
    }

    /**
     * Saves partnerId for matching service UUIDs in decodeScanResult and stores the callback even
     * when Bluetooth is off. Only with the adapter enabled does it set filters, start the
     * low-latency legacy scan with immediate reports and schedule the first lost-device check
     * after 30 seconds.
     */
    @SuppressLint("NewApi")
    @RequiresPermission(anyOf = [Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN])
    @Synchronized
    fun startBleScan(partnerId: PartnerId, scanBleCallback: IDiscoveryCallback) {
        this.partnerId = partnerId
        discoveryCallback = scanBleCallback
        Logger2.d(
            TAG,
            "startBleScan called..."
        )
        if (bluetoothAdapterHolder.value.isEnabled) {
            Logger2.d(
                TAG,
                "startBleScan called inside..."
            )
            scanFilters.clear()
            // An empty filter is added next to the manufacturer filter built from the fixed prefix
            // and this device's own MAC.
            scanFilters.add(ScanFilter.Builder().build())
            val mac = AppConfigure.getDeviceId()
            val macStr = mac.replace(":", "").uppercase(Locale.ROOT)
            scanFilters.add(
                ScanFilter.Builder().setManufacturerData(
                    0x4c,
                    HexUtil.hexStringToBytes("0215E4C8A4FCF68B470D959F$macStr")
                ).build()
            )
            // Set scanning mode
            val builder = ScanSettings.Builder()
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY)
            builder.setLegacy(true)
            builder.setReportDelay(0)
            val settings = builder.build()
            leScannerHolder.value.startScan(scanFilters, settings, scanCallback)
            refreshTimer = BoutiqueRefreshTask(this, mainHandler)
            mainHandler.postDelayed(refreshTimer!!, 30000L)
        }
    }

    /**
     * Cancels the refresh timer, stops the scan only while Bluetooth is on, and drops the callback
     * so later results are not decoded.
     */
    @RequiresPermission(anyOf = [Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN])
    @Synchronized
    fun stopBleScan() {
        Logger2.d(
            TAG,
            "stopBleScan called..."
        )
        closeRefreshTimer()
        if (isBleEnabled()) {
            leScannerHolder.value.stopScan(scanCallback)
        }
        discoveryCallback = null
    }

    /**
     * Tries three encodings in order: manufacturer data under 0xCCA6, a connect request under
     * 0xCC4C or 0x4C addressed to this device, then service UUIDs. Every path returns a device, an
     * empty one when nothing matched. It holds the instance monitor because scanBuffer is shared.
     */
    private fun decodeScanResult(
        result: ScanResult,
        callback: IDiscoveryCallback
    ): OMNIEnjoyDevice? {
        synchronized(this) {
            val macAddress = result.device
            val scanRecord = result.scanRecord
            var manufacturerData: ByteArray?
            if (scanRecord != null) {
                manufacturerData = scanRecord.getManufacturerSpecificData(0xCCA6)

                // 14 bytes is the fixed part: type 1, flag 1, IP 4, port 2, MAC 6; any further
                // bytes are the name.
                if (manufacturerData != null && manufacturerData.size >= 14) {
                    val ibeaconStr = HexUtil.formatHexString(manufacturerData)
                    Logger2.d(
                        TAG,
                        "ibeaconStr_a6:$ibeaconStr \nscanRecordww:$scanRecord"
                    )
                    scanBuffer.clear()
                    scanBuffer.put(manufacturerData)
                    scanBuffer.flip()

                    // 设备类型
                    val deviceTypeByte = scanBuffer.get()
                    val deviceType = when (deviceTypeByte) {
                        0xe8.toByte() -> DeviceType.DEV_ANDROID_PAD.type
                        0xe5.toByte() -> DeviceType.DEV_ANDROID_PHONE.type
                        0xea.toByte() -> DeviceType.DEV_TV.type
                        0xec.toByte() -> DeviceType.DEV_CAR.type
                        else -> 0 // 无效的类型
                    }

                    // 设备类型无效时继续尝试 4C 数据
                    if (deviceType == 0) {
                        Logger2.d(
                            TAG,
                            "ibeaconStr_a6 devType=0, skip a6, try 4c ibcon"
                        )
                    } else {
                        // 0x01 marks the plain form, giving p2pFlag -1 and sdkVer 1; otherwise the
                        // top bit is the P2P flag and the low four bits the SDK version, so 0x83
                        // gives p2pFlag 1 and sdkVer 3.
                        val p2pFlagByte = scanBuffer.get().toInt() and 0xFF
                        var p2pFlag = -1
                        var sdkVer = 1
                        if (p2pFlagByte != 0x01) {
                            p2pFlag = (p2pFlagByte shr 7)
                            sdkVer = (p2pFlagByte and 0x0F)
                        }

                        // 解析IP地址
                        var ip = ""
                        // Each byte is masked to 0 to 255 before joining, so 0xC0 reads as 192,
                        // not -64.
                        for (i in 0 until 4) {
                            ip += (scanBuffer.get().toInt() and 0xFF)
                            if (i < 3) ip += "."
                        }

                        // 解析端口
                        val port =
                            (scanBuffer.get().toInt() and 0xFF) or ((scanBuffer.get().toInt() shl 8) and 0xFFFF)

                        // 解析MAC地址
                        val macBytes = ByteArray(6)
                        scanBuffer[macBytes]
                        val mac = formatHexString(macBytes)

                        // 解析设备名称
                        val nameBytes = ByteArray(scanBuffer.remaining())
                        // Whatever follows the MAC, up to the record's end, is decoded as a GBK
                        // name.
                        scanBuffer[nameBytes]
                        val name = String(nameBytes, charset)
                        val device = OMNIEnjoyDevice()
                        device.type = 1
                        device.devType = deviceType
                        device.devId = (mac)
                        // For cars the P2P MAC gets a colon every two characters when
                        // formatHexString returned none.
                        if (deviceType == DeviceType.DEV_CAR.type) {
                            if (!mac.contains(
                                    ":",
                                    false
                                )
                            ) {
                                device.devP2PMac = (mac.chunked(2).joinToString(":"))
                            } else {
                                device.devP2PMac = (mac)
                            }
                        }
                        device.devName = (name)
                        device.host = (ip)
                        device.port = (port)
                        device.p2pFlag = (p2pFlag)
                        device.sdkVer = (sdkVer)
                        return device
                    }
                }
                // Reached when the 0xCCA6 data is missing, shorter than 14 bytes or has an unknown
                // type byte.
                manufacturerData = scanRecord.getManufacturerSpecificData(0xCC4C)
                if (manufacturerData == null || manufacturerData.isEmpty()) {
                    manufacturerData = scanRecord.getManufacturerSpecificData(0x4c)
                }
                if (manufacturerData != null && manufacturerData.isNotEmpty()) {
                    val ibeaconStr = formatHexString(manufacturerData)
                    val mac = AppConfigure.getDeviceId()
                    val macStr = mac.replace(":", "").uppercase(Locale.ROOT)
                    // A match needs the fixed prefix followed by this device's own MAC, so only
                    // requests aimed at this device are handled.
                    val ibeaconYKHead = "0215E4C8A4FCF68B470D959F$macStr"
                    if (ibeaconStr.startsWith(
                            ibeaconYKHead,
                            false
                        )
                    ) {
                        Logger2.d(
                            TAG,
                            ("ibeaconStr_4c ibconeData=" + formatHexString(manufacturerData) + " mac=" + macAddress.address + ",name:" + macAddress.name)
                        )
                        scanBuffer.clear()
                        scanBuffer.put(manufacturerData)
                        scanBuffer.flip()
                        // The prefix is 12 bytes and the MAC 6, so position 18 is the first byte
                        // after them; the next 4 bytes are formatted as XX:XX:XX:XX for
                        // onBLEDeviceRequestConnect.
                        scanBuffer.position(18)
                        val macStringBuilder = StringBuilder()
                        for (i in 0..3) {
                            if (i != 3) {
                                macStringBuilder.append(
                                    String.format(
                                        "%02X:",
                                        scanBuffer.get()
                                    )
                                )
                            } else {
                                macStringBuilder.append(
                                    String.format(
                                        "%02X",
                                        scanBuffer.get()
                                    )
                                )
                            }
                        }
                        callback.onBLEDeviceRequestConnect(macStringBuilder.toString())
                        // An empty device is returned, so the request is not reported as a found
                        // device.
                        return OMNIEnjoyDevice()
                    }
                }
            }
            if (result.scanRecord != null && result.scanRecord!!.serviceUuids != null && result.scanRecord!!.serviceUuids.size > 0) {
                val serviceUuidsTemp = result?.scanRecord?.getServiceUuids()
                if (serviceUuidsTemp == null || serviceUuidsTemp.size < 1) {
                    return OMNIEnjoyDevice()
                }
                val serviceUuids: List<ParcelUuid>? = serviceUuidsTemp
                var device: OMNIEnjoyDevice? = null
                // A UUID starting with PartnerId.BAIC or the scan's partnerId goes to parseDevice,
                // and the first non-null result is returned at once. Other UUIDs go to parseName,
                // and each assignment overwrites the last, so the result is what the last UUID
                // gave.
                for (i in serviceUuids!!.indices) {
                    val serviceUuid = serviceUuids[i]
                    if (serviceUuid.toString().lowercase(Locale.ROOT).startsWith(
                            PartnerId.BAIC.value.lowercase(Locale.ROOT),
                            false
                        ) || serviceUuid.toString().lowercase(Locale.ROOT).startsWith(
                            partnerId.value.lowercase(Locale.ROOT),
                            false
                        )
                    ) {
                        device = BleParseUtil.parseDevice(
                            macAddress,
                            serviceUuid.toString(),
                            partnerId
                        )
                        if (device != null) {
                            return device
                        }
                    } else {
                        device = BleParseUtil.parseName(macAddress, serviceUuid.toString())
                    }
                }
                if (device == null) {
                    return OMNIEnjoyDevice()
                }
                return device
            }
            return OMNIEnjoyDevice()
        }
    }

    /**
     * Its value forms the first characters of the advertised service UUID; it is separate from
     * partnerId, which is used for scan matching.
     */
    var servicePartnerId = PartnerId.IGRS
    var deviceName = ""

    /**
     * Counted in hex characters, so each full name block holds 14 bytes.
     */
    private val packetSize = 28

    // 存储名称包
    private val nameBlocks = mutableListOf<String>()

    // 预分配缓冲区
    val charset = Charset.forName("GBK")
    /**
     * Reused on every resetBroadcast; 31 bytes matches the legacy advertising payload size.
     */
    val manufacturerBuffer = ByteBuffer.allocate(31)

    val manufacturerBytes = ByteArray(31)
    /**
     * Shared across scan results and guarded by the instance monitor in decodeScanResult.
     */
    private val scanBuffer = ByteBuffer.allocate(200) // 足够大的缓冲区

    /**
     * Bound to the Looper of the constructing thread; every message, whatever its what, runs
     * handleAdvertiseMessage.
     */
    private val advertiseHandler = Handler { handleAdvertiseMessage(this, it) }
    private val advertisingSetCallback: AdvertisingSetCallback =
        object : AdvertisingSetCallback() {
            // These throttle logging, since rotation enables and disables the set once per second.
            private var lastEnableLogTime = 0L
            private var lastDisableLogTime = 0L
            private var enableCount = 0
            override fun onAdvertisingSetStarted(
                advertisingSet: AdvertisingSet?, txPower: Int, status: Int
            ) {
                super.onAdvertisingSetStarted(advertisingSet, txPower, status)
                if (status == ADVERTISE_SUCCESS) {
                    Logger2.i(
                        TAG,
                        "AdService->onAdvertisingSetStarted successfully  status: $status"
                    )
                } else {
                    Logger2.e(
                        TAG,
                        "AdService->onAdvertisingSetStarted FAILED  status: $status advertisingSet:$advertisingSet"
                    )
                }
                // On failure the set reported is null, so the next tick finds no set and, with
                // restartRequested set, retries applyAdvertising.
                currentAdvertisingSet = advertisingSet
                startTicking()
            }

            override fun onAdvertisingEnabled(
                advertisingSet: AdvertisingSet?, enable: Boolean, status: Int
            ) {
                super.onAdvertisingEnabled(advertisingSet, enable, status)
                if (status != ADVERTISE_SUCCESS) {
                    val errorMsg = when (status) {
                        ADVERTISE_FAILED_DATA_TOO_LARGE -> "Failed to start advertising as the advertise data to be broadcasted is too large."
                        ADVERTISE_FAILED_TOO_MANY_ADVERTISERS -> "Failed to start advertising because no advertising instance is available."
                        ADVERTISE_FAILED_ALREADY_STARTED -> "Failed to start advertising as the advertising is already started."
                        ADVERTISE_FAILED_INTERNAL_ERROR -> "Operation failed due to an internal error."
                        ADVERTISE_FAILED_FEATURE_UNSUPPORTED -> "This feature is not supported on this platform."
                        else -> ""
                    }
                    Logger2.e("AdService->onAdvertisingEnabled->enable:$enable status:${status} \n error:${errorMsg}")
                    return
                }
                // 优化日志输出，减少资源消耗
                if (enable) {
                    if (System.currentTimeMillis() - lastEnableLogTime >= 4000) {
                        lastEnableLogTime = System.currentTimeMillis()
                        try {
                            enableCount++
                            val s = buildString {
                                append("\n")
                                append(
                                    formatHexString(
                                        serviceAdvertiseData?.manufacturerSpecificData?.get(
                                            0x4C
                                        )
                                    )
                                        .toString() + " "
                                )
                                append("${nameUuidAdvertiseData?.serviceUuids?.get(0)} ")
                                append("${p2pAdvertiseData?.serviceUuids} ")
                                append(SERVICE_UUID.toString())
                            }
                            when {
                                enableCount % 6 == 0 -> {
                                    Logger2.e(
                                        TAG,
                                        "AdService->onAdvertisingEnabled-> p2p:${P2pManager.getP2pState().value} ip:${localIp}:${port.toInt() and 0xFFFF} $s"
                                    )
                                }

                                enableCount % 3 == 0 -> {
                                    Logger2.d(
                                        TAG,
                                        "AdService->onAdvertisingEnabled-> p2p:${P2pManager.getP2pState().value} ip:${localIp}:${port.toInt() and 0xFFFF} $s"
                                    )
                                }
                            }

                        } catch (e: Exception) {
                            Logger2.e(
                                TAG,
                                "AdService->onAdvertisingEnabled-> e:$e"
                            )
                        }
                    }
                } else {
                    // Disable events, one per rotation, are logged at most once per 10 seconds.
                    if (System.currentTimeMillis() - lastDisableLogTime >= 10000) {
                        lastDisableLogTime = System.currentTimeMillis()
                        Logger2.d(
                            "AdService->onAdvertisingEnabled->enable:$enable status:${status}"
                        )
                    }
                }
            }

            override fun onAdvertisingSetStopped(advertisingSet: AdvertisingSet?) {
                super.onAdvertisingSetStopped(advertisingSet)
                Logger2.d(
                    TAG,
                    "AdService->onAdvertisingSetStopped AdvertisingSet:$advertisingSet hashCode:" + hashCode()
                )
                // Clearing the flag lets the pending 500 ms retry in applyAdvertising start the
                // new set.
                if (advertiseStopping) {
                    advertiseStopping = false
                }
            }

            override fun onPeriodicAdvertisingEnabled(
                advertisingSet: AdvertisingSet?, enable: Boolean, status: Int
            ) {
                super.onPeriodicAdvertisingEnabled(advertisingSet, enable, status)
                Logger2.d(
                    TAG,
                    "AdService->onPeriodicAdvertisingEnabled enable:${enable} status:$status hashCode:${hashCode()}"
                )
            }
        }
    /**
     * Set by startBleScan and compared with the prefix of scanned service UUIDs.
     */
    var partnerId = PartnerId.IGRS

    companion object {
        val TAG: String by lazy {
            BleOperations::class.java.simpleName
        }
        /**
         * State shared by all instances and touched from handler ticks and system callbacks, which
         * is why the two flags are volatile.
         */
        private var currentAdvertisingSet: AdvertisingSet? = null
        var SERVICE_UUID: UUID? = null
        @Volatile
        private var advertiseStopping = false
        @Volatile
        private var restartRequested = false

        /**
         * The number of name blocks the advertisement alternates between.
         */
        private val for_count = 2

        /**
         * 获取蓝牙适配器
         */
        private fun getBluetoothAdapter(): BluetoothAdapter {
            val bluetoothManager =
                AppConfigure.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bluetoothManager.adapter
            return adapter
        }

        fun buildP2pUuid(): ParcelUuid? {
            val p2pIp = NetManager.getP2pIp()
            return ipToHexString(p2pIp)?.let { ipHex ->
                var uid = ipHex
                val formattedUid =
                    uid.chunked(6).joinToString("-")
                val p2pIpUUID =
                    "00" + formattedUid + "00-0000-0000-000000000000"
                Logger2.i(
                    TAG,
                    "formattedUid:$formattedUid,p2pIpUUID:$p2pIpUUID"
                )
                ParcelUuid(UUID.fromString(p2pIpUUID))
            } ?: run {
                Logger2.w(
                    TAG,
                    "skip p2p uuid, invalid ip:$p2pIp"
                )
                null
            }
        }

        /**
         * One tick of the advertising loop. With Bluetooth off it tears the set down and does not
         * reschedule; with a set it rotates payloads and ticks again in 1 second; without a set it
         * restarts only if restartRequested is set. It returns false in every case.
         */
        fun handleAdvertiseMessage(
            operations: BleOperations,
            message: Message
        ): Boolean {
            try {
                // This teardown leaves advertiseStopping and restartRequested unchanged and posts
                // nothing, so ticking stays stopped until applyAdvertising runs again.
                if (!operations.bluetoothAdapterHolder.value.isEnabled) {
                    if (currentAdvertisingSet != null) {
                        currentAdvertisingSet?.enableAdvertising(false, 0, 0)
                        currentAdvertisingSet = null
                        Logger2.i(
                            TAG,
                            "AdService->stopAd1 hashCode:" + operations.hashCode()
                        )
                    }
                    operations.advertiser?.stopAdvertisingSet(operations.advertisingSetCallback)
                    Logger2.i(
                        TAG,
                        "AdService->stopAd2 hashCode:" + operations.hashCode()
                    )
                    currentAdvertisingSet = null
                    operations.advertiser = null
                } else if (currentAdvertisingSet != null) {
                    try {
                        // 交替广播策略
                        // 循环Id
                        operations.advertiseCounter++

                        // 每隔三循环完整周期的时间里，使用第一个循环的完整数据（cce5）
                        // 完整的时间是一秒*三，则每三秒重新发送第一个循环的完整数据
                        currentAdvertisingSet?.enableAdvertising(false, 0, 0)
                        if (operations.advertiseCounter % 3 == 0) {
                            operations.advertiseCounter = 0
                            currentAdvertisingSet?.setAdvertisingData(operations.manufacturerAdvertiseData)
                        } else if (operations.advertiseCounter % 3 == 1) {
                            operations.p2pAdvertiseData?.let {
                                currentAdvertisingSet?.setAdvertisingData(operations.serviceAdvertiseData)
                                currentAdvertisingSet?.setScanResponseData(it)
                            } ?: run {
                                currentAdvertisingSet?.setAdvertisingData(operations.serviceAdvertiseData)
                                currentAdvertisingSet?.setScanResponseData(operations.nameUuidAdvertiseData)
                            }
                        } else {
                            // 广播
                            currentAdvertisingSet?.setAdvertisingData(operations.serviceAdvertiseData)
                            // 扫描
                            currentAdvertisingSet?.setScanResponseData(operations.nameUuidAdvertiseData)
                        }
                        currentAdvertisingSet?.enableAdvertising(true, 0, 0)
                        // Rescheduling uses the same monitor as the @Synchronized methods, so it
                        // does not interleave with a stop clearing the queue.
                        synchronized(operations) {
                            operations.advertiseHandler.removeCallbacksAndMessages(null)
                            operations.advertiseHandler.sendEmptyMessageDelayed(0, (1000).toLong())
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Logger2.e(
                            TAG,
                            "AdService->adHandler2 currentAdvertisingSet e:$e"
                        )
                    }
                } else {
                    if (restartRequested) {
                        operations.applyAdvertising()
                    } else {
                        Logger2.d(
                            TAG,
                            "adHandler2: currentAdvertisingSet is null, skip restart"
                        )
                    }
                }
            } catch (e: java.lang.Exception) {
                Logger2.e(
                    TAG,
                    "AdService->adHandler2 e:$e"
                )
            }
            return false
        }

        fun ipToHexString(ip: String?): String? {
            if (ip.isNullOrEmpty()) return null
            val parts = ip.split(".")
            if (parts.size != 4) return null

            val result = StringBuilder()
            for (part in parts) {
                val value = part.toIntOrNull() ?: return null
                if (value < 0 || value > 255) return null
                result.append(HexUtil.formatHexString(value.toByte()))
            }
            return result.toString()
        }
    }

}
