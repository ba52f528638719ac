/*
 * Implements a one-argument function whose behaviour is chosen by type. With 0 it is a predicate
 * that tests a device against str. With any other value it loads str into a WebView taken from the
 * first child of a FrameLayout, and returns Unit.
 */
package app.devices

import android.text.TextUtils
import android.webkit.WebView
import android.widget.FrameLayout
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import org.apache.commons.lang3.StringUtils

class ActionFunction(val str: String, val type: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(type) {
            0 -> {
                val device = p1 as OMNIEnjoyDevice
                // The first non-empty identifier decides the match: a device with an id is
                // compared only by id, even when its mac or name equals str.
                return if(StringUtils.isEmpty(device.devId)) {
                    if(StringUtils.isEmpty(device.devMac)) {
                        str == device.devName
                    } else {
                        device.devMac == str
                    }
                } else {
                    device.devId == str
                }
            }

            else -> {
                val parent = (p1 as FrameLayout).getChildAt(0)
                // If the first child is not a WebView, or str is empty, nothing is loaded but Unit
                // is still returned.
                val webView = if (parent is WebView) parent else null
                webView?.also {
                    if (!TextUtils.isEmpty(str)) {
                        it.loadUrl(str)
                    }
                }
                return Unit
            }
        }

    }
}
