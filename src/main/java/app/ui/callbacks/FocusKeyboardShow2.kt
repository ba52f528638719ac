/*
 * Waits 100 ms, then requests focus from the given requester and shows the soft keyboard if a
 * controller is present.
 */
package app.ui.callbacks

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun FocusKeyboardShow2(focusRequester: FocusRequester, keyboardController: SoftwareKeyboardController?) {
    delay(100)
    focusRequester.requestFocus()
    keyboardController?.show()
}
