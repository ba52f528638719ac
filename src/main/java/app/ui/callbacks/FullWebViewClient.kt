package app.ui.callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.WebViewFullActivity

/**
 * The in-app browser's client: http(s) pages stay in the WebView, any other scheme (weixin://,
 * alipays://, tel:, mailto:) goes to the app that handles it. kind 0 is the only one in use.
 */
internal class FullWebViewClient(private val activity: WebViewFullActivity, private val kind: Int) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())))
        } catch (e: ActivityNotFoundException) {
            Logger2.e("_WebViewFullActivity", "no app for $uri")
        }
        return true
    }
}
