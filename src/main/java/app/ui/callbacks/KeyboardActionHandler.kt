/*
 * A callback whose factory code picks between building a disposable-effect result and reacting to
 * IME actions. Every instance shares the same nullable keyboard controller, so cleanup and
 * keyboard actions act on one controller.
 */
package app.ui.callbacks

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * 软键盘相关回调：factory=0 返回 DisposableEffect 的释放处理，其它情况在键盘动作时收起键盘。
 */
class KeyboardActionHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val factory: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (factory) {
            0 -> {
                val effectScope = p1 as DisposableEffectScope
                // The effect scope is cast but unused. The returned DisposableEffectHandler is
                // built from the same controller with code 1 and becomes the effect's result.
                return DisposableEffectHandler(keyboardController, 1)
            }

            // Factories 1 through 6 and any other value all do the same thing. A null controller
            // makes the call do nothing except return Unit.
            1 -> {
                val actionScope = p1 as KeyboardActionScope
                keyboardController?.hide()
                return Unit
            }

            2 -> {
                val actionScope = p1 as KeyboardActionScope
                keyboardController?.hide()
                return Unit
            }

            3, 4, 5, 6 -> {
                val actionScope = p1 as KeyboardActionScope
                keyboardController?.hide()
                return Unit
            }

            else -> {
                val actionScope = p1 as KeyboardActionScope
                keyboardController?.hide()
                return Unit
            }
        }

    }

}
