package com.beltenor.common

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log

import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.SocketException
import java.util.StringTokenizer

/**
 * Address arithmetic uses two byte orders: toInt puts the first octet in the high byte, while
 * toInt2, toIP and DhcpInfo put it in the low byte. Values must not be mixed across the two.
 */
object SameLAN {

    /**
     * Determine whether the IP addresses of the two devices are in the same LAN
     *
     * @param localAddress  Ip address of this device
     * @param localMask     This device can access the IP address of the LAN mask
     * @param otherAddress  IP address of the other party
     * @param otherMask     The other party can access the IP address mask of the LAN
     * @return Whether the other party is in the local LAN
     */
    fun isInSameLAN(localAddress: String, localMask: String, otherAddress: String, otherMask: String): Boolean {
        return isInSameLAN(toInt(localAddress), toInt(localMask), toInt(otherAddress), toInt(otherMask))
    }

    /**
     * Determine whether the IP addresses of the two devices are in the same LAN
     *
     * @param localAddress  Ip address of this device
     * @param localMask     This device can access the IP address mask int value of the LAN
     * @param otherAddress  IP address of the other party
     * @param otherMask     The other party can access the IP address mask int value of the LAN
     * @return Whether the other party is in the local LAN
     */
    fun isInSameLAN(localAddress: Int, localMask: Int, otherAddress: Int, otherMask: Int): Boolean {
        AppLog.i("isInSameLAN localMask=$localMask ,localAddress=${toIP(localAddress)}" +
                "  ----otherMask=$otherMask ,otherAddress=${toIP(otherAddress)}")
        // Infix "and" binds tighter than "==", so this compares the two masked network parts.
        return localAddress and localMask == otherAddress and otherMask
    }

    /**
     * Judge the other party by ping
     */
    fun isInSameLAN(ipAddress: String): Boolean {
        val reader = try {
            // Sends one echo request and waits at most one second.
            val process = Runtime.getRuntime().exec("ping -c 1 -w 1 $ipAddress")
            LineNumberReader(InputStreamReader(process.inputStream))
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        return try {
            val strBuilder = StringBuilder()
            reader.use { bufReader ->
                while (true) {
                    bufReader.readLine()?.let {
                        strBuilder.append(it)
                    } ?: break
                }
            }
            val pingStr = strBuilder.toString()
            val array = pingStr.split(" ".toRegex())
            val newArray: Collection<String> = array.dropLastWhile { it.isEmpty() }
            var result = false
            newArray.forEach { s ->
                if (s.contains("ttl")) {
                    if (s.contains("32") || s.contains("64")
                        || s.contains("128") || s.contains("255")) {
                        result = true
                    }
                }
            }
            result
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    fun isInSameLAN(context: Context, otherAddress: String): Boolean {
        // Zero means no usable IPv4 interface was found, because toInt2("") returns 0.
        val localMask = toInt2(getIpAddrMask())
        if (localMask == 0) {
            return false
        }
        val localAddress = toInt2(getIpAddr())
        // The peer's mask is taken to equal the local one.
        val otherMask = localMask
        return isInSameLAN(localAddress, localMask, toInt2(otherAddress), otherMask)
    }

    private val usedPorts: MutableSet<Int> = mutableSetOf()

    /**
     * Not synchronized, unlike the other accessors of usedPorts.
     */
    fun addPort(port: Int) {
        if (!usedPorts.contains(port)) {
            usedPorts.add(port)
            lastUsedPort = port
        }
    }

    /**
     * Calculate mask by network prefix
     */
    fun calcMaskByPrefixLength(prefixLength: Int): String {
        val `val` = -0x1 shl 32 - prefixLength
        val b: IntArray = intArrayOf(0, 0, 0, 0)
        for (i in 0..3) {
            b[3 - i] = `val` shr (i * 8) and 0xff
        }
        var mask = b[0].toString() + ""
        for (i in 1..3) {
            mask += "." + b[i]
        }
        AppLog.i("isInSameLAN->getIpAddrMask:$mask")
        return mask
    }

    private var lastUsedPort: Int = 6000
    /**
     * Scans from the port after lastUsedPort through 6000..7000 and wraps around, skipping ports
     * that cannot be bound or are already handed out. Returns 0 after a full circle with no port
     * found. The probe socket is closed at once, so another process can still take the port before
     * the caller binds it.
     */
    fun getAvailablePort(): Int {
        synchronized(this) {
            var port: Int = lastUsedPort
            do {
                // The wrap sets 6000 itself, so after 7000 the next port tried is 6000.
                if (port >= 7000) port = 6000 else ++port
                try {
                    val socket = ServerSocket(port)
                    socket.close()
                    if (usedPorts.contains(port)) continue
                    usedPorts.add(port)
                    AppLog.i("getAvailablePort lastUsedPort:$lastUsedPort  port:$port  usedPorts:$usedPorts " +
                            "\n" + Log.getStackTraceString(Exception("test")))
                    lastUsedPort = port
                    return port
                } catch (e: Exception) {}
            } while (port != lastUsedPort)
            return 0
        }
    }

    /**
     * 释放所有端口
     */
    fun releaseAllPort() {
        synchronized(this) {
            usedPorts.clear()
        }
    }

    fun releasePort(port: Int) {
        synchronized(this) {
            usedPorts.remove(port)
        }
    }

    /**
     * 获取本机 IP 地址
     */
    fun getIpAddr(): String {
        try {
            val enumeration = NetworkInterface.getNetworkInterfaces()
            while (enumeration.hasMoreElements()) {
                val nif = enumeration.nextElement()
                if (!nif.isUp) continue
                for (ifAddr in nif.interfaceAddresses) {
                    // The first up, non-loopback IPv4 address wins; the interface order decides
                    // which one when several are up.
                    if (ifAddr.address is Inet4Address && "127.0.0.1" != ifAddr.address.hostAddress) {
                        AppLog.e("isInSameLAN getIpAddrMask localIp=${ifAddr.address.hostAddress}")
                        return ifAddr.address.hostAddress
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getIpAddrMask(): String {
        try {
            val enumeration = NetworkInterface.getNetworkInterfaces()
            while (enumeration.hasMoreElements()) {
                val nif = enumeration.nextElement()
                if (!nif.isUp) continue
                for (ifAddr in nif.interfaceAddresses) {
                    // The interface choice must match getIpAddr so address and mask come from the
                    // same interface.
                    if (ifAddr.address is Inet4Address && "127.0.0.1" != ifAddr.address.hostAddress) {
                        AppLog.e("isInSameLAN getIpAddrMask localIp=${ifAddr.address.hostAddress}")
                        return calcMaskByPrefixLength(ifAddr.networkPrefixLength.toInt())
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getWifiManager(context: Context): WifiManager {
        return context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    /**
     * Whether the mask was successfully obtained
     * @return Mask success
     */
    fun isMask() = toInt2(getIpAddrMask()) != 0

    fun getGatewayInt(context: Context): Int {
        return getWifiManager(context).dhcpInfo.gateway
    }

    fun getGateway(context: Context): String {
        return toIP(getGatewayInt(context))
    }

    fun getIpAddressInt(context: Context): Int {
        return getWifiManager(context).dhcpInfo.ipAddress
    }

    fun getIpAddress(context: Context): String {
        return toIP(getIpAddressInt(context))
    }

    fun getNetmaskInt(context: Context): Int {
        return getWifiManager(context).dhcpInfo.netmask
    }

    fun getNetmask(context: Context): String {
        return toIP(getNetmaskInt(context))
    }

    fun toIP(int: Int): String {
        return StringBuffer().append(int and 0xff).append('.').append(int shr 8 and 0xff).
        append('.').append(int shr 16 and 0xff).append('.').append(int shr 24 and 0xff).toString()
    }

    fun toInt(ip: String): Int {
        val tokenizer = StringTokenizer(ip, ".")
        // Throws on fewer than four dot-separated numbers or a non-numeric octet.
        return (Integer.parseInt(tokenizer.nextToken()) shl 24) +
                (Integer.parseInt(tokenizer.nextToken()) shl 16) +
                (Integer.parseInt(tokenizer.nextToken()) shl 8) +
                Integer.parseInt(tokenizer.nextToken())
    }

    fun toInt2(ip: String): Int {
        val tokenizer = StringTokenizer(ip, ".")
        // on a parse failure the octets read so far are returned
        var result = 0
        return try {
            result = Integer.parseInt(tokenizer.nextToken())
            result += Integer.parseInt(tokenizer.nextToken()) shl 8
            result += Integer.parseInt(tokenizer.nextToken()) shl 16
            result + (Integer.parseInt(tokenizer.nextToken()) shl 24)
        } catch (e: Exception) {
            result
        }
    }
}
