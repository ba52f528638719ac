/*
 * Installs tap detection on a pointer input scope and forwards each tap's offset to a
 * LinkClickHandler of kind 0, which reads the shared layout state when the tap arrives.
 */
package app.dialog

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

class TextTapHandler(
    val state: MutableState<TextLayoutResult?>,
    val text: AnnotatedString,
    val context: Context
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = LinkClickHandler(state, text, context, 0))
    }
}
