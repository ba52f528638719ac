package app.ui.callbacks

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The in-app browser's chrome client: a page's file input hands its callback to onShowFileChooser
 * (the screen keeps it and answers it from the camera or the album). kind 0 is the only one in use.
 */
internal class FullWebChromeClient(private val onShowFileChooser: (Any?) -> Unit, private val kind: Int) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        onShowFileChooser(filePathCallback)
        return true
    }
}
