package app.cast.control2

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.analytics.MediaOpener
import app.text.PhoneNumberFormatter
import com.beltenor.omnienjoy.utils.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app-wide cast state the main screen and the device screens share: whether the phone's screen
 * is being cast, a web exchange runs, the file-permission prompt shows, and the clipboard switches;
 * and the cast and file-picking actions the home cards start.
 */
class CastingStateManager private constructor() {

    private val castingState = MutableStateFlow(false)
    val isCasting: StateFlow<Boolean> = castingState.asStateFlow()

    private val webExchangingState = MutableStateFlow(false)
    val isWebExchanging: StateFlow<Boolean> = webExchangingState.asStateFlow()

    val showFilePermissionState = MutableStateFlow(false)
    val isShowFilePermission: StateFlow<Boolean> = showFilePermissionState.asStateFlow()

    val smartClipboardState = MutableStateFlow(false)
    val isOpenClipboard: StateFlow<Boolean> = smartClipboardState.asStateFlow()

    val hidePopWindowState = MutableStateFlow(false)
    val isAutoClipboard: StateFlow<Boolean> = hidePopWindowState.asStateFlow()

    fun setWebExchanging(exchanging: Boolean) {
        webExchangingState.value = exchanging
    }

    fun refreshShowFiles(show: Boolean) {
        showFilePermissionState.value = show
    }

    /** Casts the phone's screen to the connected device; type 0 is the screen, 3 a web page. */
    fun startCast(type: Int, context: Context) {
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        if (device == null) {
            PhoneNumberFormatter.showToast(context.getString(R.string.txt_connect_device_tips), context)
            return
        }
        OMNIEnjoyCast.INSTANCE.startCast(device)
        castingState.value = true
    }

    /** A lost connection ends the cast with it. */
    fun updateConnectState(connected: Boolean) {
        if (!connected) castingState.value = false
    }

    fun stopCast2() {
        OMNIEnjoyCast.INSTANCE.stopCast(OMNIEnjoyCast.INSTANCE.currentDevice)
        castingState.value = false
    }

    fun startReceiver(type: Int, context: Context) = startCast(type, context)

    fun closeReceiver() = stopCast2()

    /** Back from the overlay-permission screen (request 1002): the cast it was asked for goes on. */
    fun onPermissionResult(type: Int, context: Context) = startCast(type, context)

    /**
     * Picks files to send: 1 from the album (PictureSelector, result 1008), 2 any files from the
     * file manager (result 1009).
     */
    fun sendFiles(type: Int, context: Context) {
        if (OMNIEnjoyCast.INSTANCE.currentDevice == null) {
            PhoneNumberFormatter.showToast(context.getString(R.string.txt_connect_device_tips), context)
            return
        }
        if (type == 1) {
            PictureSelector.create(context as Activity).openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(1008)
        } else {
            MediaOpener.openFileManager(1009, context)
        }
    }

    /**
     * Quick projection: 0 casts the screen; 1 (album) and 2 (document) cast it and let the user
     * pick the picture or document to open on it (result 1006).
     */
    fun startProjection(type: Int, context: Context) {
        startCast(type, context)
        if (type == 0 || OMNIEnjoyCast.INSTANCE.currentDevice == null) return
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (type == 1) "image/*" else "*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        (context as Activity).startActivityForResult(intent, 1006)
    }

    companion object {
        @JvmField
        val instance = CastingStateManager()
    }
}
