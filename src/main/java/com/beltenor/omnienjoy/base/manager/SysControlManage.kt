package com.beltenor.omnienjoy.base.manager

import android.app.Instrumentation
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import com.beltenor.common.Logger2
import java.nio.ByteBuffer
import java.util.concurrent.Executors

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

    private val executor = Executors.newSingleThreadExecutor()
    private var width = 0
    private var height = 0
    private var downTime = 0L

    fun init(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun rev_msg(devId: String?, type: Byte, data: ByteArray?) {
        if (width <= 0 || data == null || data.size < 24) {
            return
        }
        val buffer = ByteBuffer.wrap(data)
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
        executor.execute {
            try {
                Instrumentation().sendPointerSync(event)
            } catch (e: Exception) {
                Logger2.e("SysControlManage", "inject $devId e:$e")
            } finally {
                event.recycle()
            }
        }
    }

    fun onDestroy() {
        width = 0
        height = 0
    }
}
