/*
 * Requests focus and then shows the software keyboard at once, with no delay, as a suspend
 * function of a CoroutineScope.
 */
package app.ui.callbacks

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

internal class FocusKeyboardShow(
    private val requester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        requester.requestFocus()
        // When the controller is null, only focus is requested.
        keyboardController?.show()
    }
}
