/*
 * Toggles the soft keyboard from a boolean state: true hides it at once, while false waits 100 ms,
 * requests focus and then shows it.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun KeyboardFocusEffect(
    keyboardController: SoftwareKeyboardController?,
    focusRequester: FocusRequester,
    showKeyboard: State<Boolean>,
) {
    if (showKeyboard.value) {
        keyboardController?.hide()
    } else {
        delay(100)
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}
