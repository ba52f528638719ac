package com.beltenor.omnienjoy.base.manager

import android.app.Instrumentation
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import app.ble.TouchQueueThread
import com.beltenor.common.Logger2
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue

/**
 * System control (frame type 68) for a system-uid build: replays the peer's touch packets (six
 * big-endian ints: time, action, pointer count, pointer id, x, y, as TouchEventUtil writes them)
 * as touches on this screen, once init has given the screen size.
 */
class SysControlManage private constructor() {
    companion object {
        private val singleton by lazy { SysControlManage() }

        @JvmStatic
        fun getInstance(): SysControlManage = singleton
    }

    // The peer's touch packets, taken one at a time by the TouchQueueThread that init starts.
    @JvmField
    val touchQueue = LinkedBlockingQueue<ByteArray>()

    @JvmField
    @Volatile
    var destroyed = true

    // A floating window that takes the touches in place of the screen; none is set in this app.
    @JvmField
    var primaryView: View? = null
    private var touchThread: TouchQueueThread? = null
    private var width = 0
    private var height = 0
    private var downTime = 0L

    fun init(width: Int, height: Int) {
        this.width = width
        this.height = height
        if (touchThread == null) {
            touchThread = TouchQueueThread(this).also { it.start() }
        }
    }

    fun rev_msg(devId: String?, type: Byte, data: ByteArray?) {
        if (width <= 0 || data == null || data.size < 24) {
            return
        }
        touchQueue.offer(data)
    }

    private fun touchEvent(buffer: ByteBuffer): MotionEvent {
        buffer.int
        val action = buffer.int
        buffer.int
        buffer.int
        val x = buffer.int.coerceIn(0, width).toFloat()
        val y = buffer.int.coerceIn(0, height).toFloat()
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now
        }
        val event = MotionEvent.obtain(downTime, now, action, x, y, 0)
        event.source = InputDevice.SOURCE_TOUCHSCREEN
        return event
    }

    fun doTouch(buffer: ByteBuffer) {
        val event = touchEvent(buffer)
        try {
            Instrumentation().sendPointerSync(event)
        } catch (e: Exception) {
            Logger2.e("SysControlManage", "inject e:$e")
        } finally {
            event.recycle()
        }
    }

    fun doTouchFloating(buffer: ByteBuffer) {
        val view = primaryView ?: return
        val event = touchEvent(buffer)
        view.post {
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    fun onDestroy() {
        width = 0
        height = 0
        destroyed = true
        touchThread?.interrupt()
        touchThread = null
        touchQueue.clear()
    }
}
