/*
 * Sets up a Wi-Fi P2P connection to one device and then a socket session once the peer is known.
 * run first sets a 60-unit connect countdown, reports loading type 1 and starts P2pHelper on its
 * own thread. It then registers one P2pListener and asks the manager for device info. The
 * listener's callbacks write peer name, address and IP into shared fields on impl, fill the
 * SocketManager singleton and post handler messages 13 and 28 back through impl.
 */
package com.beltenor.engine

import bluetooth.SocketManager
import com.beltenor.common.L
import com.beltenor.engine.entity.Device
import listener.P2pListener
import p2p.P2pHelper

internal class ConnectLambda(private val impl: SDKEngineImpl, private val connectDevice: Device) {

    fun run() {
        // The order matters: the old timer is closed, then timeOut is set, so connectCountDown
        // starts from 60.
        impl.closeConnectTime()
        impl.timeOut = 60
        impl.connectCountDown()
        impl.msgCallBack?.onLoadingType(connectDevice, 1)

        val helper = P2pHelper.instance
        helper.isConnect = true
        // isConnect is set before the thread starts; P2pHelper.run then runs off the caller's
        // thread, so run() does not block on it.
        Thread(Runnable {P2pHelper.instance.run()}).start()

        val lambda = object : P2pListener {
            override fun onP2PName(p2pName: String, deviceAddress: String) {
                // This log runs before deviceName is assigned, so it prints the previous name, not
                // p2pName.
                L.e(impl.TAG, "onP2PName deviceName=" + impl.deviceName + " ,deviceAddress="+deviceAddress)
                // Clearing this flag lets onPcIP act; while it is true, onPcIP returns at once.
                impl.isGoTcConnect = false
                impl.deviceName = p2pName
                impl.deviceAddress = deviceAddress
                impl.isP2PConnect = true

                P2pHelper.instance.initP2pMacParams(connectDevice.btMac)

                val socketMgr = SocketManager.getInstance()
                try {
                    socketMgr.btMac = connectDevice.btMac
                    socketMgr.deviceName = p2pName
                    socketMgr.deviceAddress = deviceAddress
                    socketMgr.connectType = connectDevice.connectType
                    socketMgr.callBack = impl.btSocketCallBack
                    // All fields above are set before packData, and the stop and close flags are
                    // reset before either the write or start.
                    socketMgr.packData()
                    socketMgr.isStopped = false
                    socketMgr.isClosed = false
                    // Reuse an open socket, otherwise start the connecting thread
                    val socket = socketMgr.socket
                    if (socket != null && socket.isConnected) {
                        socketMgr.outputStream!!.write(socketMgr.sendData)
                        socketMgr.outputStream!!.flush()
                    } else {
                        socketMgr.start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPcIP(pcMac: String, pcIp: String) {
                if (impl.isGoTcConnect) return
                // With no current device, the IP is dropped and no message is sent.
                impl.device?.let {
                    it.devIp = pcIp
                    if (!impl.isConnected) {
                        impl.exitHandler?.sendEmptyMessage(13)
                    }
                }
            }

            override fun onResponse(isOk: Int) {
                SocketManager.getInstance().sendBleBleInfo(isOk)
                impl.exitHandler.sendEmptyMessage(28)
            }
        }

        // The listener is installed even when channel or mManager is null; in that case no
        // device-info request is made.
        P2pHelper.instance.listener = lambda
        helper.channel?.let { ch ->
            helper.mManager?.apply {
                requestDeviceInfo(ch, helper.deviceInfoListener(lambda))
            }
        }
    }
}
