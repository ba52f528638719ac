/*
 * Builds a square Size2 whose two sides both come from the larger of the screen's pixel width and
 * height, so rotating the screen does not change it. Equality and hash depend only on the context.
 */
package app.display

import android.content.Context
import kotlin.math.max
import t.ExitHandlerCallback

class DisplaySizeFactory(val context: Context) : ViewIds<Size2> {

    override fun createSize(callback: ExitHandlerCallback) : Size2 {
        val metrics = context.resources.displayMetrics
        val maxSize = max(metrics.widthPixels, metrics.heightPixels)
        return ConnectionListener(maxSize).let { Size2(it, it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplaySizeFactory) return false
        if (context != other.context) return false
        return true
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }

}
