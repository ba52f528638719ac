package util

import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

/** The MIME type of a file path by its extension, or null when the extension is unknown. */
fun String.getFileMimeType(): String? =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(substringAfterLast('.', "").lowercase(Locale.ROOT))

/** The size of the file at this path for the file list, e.g. "512B", "1.5KB", "2.0MB". */
fun String.formatFileSize(): String {
    val size = File(this).length().toDouble()
    val units = arrayOf("B", "KB", "MB", "GB")
    var value = size
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return if (unit == 0) "${size.toLong()}B" else String.format(Locale.ROOT, "%.1f%s", value, units[unit])
}
