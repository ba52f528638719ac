/*
 * Decodes BLE scan strings into OMNIEnjoyDevice objects in two stages. parseDevice takes the
 * device type from the partner id followed by a two-hex-digit code in the string, then decodes the
 * rest into flags, an IPv4 host, a port and a device id. parseName later fills in the device name
 * from further strings for the same Bluetooth address. Both stages reuse one 200-byte buffer and a
 * pending map keyed by address. PC and Mac devices come back from parseDevice directly; all other
 * devices are returned only once parseName has collected the full name.
 */
package com.beltenor.omnienjoy.base.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.beltenor.common.HexUtil
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.entity.PartnerId
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.HashMap

object BleParseUtil {
    /**
     * Its capacity caps the decoded input size. Longer byte arrays are rejected before put, and
     * the buffer is cleared and refilled on every use.
     */
    private val buffer = ByteBuffer.allocate(200)
    /**
     * Filled by parseDevice and emptied by parseName. parseName puts an entry back while its name
     * is still incomplete.
     */
    private val pendingDevices = HashMap<String, OMNIEnjoyDevice>()

    @SuppressLint("MissingPermission")
    fun parseDevice(bluetoothDevice: BluetoothDevice, uuidStr: String, partnerId: PartnerId): OMNIEnjoyDevice? {
        val devType: Int
        var macStr = ""
        // Branches are tested in order, and the first match wins. Matching ignores case and uses
        // contains, so for partner id P, any string containing P followed by "e6" becomes
        // DEV_ANDROID_PAD. A string with no match gets type 0.
        devType = when {
            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "e5") -> DeviceType.DEV_ANDROID_PHONE.type

            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "e6") -> DeviceType.DEV_ANDROID_PAD.type

            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "ea") -> DeviceType.DEV_TV.type
            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "ec") -> DeviceType.DEV_CAR.type
            // A BAIC car code counts as a car only when the scanning partner is IGRS. This rule is
            // checked after the general car rule.
            uuidStr.lowercase()
                .contains(PartnerId.BAIC.value.lowercase() + "ec") && partnerId.value == PartnerId.IGRS.value -> DeviceType.DEV_CAR.type

            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "eb") -> DeviceType.DEV_MAC.type

            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "e8") -> DeviceType.DEV_PC.type

            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "e7") -> DeviceType.DEV_IPHONE.type

            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "e9") -> DeviceType.DEV_IPAD.type

            uuidStr.lowercase()
                .contains(partnerId.value.lowercase() + "ed") -> DeviceType.DEV_HARMONY.type

            else -> 0
        }

        // The first six characters are skipped, and the rest, with dashes removed, is read as hex.
        // A string of six characters or fewer creates no device and returns null.
        val payload = if (uuidStr.length > 6) uuidStr.substring(6) else ""
        if (!TextUtils.isEmpty(payload)) {
            // Layout: flag byte, IPv4 host (4 bytes), little-endian port (2 bytes), then the device id bytes
            buffer.clear()
            val array = HexUtil.hexStringToBytes(Regex("-").replace(payload, ""))
            // At least 7 bytes are needed: one flag, four IP bytes and two port bytes. Whatever is
            // left becomes the device id, which may be empty.
            if (array.size < 7 || array.size > buffer.capacity()) {
                return null
            }
            buffer.put(array)
            buffer.flip()
            val b = buffer.get()
            var p2pFlag: Int
            var sdkVer: Int
            // A flag byte of exactly 1 gives p2pFlag -1 and sdkVer 1. Any other value takes
            // p2pFlag from bit 7 and sdkVer from the low four bits; for example, 0x83 gives
            // p2pFlag 1 and sdkVer 3.
            if (b.toInt().and(0xFF) == 1) {
                p2pFlag = -1
                sdkVer = 1
            } else {
                p2pFlag = (b.toInt().and(0xFF)).shr(7)
                sdkVer = b.toInt().and(0xF)
            }

            val ip0 = buffer.get().toInt().and(0xFF)
            val ip1 = buffer.get().toInt().and(0xFF)
            val ip2 = buffer.get().toInt().and(0xFF)
            val ip3 =
                buffer.get().toInt().and(0xFF)
            val host = "$ip0.$ip1.$ip2.$ip3"
            // The port is little-endian: bytes 0x90 then 0x1F give 0x1F90, which is 8080.
            val b1 = buffer.get().toInt().and(0xFF)
            val b2 = buffer.get().toInt().shl(8).and(0xFFFF)
            val port = b1.or(b2)

            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            val deviceId =
                HexUtil.formatHexString(bytes)
            val dev = OMNIEnjoyDevice()
            dev.type = 1
            dev.devType = devType
            if (devType == DeviceType.DEV_PC.type || devType == DeviceType.DEV_MAC.type) {
                // An id without colons is split into two-character pairs joined by colons, so
                // "a1b2c3" becomes "a1:b2:c3".
                if (!deviceId.contains(":")) {
                    macStr = deviceId.chunked(2).joinToString(":")
                    dev.devMac = macStr
                } else {
                    dev.devMac = deviceId
                }

            } else {
                // All other device types keep the id unchanged in devId and leave devMac unset.
                dev.devId = deviceId
            }
            dev.port = port
            dev.p2pFlag = p2pFlag
            dev.sdkVer = sdkVer

            // Cars with the p2p bit set also store the id, in colon form, as their P2P MAC.
            if (devType == DeviceType.DEV_CAR.type && p2pFlag == 1) {
                var devP2PMacStr = ""
                if (!deviceId.contains(":")) {
                    devP2PMacStr = deviceId.chunked(2).joinToString(":")
                    dev.devP2PMac = devP2PMacStr
                } else {
                    dev.devP2PMac = deviceId
                }
            }

            dev.host = host
            // Only PC and Mac devices take their name from the Bluetooth device here, falling back
            // to "UNKNOWN" when it is empty.
            if (devType == DeviceType.DEV_PC.type || devType == DeviceType.DEV_MAC.type) {
                if (TextUtils.isEmpty(bluetoothDevice.name)) {
                    dev.devName = "UNKNOWN"
                } else {
                    dev.devName = bluetoothDevice.name
                }
            }
            // Stored for every type, so a later parseName for this address finds it. Non-PC/Mac
            // devices return null until parseName completes their name.
            pendingDevices[bluetoothDevice.address] = dev
            if (devType == DeviceType.DEV_PC.type || devType == DeviceType.DEV_MAC.type) {
                return dev
            }
        }
        return null
    }

    /**
     * Returns a new empty OMNIEnjoyDevice, not null, when fewer than 32 hex characters remain
     * after dashes are removed.
     */
    fun parseName(bluetoothDevice: BluetoothDevice, uuidStr: String): OMNIEnjoyDevice? {

        val uid = Regex("-").replace(uuidStr, "")
        if (uid.length < 32) {
            return OMNIEnjoyDevice()
        }
        val uidBytes = HexUtil.hexStringToBytes(uid)
        if (uidBytes.size < 2 || uidBytes.size > buffer.capacity()) {
            return null
        }
        // Removing the entry means an address with no earlier parseDevice call returns null. A
        // name that is still incomplete is put back below.
        val dev = pendingDevices.remove(bluetoothDevice.address)

        if (dev != null) {
            buffer.clear()
            buffer.put(uidBytes)
            buffer.flip()
            val flag = buffer.get()
            // Flag 1 marks the first fragment. The next byte gives the total name length in GBK
            // bytes, and any earlier name is discarded.
            if (flag.toInt().and(0xFF) == 1) {
                dev.nameTotalLen = buffer.get().toInt().and(0xFF)
                dev.devName = ""
            }
            var dataLen = buffer.remaining()

            if (dev.nameTotalLen > 0) {
                // Reads the bytes still missing, capped by what remains in the buffer. For
                // example, with a total of 10, 4 bytes already collected and 14 remaining, it
                // reads 6.
                var remain = dev.nameTotalLen - dev.devName.toByteArray(Charset.forName("GBK")).size
                if (remain > 0) {
                    val array = if (remain > dataLen) {
                        ByteArray(buffer.remaining())
                    } else {
                        ByteArray(remain)
                    }
                    buffer.get(array)
                    dev.devName += String(array, Charset.forName("GBK"))
                    pendingDevices[bluetoothDevice.address] = dev
                }
            }
        }

        if (dev == null) {
            return null
        } else {
            // A device is returned only when the name is non-empty and its GBK length equals the
            // announced total. Otherwise the result is null and the device stays pending if bytes
            // are still expected.
            val bLen = dev.devName.toByteArray(Charset.forName("GBK")).size
            if (dev.devName.isNotEmpty() && bLen == dev.nameTotalLen) {
                return dev
            }
        }
        return null
    }
}
