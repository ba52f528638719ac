/*
 * Starts screen recording for the current device once the network check has finished or has timed
 * out. It then notifies the callback and starts ScreenRecordManager with the companion's size, fps
 * and bit-type limits.
 */
package com.beltenor.engine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.beltenor.medialib.ScreenRecordManager

internal class StartScreenCoroutine(private val impl: SDKEngineImpl) {

    suspend fun run() {
        waitForNetwork()
        // With a null device, run only waits and then returns; no callback is made.
        impl.device?.let { device ->
            impl.msgCallBack?.onStartScreen(device)
            val socketMgr = ScreenRecordManager.getInstance()
            socketMgr.devType = device.devType
            socketMgr.start(
                SDKEngine.SCREEN_RECORD_MAX_SIZE,
                SDKEngine.SCREEN_RECORD_MAX_FPS,
                SDKEngine.SCREEN_RECORD_BIT_TYPE,
                true
            )
        }
    }

    // Waits at most 3 seconds for the network check to finish
    suspend fun waitForNetwork() {
        // Polling runs on the IO dispatcher, so Thread.sleep blocks an IO worker and not the
        // caller's thread.
        withContext(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            // Because the check is <= 3000 and the sleep is 20 ms, an elapsed time of 2999 ms
            // still loops once more, so the wait ends near 3019 ms.
            while (!SDKEngine.isCheckNetWork
                && System.currentTimeMillis() - start <= 3000
                && !SDKEngine.isCheckNetWork
            ) {
                // An interrupt or other error during sleep is swallowed, and polling goes on.
                try { Thread.sleep(20) } catch (_: Exception) {}
            }
        }
    }
}
