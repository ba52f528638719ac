package app.util

import com.beltenor.common.AndroidUtil
import com.beltenor.common.Logger2

/** Small app-wide helpers: the foreground flag, a log line and a list copy. */
object ListUtils {
    @JvmField
    var enabled = true

    /** Whether the app is in the foreground, as AndroidUtil records it. */
    @JvmStatic
    val isForeground: Boolean
        get() = AndroidUtil.isForeground()

    @JvmStatic
    fun log(msg: String) {
        Logger2.d(msg)
    }

    @JvmStatic
    fun <T> toNewList(items: Collection<T>?): List<T> = items?.toList() ?: emptyList()
}
