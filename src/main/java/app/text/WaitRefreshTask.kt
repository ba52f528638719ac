package app.text

import android.os.Handler

/**
 * The 1 s tick that TransferManager runs while a task waits for the other side: it stops itself
 * after 60 ticks.
 */
class WaitRefreshTask(
    private val kind: Int,
    private val manager: TransferManager,
    private val repeat: Boolean,
    private val handler: Handler?
) : Runnable {
    override fun run() {
        if (manager.waitCount >= 60) {
            manager.cancelWaitRefresh()
        } else {
            manager.waitCount++
            handler?.postDelayed(this, 1000)
        }
    }
}
