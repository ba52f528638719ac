/*
 * A callback whose factory code chooses between filtering verification input and handling a dialog
 * choice. The same state object holds a TextFieldValue in one mode and a Boolean in the other, so
 * each instance must be given the state that matches its mode.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.beltenor.omnienjoy.activity.EnterVerificationActivity

/**
 * EnterVerificationActivity 的回调，按 factory 分发：
 * factory=0: 验证码输入只保留数字且最多 6 位；其它: 关闭弹窗后重试或结束页面。
 */
class VerificationCodeHandler(
    private val activity: EnterVerificationActivity,
    private val textState: MutableState<Any>,
    private val factory: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (factory) {
            0 -> {
                val newValue = p1 as TextFieldValue
                val digitsOnly = StringBuilder()
                val text = newValue.text
                val len = text.length
                var i = 0
                // Non-digit characters are dropped. For example, "12a3-45" becomes "12345".
                while (i < len) {
                    val ch = text.get(i)
                    if (Character.isDigit(ch)) {
                        digitsOnly.append(ch)
                    }
                    i++
                }
                // take(6) keeps the first six digits, so pasting "12345678" leaves "123456". The
                // cleaned value is stored in the screen config before the field state is updated.
                val limited = digitsOnly.toString().take(6)
                activity.getScreenConfig().setVerificationCode(limited)
                // The cursor is moved to the end of the cleaned text, because the old selection
                // may point past it once characters are removed.
                textState.value =
                    newValue.copy(
                        text = limited,
                        selection = TextRange(limited.length),
                    )
            }

            else -> {
                val retrySelected = p1 as Boolean
                // The Boolean flag is cleared before the choice is acted on. Retry resets the
                // stored code, and declining finishes the activity.
                textState.value = false
                if (retrySelected) {
                    activity.getScreenConfig().setVerificationCode("")
                } else {
                    activity.finish()
                }
            }
        }
    }

}
