/*
 * Acts as a one-argument callback whose job is fixed by the constructor. The list constructor sets
 * kind 0, and invoke then fills a LazyGridScope with one ProductTypeTabItem per entry. The URL
 * constructor sets kind 1, and invoke then turns a Context into a FrameLayout holding a configured
 * WebView. Both modes reuse the same untyped fields and cast them back in invoke, so each field
 * only holds what the chosen constructor stored.
 */
package app.ui.callbacks

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.activity.WebViewFullActivity
import com.beltenor.omnienjoy.entity.ProductTypeEntity
import com.beltenor.omnienjoy.viewmodel.MemberViewModel

// Builds either the member grid items or the full-screen WebView, depending on the constructor used.
@Suppress("UNCHECKED_CAST")
internal class GridOrWebViewBuilder : (Any?) -> Any? {
    /**
     * 0 selects the grid branch of invoke; any other value falls through to the WebView branch.
     */
    private val kind: Int
    private val data: Any?
    private val host: Any?
    private val holder: Any?
    private val mode: Int

    /**
     * stateRef must really hold an Int, because each grid item casts it to MutableState<Int>;
     * category is passed to every item as its mode.
     */
    constructor(list: List<*>, model: MemberViewModel, stateRef: MutableState<*>, category: Int) {
        kind = 0; data = list; host = model; holder = stateRef; mode = category
    }

    /**
     * onPageFinished is handed to FullWebChromeClient, not to the WebViewClient.
     */
    constructor(url: String, mode: Int, activity: WebViewFullActivity, onPageFinished: (Any?) -> Unit) {
        kind = 1; data = url; this.mode = mode; host = activity; holder = onPageFinished
    }

    /**
     * p1 must be a LazyGridScope for kind 0 and a Context otherwise, or the cast throws
     * ClassCastException. The grid branch yields the result of items, the other yields the
     * FrameLayout.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val list = data as List<*>
            (p1 as LazyGridScope).items(
                list.size,
                key = null,
                contentType = ListItemAccessor(list, 1),
                itemContent = { index -> ProductTypeTabItem(list as List<ProductTypeEntity>, host as MemberViewModel, holder as MutableState<Int>, mode)(this, index) }
            )
        }
        else -> {
            val ctx = p1 as Context
            val webView = WebView(ctx).apply {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                val url = data as String
                // JavaScript is only enabled for URLs whose host is a trusted host or one of its subdomains.
                val isTrustedHost = hostMatches(url)
                Logger2.d("_WebViewFullActivity", "LoadWebView url: $url, shouldEnableJs: $isTrustedHost")
                if (isTrustedHost) settings.javaScriptEnabled = true
                settings.userAgentString = "omnienjoy"
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                settings.setSupportMultipleWindows(true)
                settings.javaScriptCanOpenWindowsAutomatically = true
                if (isTrustedHost) addJavascriptInterface(JsBridge(ctx), "android")
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                // Mode 1 shows text at 200 percent; every other mode keeps the WebView default.
                if (mode == 1) settings.textZoom = 200
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.databaseEnabled = true
                settings.blockNetworkImage = false
                settings.loadsImagesAutomatically = true
                settings.domStorageEnabled = true
                settings.allowFileAccess = true
                settings.allowContentAccess = true
                settings.displayZoomControls = false
                scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                webViewClient = FullWebViewClient(host as WebViewFullActivity, 0)
                webChromeClient = FullWebChromeClient(holder as (Any?) -> Unit, 0)
                // With an empty URL the view is still built and returned, just with no page
                // loaded.
                if (url.isNotEmpty()) {
                    Logger2.d("_WebViewFullActivity", "Loading URL: $url")
                    loadUrl(url)
                }
            }
            val group: ViewGroup = FrameLayout(ctx)
            group.addView(webView)
            group
        }
    }

    /**
     * Only the lowercased host is compared. With the entry example.com, the host m.example.com
     * matches through the dot suffix, while notexample.com does not. A URL without a host never
     * matches, and empty entries are skipped.
     */
    private fun hostMatches(url: String): Boolean {
        val host = Uri.parse(url).host?.lowercase() ?: return false
        return WebViewComposables.trustedHosts.any {
            val trusted = it.toString().lowercase()
            trusted.isNotEmpty() && (host == trusted || host.endsWith(".$trusted"))
        }
    }
}
