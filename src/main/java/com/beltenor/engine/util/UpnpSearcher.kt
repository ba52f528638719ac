/*
 * Finds UPnP devices on the local network through the Cling Android service and keeps a map of
 * them, keyed by device id, that is published to ConcreteSubject. init binds the service; the
 * connection callback registers the registry listener, starts a 60-second search and starts a
 * 5-second ticker. Each added or updated remote device whose model description carries the marker
 * is hex-decoded into an IP, a port and a six-byte id, then stored in the map with a fresh
 * updateTime. The ticker drops entries that have not been refreshed within 30 seconds. stopSearch
 * stops the ticker, removes the listener and unbinds, and startSearch rebinds through init when no
 * service is held.
 */
package com.beltenor.engine.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder

import com.beltenor.common.HexUtil
import com.beltenor.common.L
import com.beltenor.engine.entity.Device
import com.beltenor.engine.observer.ConcreteSubject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.fourthline.cling.android.AndroidUpnpService
import org.fourthline.cling.android.AndroidUpnpServiceImpl
import org.fourthline.cling.model.meta.RemoteDevice
import org.fourthline.cling.registry.DefaultRegistryListener
import org.fourthline.cling.registry.Registry

import java.nio.ByteBuffer

class UpnpSearcher {
    internal val TAG = "UpnpSearcher"
    /**
     * Lock object shared by both listener callbacks, so an add and an update are never decoded at
     * the same time.
     */
    private var lockMap = Any()
    /**
     * Despite its name this is a map from devId to Device, written by the listener coroutines and
     * pruned by the ticker.
     */
    internal var arrayList: MutableMap<String, Device> = mutableMapOf()


    /**
     * Runs the staleness check every 5 seconds and re-posts itself, so the loop continues until
     * stopSearch clears the handler.
     */
    private fun startTicking() {
        // Clears any pending tick first, so repeated calls never start a second parallel loop.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // Drops at most one device per tick that has not been refreshed for 30 seconds
            for (td in arrayList.values) {
                // Example: an entry refreshed 31 000 ms ago is removed, and one refreshed 29 000
                // ms ago stays; with three stale entries it takes three ticks, about 15 seconds,
                // to drop all of them.
                if (System.currentTimeMillis() - td.updateTime > 30000) {
                    L.d(TAG, "removeDevice:$td")
                    arrayList.remove(td.devId)
                    ConcreteSubject.instance.remove(td)
                    break
                }
            }
            startTicking()
        }, 1000 * 5)
    }

    private var upnpService: AndroidUpnpService? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            L.i(TAG, "upnpService is null ${upnpService == null}")
            try {
                // The flag is set before the cast, so stopSearch will try to unbind even if the
                // rest of this block throws.
                isBind = true
                upnpService = service as AndroidUpnpService
                L.i(TAG, "upnpService is null ${upnpService == null}")
                // Starts each binding from an empty map, so devices from an earlier session are
                // not kept.
                arrayList.clear()
                // The listener must already exist, which init guarantees by creating it before
                // bindService.
                upnpService!!.registry.addListener(deviceListRegistryListener)
                // Cling search with a 60-second response window; answers come back through
                // DeviceListRegistryListener.
                upnpService!!.controlPoint.search(60)
                startTicking()
            } catch (ex: Exception) {
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            L.i(TAG, "onServiceDisconnected  ${upnpService == null}")
        }
    }
    private var mContext: Context? = null

    /**
     * Must be called before startSearch can do anything, because startSearch can only rebind with
     * the context stored here.
     */
    fun init(context: Context) {
        L.i(TAG, "upnpService init start")
        mContext = context
        // A new listener is created on every init, and stopSearch removes the listener held at
        // that time.
        deviceListRegistryListener = DeviceListRegistryListener()
        mContext?.bindService(
            Intent(mContext, AndroidUpnpServiceImpl::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        L.i(TAG, "upnpService init end")
    }


    /**
     * With no service this rebinds, but only if init stored a context earlier; with a service it
     * clears Cling's remote devices so that every device found again is reported as added.
     */
    fun startSearch() {
        L.i(TAG, "upnpService startSearch() upnpService is null ${upnpService == null}")
        if (upnpService == null) {
            if (mContext != null) {
                init(mContext!!)
            }
        } else {
            upnpService?.let {
                it.registry.removeAllRemoteDevices()
                it.controlPoint.search(60)
            }
        }

    }

    fun stopSearch() {
        L.i(TAG, "upnpService stopSearch() upnpService is null ${upnpService == null}")
        // The ticker is cancelled even when nothing is bound.
        handler.removeCallbacksAndMessages(null)
        // Guarded by isBind, so a second stopSearch call does nothing.
        if (isBind) {
            isBind = false
            try {
                upnpService?.let {
                    it.registry.removeListener(deviceListRegistryListener)
                    // Clearing the reference is what makes the next startSearch go through init
                    // and bind again.
                    upnpService = null
                    mContext?.unbindService(serviceConnection)
                    mContext?.stopService(Intent(mContext, AndroidUpnpServiceImpl::class.java))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private var deviceListRegistryListener: DeviceListRegistryListener? = null


    /**
     * Turns Cling registry events into Device entries; only descriptions containing the marker are
     * decoded, and all others are ignored.
     */
    inner class DeviceListRegistryListener : DefaultRegistryListener() {
        override fun remoteDeviceAdded(registry: Registry?, device: RemoteDevice?) {
            super.remoteDeviceAdded(registry, device)
            synchronized(lockMap) {
                if (device != null) {
                    try {
                        val modelDescription = device.details.modelDetails.modelDescription
                            ?: return@remoteDeviceAdded
                        // The hyphens are removed before hex decoding, so a UUID-style description
                        // becomes raw bytes.
                        if (modelDescription.contains("a6ccea00")) {
                            val idBytes = HexUtil.hexStringToBytes(modelDescription.replace("-", ""))
                            // At least 16 bytes are needed, because the fields read below end at
                            // offset 16; more than 18 would overflow the 18-byte buffer.
                            if (idBytes == null || idBytes.size < 16 || idBytes.size > 18) {
                                L.e(TAG, "unexpected modelDescription:$modelDescription")
                                return@remoteDeviceAdded
                            }
                            // Filled on the IO dispatcher, then published and stored in the map
                            // once back on Main.
                            val mdevice = Device()
                            runBlocking {
                                GlobalScope.launch(Dispatchers.Main) {
                                    withContext(Dispatchers.IO) {
                                        L.d(TAG, "modelDescription:$modelDescription")
                                        L.d(TAG, "friendlyName:${device.details.friendlyName}")
                                        val uuid = modelDescription.replace("-", "")
                                        L.d(TAG, "uuid:$uuid")
                                        val allocate = ByteBuffer.allocate(18)
                                        allocate.put(idBytes)
                                        // flip sets the limit to the decoded length and the read
                                        // position to 0; position(4) skips the four leading bytes.
                                        allocate.flip()
                                        allocate.position(4)
                                        // Bytes 4 to 7 give the IPv4 address; for example C0 A8 01
                                        // 0A becomes 192.168.1.10.
                                        val ip = "${allocate.get().toInt() and 0xff}" +
                                                ".${allocate.get().toInt() and 0xff}" +
                                                ".${allocate.get().toInt() and 0xff}" +
                                                ".${allocate.get().toInt() and 0xff}"
                                        L.d(TAG, "ip=$ip")
                                        // Bytes 8 and 9 are little-endian; for example 90 1F gives
                                        // 0x90 or 0x1F00, which is 8080. The 0xffff mask removes
                                        // the sign extension of the high byte.
                                        val port = allocate.get().toInt() and 0xff or
                                                (allocate.get().toInt() shl 8 and 0xffff)
                                        L.d(TAG, "port:$port")
                                        val DevId = ByteArray(6)
                                        // Bytes 10 to 15 are the device id, which is used both as
                                        // the map key and as btMac.
                                        allocate.get(DevId)
                                        val devId = HexUtil.formatHexString(DevId)
                                        L.d(TAG, "devId:$devId")

                                        // The display name is the friendly name with a fixed
                                        // prefix removed.
                                        mdevice.btName = device.details.friendlyName!!.replace("享屏-", "")
                                        mdevice.btMac = devId
                                        mdevice.devType = 2
                                        mdevice.scan = false
                                        mdevice.connectType = 0

                                        mdevice.devIp = ip
                                        mdevice.devPort = port
                                        mdevice.devId = devId
                                        mdevice.updateTime = System.currentTimeMillis()
                                    }
                                    ConcreteSubject.instance.addDevice(mdevice)
                                    // Storing under the same devId replaces any earlier entry, so
                                    // a rediscovered device is not duplicated.
                                    arrayList[mdevice.devId] = mdevice
                                }
                            }
                        }

                    } catch (ex: Exception) {
                        L.e(TAG, "Exception $ex")
                        ex.printStackTrace()
                    }
                }
            }
        }

        /**
         * Only calls super, so entries leave the map only through the ticker or the clear in
         * onServiceConnected.
         */
        override fun remoteDeviceRemoved(registry: Registry?, device: RemoteDevice?) {
            super.remoteDeviceRemoved(registry, device)
        }

        /**
         * Repeats the decoding in remoteDeviceAdded, so every update replaces the entry with a
         * fresh updateTime; this is what keeps a device that is still present from being dropped
         * by the ticker.
         */
        override fun remoteDeviceUpdated(registry: Registry?, device: RemoteDevice?) {
            super.remoteDeviceUpdated(registry, device)
            synchronized(lockMap) {
                try {
                    if (device!!.details.modelDetails.modelDescription.contains("a6ccea00")) {
                        val idBytes = HexUtil.hexStringToBytes(
                            device.details.modelDetails.modelDescription.replace("-", "")
                        )
                        // Invalid lengths are skipped silently here, whereas the add path logs
                        // them.
                        if (idBytes == null || idBytes.size < 16 || idBytes.size > 18) {
                            return@remoteDeviceUpdated
                        }
                        val mdevice = Device()
                        runBlocking {
                            GlobalScope.launch(Dispatchers.Main) {
                                withContext(Dispatchers.IO) {
                                    val uuid = device!!.details.modelDetails.modelDescription.replace(
                                        "-",
                                        ""
                                    )
                                    val allocate = ByteBuffer.allocate(18)
                                    allocate.put(idBytes)
                                    allocate.flip()
                                    allocate.position(4)
                                    val ip =
                                        "${allocate.get().toInt() and 0xff}" +
                                                ".${allocate.get().toInt() and 0xff}" +
                                                ".${allocate.get().toInt() and 0xff}" +
                                                ".${allocate.get().toInt() and 0xff}"
                                    val port =
                                        allocate.get().toInt() and 0xff or (allocate.get()
                                            .toInt() shl 8 and 0xffff)
                                    val DevId = ByteArray(6)
                                    allocate.get(DevId)
                                    val devId = HexUtil.formatHexString(DevId)

                                    mdevice.btName = device!!.details.friendlyName!!.replace("享屏-", "")
                                    mdevice.btMac = devId
                                    mdevice.devType = 2
                                    mdevice.scan = false
                                    mdevice.connectType = 0

                                    mdevice.devIp = ip
                                    mdevice.devPort = port
                                    mdevice.devId = devId
                                    mdevice.updateTime = System.currentTimeMillis()
                                }
                                ConcreteSubject.instance.addDevice(mdevice)
                                arrayList[mdevice.devId] = mdevice
                            }
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        }
    }


    private var isBind = false
    private val handler: Handler = Handler()

    companion object {
        // The single shared searcher; SYNCHRONIZED means it is created only once even when first
        // accessed from several threads.
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UpnpSearcher() }
    }
}
