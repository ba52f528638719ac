/*
 * Packs a MotionEvent into six big-endian ints and hands them to
 * OMNIEnjoyCast.INSTANCE.onSendTouchMessage. The shared instance keeps two things between calls:
 * the time of the last ACTION_DOWN, from which later events' elapsed time is measured, and the
 * last sent raw position, which is used to drop small moves. Each gesture therefore needs its
 * ACTION_DOWN to arrive first.
 */
package com.beltenor.omnienjoy.base.utils

import android.view.MotionEvent
import com.beltenor.common.HexUtil
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import java.nio.ByteBuffer
import kotlin.math.abs

class TouchEventUtil {

    private var downTime: Long = 0
    private var lastDownTime: Long = 0
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Cleared and reused for each packet; a packet takes 24 bytes, so 500 leaves ample room.
     */
    private val buffer: ByteBuffer = ByteBuffer.allocate(500)
    /**
     * Only slot 0 (x) and slot 10 (y) are used, holding the last sent position in unscaled view
     * pixels, truncated to Int.
     */
    private val lastPosition = IntArray(20) {0}
    private val eventTimes: LongArray = LongArray(10) {0}

    companion object {
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { TouchEventUtil() }
    }

    fun onTouchEvent(event: MotionEvent, widthScale: Float, heightScale: Float, immediate: Boolean = false, multiPointer: Boolean = false) {
        Logger2.d("TouchEventUtil", "sendTouch action=" + event.action + " ,actionMasked=" + event.actionMasked)
        var eventX: Float
        var eventY: Float
        val actionMasked = event.actionMasked

        try {
            buffer.clear()
            var pointerCount = 1
            // Even with several pointers, only pointer index 0 has its id and coordinates written;
            // the count field alone reflects the others.
            if (multiPointer) pointerCount = event.pointerCount

            if (actionMasked == MotionEvent.ACTION_DOWN) {
                val actionIndex = event.actionIndex
                downX = event.x
                downY = event.y
                eventTimes[actionIndex] = event.eventTime
                downTime = event.downTime
                Logger2.d("TouchEventUtil", "ACTION_DOWN downTime:$downTime last down dif:${System.currentTimeMillis() - lastDownTime}")
                buffer.putInt(0)
                lastDownTime = downTime
            } else {
                // Milliseconds since the stored down, e.g. eventTime 1250 with downTime 1000 gives
                // 250; ACTION_DOWN itself sends 0.
                buffer.putInt((event.eventTime - downTime).toInt())
            }
            /** 触摸动作 */
            buffer.putInt(actionMasked)
            /** 触点个数 */
            buffer.putInt(pointerCount)
            Logger2.d("TouchEventUtil", "sendTouch----start--i-----action for =" + 0 + " ,pointerCount=" + pointerCount + " ,width_scale=" + widthScale + ",height_scale=" + heightScale)
            /** 触点索引值 */
            buffer.putInt(event.getPointerId(0))
            eventX = event.getX(0)
            eventY = event.getY(0)
            // Skip move events that stay within 4 pixels of the last sent position
            if (actionMasked == MotionEvent.ACTION_MOVE && eventX > lastPosition[0] - 4.0f
                    && eventX < lastPosition[0] + 4.0f && eventY > lastPosition[10] - 4.0f
                    && eventY < lastPosition[10] + 4.0f) {
                Logger2.d("TouchEventUtil", "return")
                return
            }
            // Stored before scaling, so the 4-pixel filter works in view pixels: after a send at x
            // 100, a move to 103 is dropped and 104 is sent, since the bounds are strict.
            lastPosition[0] = eventX.toInt()
            lastPosition[10] = eventY.toInt()
            eventX = eventX * widthScale
            eventY = eventY * heightScale
            // Only single-pointer coordinates are clamped to 0..1920 by 0..1080 after scaling,
            // e.g. 2000 becomes 1920 and -5 becomes 0.
            if (pointerCount == 1) {
                if (eventX.toInt() > 1920) {
                    eventX = 1920.0f
                }
                if (eventX.toInt() < 0) {
                    eventX = 0.0f
                }
                if (eventY.toInt() > 1080) {
                    eventY = 1080.0f
                }
                if (eventY.toInt() < 0) {
                    eventY = 0.0f
                }
            } else {
                abs(eventX - downX)
                abs(eventY - downY)
            }
            buffer.putInt(eventX.toInt())
            buffer.putInt(eventY.toInt())

            // flip sets the limit to the 24 written bytes, so the copied array holds exactly the
            // packet.
            buffer.flip()
            var limit = buffer.limit()
            Logger2.d("TouchEventUtil","sendTouch buffer len=${limit - buffer.position()}")
            val bytes = ByteArray(limit - buffer.position())
            buffer.get(bytes)

            OMNIEnjoyCast.INSTANCE.onSendTouchMessage(bytes, immediate)
            Logger2.d("TouchEventUtil", "TOUCH:" + HexUtil.formatHexString(bytes))

        } catch (e: Exception) {
            Logger2.d("TouchEventUtil", "Exception e=" + e.message)
            e.printStackTrace()
        }

    }

}
