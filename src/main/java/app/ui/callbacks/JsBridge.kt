/*
 * Lets WebView page scripts call into the app; jsAndroid shows the page's message as a long toast
 * centred on the screen.
 */
package app.ui.callbacks

import android.content.Context
import android.view.Gravity
import android.webkit.JavascriptInterface
import android.widget.Toast

class JsBridge(private val context: Context) {
    /**
     * Only annotated methods are reachable from page scripts on API 17 and later.
     */
    @JavascriptInterface
    fun jsAndroid(msg: String) {
        val toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    @JavascriptInterface
    fun onShowCarema() {
    }
}
