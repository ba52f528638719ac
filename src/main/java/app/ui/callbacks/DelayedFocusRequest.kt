/*
 * Waits 100 ms, then requests focus and shows the soft keyboard, unless skipDelay is set.
 */
package app.ui.callbacks

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedFocusRequest(
    private val skipDelay: Boolean,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // When set, nothing is focused at all.
        if (skipDelay) return
        delay(100)
        focusRequester.requestFocus()
        // A null keyboardController leaves the field focused but does not open the keyboard.
        keyboardController?.show()
    }
}
