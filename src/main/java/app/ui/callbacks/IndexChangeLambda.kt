package app.ui.callbacks

import android.net.Uri
import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState
import com.beltenor.omnienjoy.activity.WebViewFullActivity

/**
 * One-argument callback bound to a screen and a state; kind picks the screen.
 * 11: WebViewFullActivity's file chooser: keeps the page's callback and shows the media picker.
 */
class IndexChangeLambda(private val kind: Int, private val activity: Any?, private val state: MutableState<*>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            11 -> {
                val webActivity = activity as WebViewFullActivity
                // A chooser still open is answered first, so the page is never left waiting.
                webActivity.clearFilePathCallback()
                webActivity.filePathCallback = p1 as ValueCallback<Array<Uri>>?
                (state as MutableState<Boolean>).value = true
            }
            else -> throw IllegalArgumentException("IndexChangeLambda kind $kind")
        }
    }
}
