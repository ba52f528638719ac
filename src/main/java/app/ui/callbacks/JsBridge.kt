package app.ui.callbacks

import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.Toast

class JsBridge(private val context: Context) {
    @JavascriptInterface
    fun jsAndroid(msg: String) {
        // Duration 1 is Toast.LENGTH_LONG.
        val toast = Toast.makeText(context, msg, 1)
        // Gravity 17 is Gravity.CENTER, placing the toast mid-screen.
        toast.setGravity(17, 0, 0)
        toast.show()
    }

    @JavascriptInterface
    fun onShowCarema() {
    }
}
