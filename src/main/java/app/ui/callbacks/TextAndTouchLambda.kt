/*
 * Compose callback shared by text fields, touch areas and size listeners; actionId picks how input
 * is cast and what valueState and sizeState hold. Id 0 passes text through
 * PhoneNumberFormatter.sanitize, and id 3 stores it as typed. Id 2 stores scale factors to a
 * 1920x1080 frame, and id 1 hands them to TouchEventUtil. Other ids store a size as height, then
 * width.
 */
package app.ui.callbacks

import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import app.text.PhoneNumberFormatter
import com.beltenor.omnienjoy.base.utils.TouchEventUtil

class TextAndTouchLambda(private val valueState: MutableState<Any?>, private val sizeState: MutableState<Any?>, private val actionId: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (actionId) {
            0 -> {
                val value = input as TextFieldValue
                val s = PhoneNumberFormatter.sanitize(value.text)
                if (s != value.text) {
                    // Move the cursor back by the number of removed characters
                    val i = value.text.length - s.length
                    // Example: if sanitize turns 5 characters into 3 with the cursor at 4, the
                    // cursor moves to 2. A cursor at 1 would become -1 and is clamped to 0.
                    val max = Math.max(0, value.selection.start - i)
                    valueState.value = TextFieldValue(s, TextRange(max))
                    sizeState.value = s
                } else {
                    valueState.value = value
                    sizeState.value = s
                }
                return Unit
            }
            1 -> {
                val event = input as MotionEvent
                // Id 1 expects both states to hold numbers, as id 2 writes them; before id 2 has
                // run on the same states, the cast fails.
                TouchEventUtil.instance.onTouchEvent(
                    event,
                    (valueState.value as Number).toFloat(),
                    (sizeState.value as Number).toFloat(),
                    false,
                    true
                )
                // Returning true marks the touch event as consumed.
                return true
            }
            2 -> {
                // Example: a 960x540 view gives factors 2.0 and 2.0; a zero width or height gives
                // Infinity.
                val size = input as IntSize
                // Scale factors from the view size to a 1920x1080 frame
                valueState.value = 1920.0F / size.width
                sizeState.value = 1080.0F / size.height
                return Unit
            }
            3 -> {
                val value = input as TextFieldValue
                valueState.value = value
                sizeState.value = value.text
                return Unit
            }
            else -> {
                val size = input as IntSize
                valueState.value = size.height
                sizeState.value = size.width
                return Unit
            }
        }
    }
}
