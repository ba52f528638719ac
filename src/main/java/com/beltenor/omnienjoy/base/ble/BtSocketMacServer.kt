/*
 * Runs an RFCOMM server that sends each connecting Bluetooth client the address this device sees
 * for it. startServer opens an insecure listening socket under MESSAGE_UUID and runs the accept
 * loop on a cached thread pool. Each accepted socket is handed to another pool task, which writes
 * the remote address as UTF-8 text, waits one second and closes. stopServer clears the running
 * flag, closes the listening socket so accept stops blocking, and shuts the pool down. startServer
 * builds a new pool if the old one was shut down.
 */
package com.beltenor.omnienjoy.base.ble

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SuppressLint("MissingPermission")
object BtSocketMacServer {
    val MESSAGE_UUID: UUID = UUID.fromString("C0F9ED4E-B55C-42F2-BC68-CD0053B1B807")
    private var running = false
    private var serverSocket: BluetoothServerSocket? = null
    private var executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * The loop ends when accept returns null or throws. Closing serverSocket in stopServer is what
     * makes accept throw.
     */
    private val acceptTask = Runnable {
        while (running) {
            try {
                val socket: BluetoothSocket? = serverSocket?.accept()
                if (socket != null) {
                    executor.execute { sendAddress(socket) }
                } else {
                    break
                }
            } catch (e: IOException) {
                break
            }
        }
    }

    private fun sendAddress(socket: BluetoothSocket) {
        try {
            var clientAddress = socket.remoteDevice.address
            Logger2.d(
                "BtServer",
                "蓝牙设备接入 clientAddress:" + clientAddress+" \n" +
                        socket.remoteDevice
            )
            val outputStream: OutputStream = socket.getOutputStream()
            val ipBytes = (clientAddress.toString()).toByteArray(Charsets.UTF_8)
            outputStream.write(ipBytes)
            outputStream.flush()
            // Any failure here, including the interrupt from shutdownNow during the sleep, goes
            // straight to the finally block that closes the socket.
            Thread.sleep(1000)
        } catch (e: Exception) {
        } finally {
            try {
                socket.close()
            } catch (ignored: IOException) {
            }
        }
    }

    fun startServer(): Boolean {
        // Returns false if the server is already running. It also returns false when there is no
        // adapter or it is off, when BLUETOOTH_CONNECT is missing on Android 12 and above, or when
        // listening throws.
        if (running) {
            return false
        }
        try {
            val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            if (adapter != null && adapter.isEnabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(
                        AppConfigure.getContext(),
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
                serverSocket = adapter.listenUsingInsecureRfcommWithServiceRecord(
                    "bt_mac",
                    MESSAGE_UUID
                )
                // Set before the accept task is queued, so the loop condition holds on its first
                // check.
                running = true
                // stopServer calls shutdownNow, so a restart needs a new pool.
                if (executor.isShutdown) {
                    executor = Executors.newCachedThreadPool()
                }
                executor.execute(acceptTask)
                return true
            }
        } catch (e: IOException) {
        }
        return false
    }

    fun stopServer() {
        running = false
        try {
            if (serverSocket != null) {
                serverSocket!!.close()
            }
        } catch (e: IOException) {
            // 关闭异常忽略
        } finally {
            serverSocket = null
        }
        // Also interrupts any send tasks that are still running, which then close their sockets in
        // finally.
        executor.shutdownNow()
    }
}
