/*
 * Hosts a view built by GridOrWebViewBuilder inside Compose for a WebViewFullActivity. It also
 * keeps a list of host names, URL scheme prefixes, an asset path and an address. LoadWebView
 * creates the view once and applies the URL again through ActionFunction on each update.
 */
package app.ui.callbacks

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import app.devices.ActionFunction
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.beltenor.omnienjoy.activity.WebViewFullActivity

object WebViewComposables {
val trustedHosts = arrayOf(
    "www.vendor-portal.example",
    "support.vendor-portal.example",
    "test-env.vendor-portal.example",
    "m.vendor-portal-cn.example",
    "cloud-pay.test.vendor-store.example",
    "/android_asset",
    "gw.alipayobjects.com",
    "mclient.alipay.com",
    "wx.tenpay.com",
    "weixin://",
    "alipays://",
    "mailto://",
    "tel://",
    "storage.app-service.example",
    "github.com",
    "www.apache.org",
    "opensource.org",
    "api.video-partner.example",
    "192.168.3.112",
    "portal.partner-site.example"
)

@Composable
fun LoadWebView(
    activity: WebViewFullActivity,
    url: String,
    id: Int,
    modifier: Modifier,
    onShowFileChooser:(Any?)->Unit
) {
    // Keyed on url, so it holds the same string and changes only when a new url arrives.
    val stableUrl = remember(url) { url }
    // factory runs only when the view is first created. A later url therefore reaches the existing
    // view through update, not through the builder.
    AndroidView(
        factory = {
            GridOrWebViewBuilder(stableUrl,id,activity,onShowFileChooser)(it) as View
        },
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(0.dp)),
        update = {
            ActionFunction(stableUrl,1)(it)
        })
}
}
