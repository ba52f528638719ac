/*
 * Turns raw touch events into dragging of a floating item inside a container, writing position and
 * flags into Compose state objects the caller owns. A down event records the press time and the
 * start positions of pointer and item; moves add the pointer delta to the start offset, clamped
 * inside the container. Up or cancel either counts as a tap or animates the item to the nearer
 * side edge.
 */
package app.compose.topbar

import android.view.MotionEvent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DragTouchHandler(
    private val padding: Int,
    private val onClick: () -> Unit,
    private val scope: CoroutineScope,
    private val downTime: MutableLongState,
    private val animating: MutableState<Boolean>,
    private val dragging: MutableState<Boolean>,
    private val offsetX: MutableFloatState,
    private val startX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val startY: MutableFloatState,
    private val touchX: MutableFloatState,
    private val touchY: MutableFloatState,
    private val containerWidth: MutableIntState,
    private val itemWidth: MutableIntState,
    private val containerHeight: MutableIntState,
    private val itemHeight: MutableIntState,
) : (MotionEvent) -> Boolean {
    /**
     * Only the masked action is used, so pointer-index bits don't change the branch; unhandled
     * actions return false.
     */
    override fun invoke(motionEvent: MotionEvent): Boolean = when (motionEvent.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            downTime.longValue = System.currentTimeMillis()
            animating.value = false
            val rawX = motionEvent.rawX
            val rawY = motionEvent.rawY
            dragging.value = true
            startX.floatValue = offsetX.floatValue
            startY.floatValue = offsetY.floatValue
            touchX.floatValue = rawX
            touchY.floatValue = rawY
            true
        }
        MotionEvent.ACTION_MOVE -> {
            if (dragging.value) {
                val dx = motionEvent.rawX - touchX.floatValue
                val dy = motionEvent.rawY - touchY.floatValue
                val nx = (startX.floatValue + dx)
                val ny = (startY.floatValue + dy)
                // Example: container 1080 wide, item 120, padding 20 gives maxX 940, so the left
                // edge stays within 0..940; the lower bound has no padding.
                val maxX = (containerWidth.intValue - itemWidth.intValue - padding).toFloat()
                val maxY = (containerHeight.intValue - itemHeight.intValue - padding).toFloat()
                offsetX.floatValue = nx.coerceIn(0f, maxX)
                offsetY.floatValue = ny.coerceIn(0f, maxY)
                true
            } else false
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            dragging.value = false
            // snap to the nearer horizontal edge
            val targetX = if ((itemWidth.intValue / 2f) + offsetX.floatValue < (containerWidth.intValue / 2f)) 0f else (containerWidth.intValue - itemWidth.intValue - padding).toFloat()
            // With those sizes, offsetX 300 puts the item centre at 360, left of 540, so targetX
            // is 0 and dx is 300, which animates.
            val dx = Math.abs(offsetX.floatValue - targetX)
            val dt = System.currentTimeMillis() - downTime.longValue
            // A release under one pixel from its target is a tap only if it came within 200 ms of
            // the press.
            if (dx < 1f) {
                // click
                if (dt < 200) {
                    onClick()
                }
            } else {
                animating.value = true
                scope.launch {
                    val animX = Animatable(offsetX.floatValue)
                    val maxY = (containerHeight.intValue - itemHeight.intValue - padding).toFloat()
                    offsetY.floatValue = offsetY.floatValue.coerceIn(0f, maxY)
                    animX.animateTo(targetX, tween(300, easing = FastOutSlowInEasing)) {
                        offsetX.floatValue = value
                        // animating is cleared only when the value reaches its target.
                        if (value == targetValue) animating.value = false
                    }
                }
            }
            true
        }
        else -> false
    }
}
