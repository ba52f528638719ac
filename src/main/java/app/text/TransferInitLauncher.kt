/*
 * Launches a coroutine on the main dispatcher that first switches to the IO dispatcher to pick two
 * free local port numbers, one for the control channel and one for the data channel, and stores
 * them on OMNIEnjoyCast. Back on the main thread it sets the receive folder and initializes the
 * shared FileTransferUtil with both ports, the device id, the Bluetooth name and the manager as
 * event listener. The initialization result is written into the caller's BooleanRef, and the
 * returned Job lets the caller wait for it or cancel it.
 */
package app.text

import android.os.Environment
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import java.net.ServerSocket
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransferInitLauncher(
    private val manager: TransferManager,
    private val result: Ref.BooleanRef
) {
    /**
     * The BooleanRef is only written after init returns, so callers must join the Job before
     * reading it.
     */
    fun start(): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try {
                    // Binding to port 0 lets the system pick a free port for each channel
                    if (OMNIEnjoyCast.fileControlPort== 0 || OMNIEnjoyCast.fileDataPort == 0) {
                        val tempControlSocket = ServerSocket(0)
                        val cPort = tempControlSocket.localPort
                        // Each probe socket is closed at once; only its port number is kept, so
                        // the library can bind that port itself.
                        tempControlSocket.close()
                        val tempDataSocket = ServerSocket(0)
                        val dPort = tempDataSocket.localPort
                        tempDataSocket.close()
                        // Both ports are stored only after both probes succeed, because any
                        // exception is swallowed and leaves the earlier values untouched.
                        OMNIEnjoyCast.fileControlPort = cPort
                        OMNIEnjoyCast.fileDataPort = dPort
                    }
                } catch (e: Exception) {
                }
            }
            Logger2.e("TransferUtil", "onCreate->init fileControlPort " + OMNIEnjoyCast.fileControlPort + "\n fileDataPort " + OMNIEnjoyCast.fileDataPort)
            // Received files go to Downloads (the folder FileTransferResponse is given).
            TransferManager.requestToken = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            // TransferManager.fileTransferUtil must be assigned before start runs; if it is null,
            // the !! throws inside the coroutine and the BooleanRef is never written.
            result.element = TransferManager.fileTransferUtil?.init(
                OMNIEnjoyCast.fileControlPort, OMNIEnjoyCast.fileDataPort,
                1024*1024, AppConfigure.getAndroidID(),
                AppConfigure.getBtName(), manager
            )!!
            Logger2.e("TransferUtil", "isInit=${result.element}")
        }
    }
}
