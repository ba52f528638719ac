/*
 * Hands the text and this cast instance to clipboardCopy inside a GlobalScope coroutine on the
 * main dispatcher, so the caller returns before the copy runs.
 */
package com.beltenor.cast.base

import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal fun OMNIEnjoyCastImpl.Clipboard(text: String) {
    GlobalScope.launch(Dispatchers.Main) {
        clipboardCopy(this@Clipboard, text)
    }
}
