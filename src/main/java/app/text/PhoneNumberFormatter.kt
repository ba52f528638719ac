package app.text

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import com.beltenor.common.Logger2
import java.io.File

/** Text-field filters, toasts and opening a received file. */
object PhoneNumberFormatter {
    /** Characters that a device name may not hold (emoji and symbols), as SetDeviceNameDialog filters them. */
    private val EMOJI = Regex(
        "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udc00-\ud83e\udfff]|[0-\u007F][\u20D0-\u20FF]|[\u0080-\u00FF]"
    )

    /** The digits of a phone number or code input. */
    @JvmStatic
    fun format(text: String): String = text.filter { it in '0'..'9' }

    /** A device name without emoji and symbols. */
    @JvmStatic
    fun sanitize(text: String): String = EMOJI.replace(text, "")

    @JvmStatic
    fun showToast(message: String?, context: Context) {
        val appContext = context.applicationContext ?: context
        Handler(Looper.getMainLooper()).post { Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showToast(context: Context, message: String?) = showToast(message, context)

    @JvmStatic
    fun showShortToast(message: String?, context: Context) = showToast(message, context)

    @JvmStatic
    fun showMessage(message: String?, context: Context) = showToast(message, context)

    /** Opens a received file in an app that views its type. */
    @JvmStatic
    fun openFile(context: Context, path: String) {
        val file = File(path)
        val extension = file.extension.lowercase()
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        try {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.e("PhoneNumberFormatter", "openFile $path: $e")
        } catch (e: IllegalArgumentException) {
            Logger2.e("PhoneNumberFormatter", "openFile $path: $e")
        }
    }
}
