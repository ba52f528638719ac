/*
 * Starts tap detection on a pointer-input scope. Each tap goes to a ComposeCallback built with the
 * shared state, the annotated text, the launcher activity and mode 2.
 */
package app.ui.callbacks

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import ui.theme.ComposeCallback
import com.beltenor.omnienjoy.activity.LauncherActivity

/**
 * 点按手势的回调
 */
class TapGestureHandler4(private val stateHolder: MutableState<*>,private val annotatedText: AnnotatedString,private val launcher: LauncherActivity) : PointerInputEventHandler {
    /**
     * detectTapGestures keeps suspending until the pointer-input block is cancelled.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = ComposeCallback(stateHolder, annotatedText, launcher, 2)
        )
    }

}
