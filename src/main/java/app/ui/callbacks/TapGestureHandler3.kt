/*
 * A pointer-input handler that runs a tap detector while its pointerInput block is active.
 * detectTapGestures suspends and keeps listening, so invoke does not return while the modifier
 * remains in place.
 */
package app.ui.callbacks

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import com.beltenor.omnienjoy.activity.MemberActivity
import ui.theme.ComposeCallback

/**
 * MemberActivity 中文本的点击手势处理，只处理单击。
 */
class TapGestureHandler3(
    private val adIndexState: MutableState<*>,
    private val url: AnnotatedString,
    private val activity: MemberActivity,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Only onTap is supplied, so double tap, long press and press keep the detector's
        // defaults. The ComposeCallback built with code 3 receives the shared state, the text and
        // the activity.
        detectTapGestures(
            onTap = ComposeCallback(adIndexState, url, activity, 3),
        )
    }

}
