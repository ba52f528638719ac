package app.logging

import com.beltenor.common.Logger2

/**
 * Logs a backend answer under the caller's tag.
 */
fun logResponse(prefix: String, data: String?, tag: String) {
    Logger2.d(tag, prefix + data)
}
