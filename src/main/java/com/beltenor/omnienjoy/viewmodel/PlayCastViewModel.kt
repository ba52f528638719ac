/*
 * Backs the cast playback screen by keeping its UI state in StateFlows and turning user actions
 * into calls on the OMNIEnjoyCast singleton. On creation it registers itself for brightness and
 * volume reports and enables control of the current device. Screenshots need setPlayView first:
 * onScreenCap puts the captured bitmap in bitmapCap, and onSaveImg writes it out and clears it.
 * Recording runs as a pair: onStartScreenRecord creates a cache file and starts the muxer, and
 * onStopScreenRecord stops it, waits for data and copies the file into the shared DCIM/OMNIEnjoy
 * folder.
 */
package com.beltenor.omnienjoy.viewmodel

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.theme.BaseViewModel
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.common.PreferenceUtils
import com.beltenor.common.ScreenshotUtils
import com.beltenor.medialib.MP4MuxerManager
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IBrightnessAndVolumeCallBack
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.SmartControlTypeEnum
import com.beltenor.omnienjoy.base.view.CastPlayView
import app.devices.DeviceState
import com.beltenor.omnienjoy.R.string as AppStrings
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Both brightness and volume reports from the callback interface go through showSeekBar, so they
 * share one progress value.
 */
class PlayCastViewModel : BaseViewModel(), IBrightnessAndVolumeCallBack {

    /**
     * Always set together with isShowDialog by showDialog; the caller chooses what the number
     * means.
     */
    private val _showType = MutableStateFlow(0)
    val showType: StateFlow<Int> = _showType.asStateFlow()

    private val _isShowDialog = MutableStateFlow(false)
    val isShowDialog: StateFlow<Boolean> = _isShowDialog.asStateFlow()

    //音源设置
    private val _isShowAudioSourceDialog = MutableStateFlow(false)
    val isShowAudioSourceDialog: StateFlow<Boolean> = _isShowAudioSourceDialog.asStateFlow()

    //本地音量
    private val _isVolume = MutableStateFlow(false)
    val isVolume: StateFlow<Boolean> = _isVolume.asStateFlow()

    private val _isShowSeekBar = MutableStateFlow(false)
    val isShowSeekBar: StateFlow<Boolean> = _isShowSeekBar.asStateFlow()

    /**
     * Holds the last value passed to showSeekBar, which for callbacks is the reported brightness
     * or volume level.
     */
    private val _progress = MutableStateFlow(0)
    val progress: StateFlow<Int> = _progress.asStateFlow()

    /**
     * Read straight from DeviceState, so this ViewModel neither owns nor changes it.
     */
    val device = DeviceState.selectedDeviceFlow

    private val _bitmapCap = MutableStateFlow<Bitmap?>(null)
    val bitmapCap: StateFlow<Bitmap?> = _bitmapCap.asStateFlow()

    /**
     * Must be set through setPlayView before onScreenCap; while it is null, a screenshot request
     * does nothing and gives no feedback.
     */
    private val _playView = MutableStateFlow<CastPlayView?>(null)
    val playView: StateFlow<CastPlayView?> = _playView.asStateFlow()

    //录屏倒计时
    private val _isCountdown = MutableStateFlow(false)
    val isCountdown: StateFlow<Boolean> = _isCountdown.asStateFlow()

    /**
     * Turned on by onStartScreenRecord and off by onStopScreenRecord; setScreenRecording changes
     * it without touching the muxer.
     */
    private val _isScreenRecord = MutableStateFlow(false)
    val isScreenRecording: StateFlow<Boolean> = _isScreenRecord.asStateFlow()


    /**
     * With no current device, nothing is enabled. A stored "control_mode" of 1, which is also the
     * default when none is stored, maps to mode 2; any other stored value maps to mode 3.
     */
    init {
        OMNIEnjoyCast.INSTANCE.setBrightnessAndVolumeCallBack(this)
        viewModelScope.launch {
            val device = OMNIEnjoyCast.INSTANCE.currentDevice
            device?.let {
                val mode =
                    if (PreferenceUtils.getInt("control_mode", 1) == 1) {
                        2
                    } else {
                        3
                    }
                OMNIEnjoyCast.INSTANCE.enableControl(device, mode);
            }
        }
    }


    /**
     * Calling it with no arguments hides the dialog and resets the type to 0.
     */
    fun showDialog(show: Boolean = false, type: Int = 0) {
        _isShowDialog.value = show
        _showType.value = type
    }


    /**
     * The second argument is the progress value written to progress, not a type.
     */
    fun showSeekBar(show: Boolean, type: Int = 0) {
        _progress.value = type
        _isShowSeekBar.value = show
    }


    /**
     * Devices with system permission get a smart-control back command once their version passes
     * the gate below; devices without it fall back to OMNIEnjoyCast.onHome. With no current
     * device, nothing happens.
     */
    fun onBack() {
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        device?.let {
            if (device.isSysPermission == 1) {
                // Each device type has its own minimum version. A PC at verCode 299 or a Mac at 34
                // gets the "version low" toast and no command; a PC at 300 passes. Other device
                // types are never blocked here.
                if (((device.devType == DeviceType.DEV_PC.type) && (device.verCode < 300)) ||
                    ((device.devType == DeviceType.DEV_TV.type) && (device.verCode < 230)) ||
                    ((device.devType == DeviceType.DEV_MAC.type) && (device.verCode < 35))
                ) {
                    showToast(AppStrings.txt_rmote_version_low)
                    return
                }
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_BACK.type)
            } else {
                OMNIEnjoyCast.INSTANCE.onHome()
            }
        }

    }

    override fun onBrightnessValue(value: Int) {
        showSeekBar(true, value)
    }

    /**
     * Applies the same permission and version gate as onBack and differs only in the smart-control
     * type it sends.
     */
    fun onHome() {
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        device?.let {
            if (device.isSysPermission == 1) {
                if (((device.devType == DeviceType.DEV_PC.type) && (device.verCode < 300)) ||
                    ((device.devType == DeviceType.DEV_TV.type) && (device.verCode < 230)) ||
                    ((device.devType == DeviceType.DEV_MAC.type) && (device.verCode < 35))
                ) {
                    showToast(AppStrings.txt_rmote_version_low)
                    return
                }
                OMNIEnjoyCast.INSTANCE.onSmartControl(SmartControlTypeEnum.SMART_CONTROL_HOME.type)
            } else {
                OMNIEnjoyCast.INSTANCE.onHome()
            }
        }
    }


    fun onKeyboard() {
        OMNIEnjoyCast.INSTANCE.onKeyboard()
    }


    /**
     * Logs an analytics event for the device type first, then sends the screen-off command; with
     * no device, neither happens.
     */
    fun onLockNow() {
        viewModelScope.launch {
            val device = OMNIEnjoyCast.INSTANCE.currentDevice
            device?.let {
                AnalyticsReporter.trackDeviceError(it.devType, "T1009", "")
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_SCREEN_OFF.type
                )
            }
        }
    }


    /**
     * Sends multitask mode 0 with no permission or version check, unlike onMultiTaskingWin, which
     * uses mode 1 only as its fallback.
     */
    fun onMultiTaskingAlt() {
        OMNIEnjoyCast.INSTANCE.onMultiTask(0)
    }


    /**
     * With system permission it applies the same version gate as onBack before sending the
     * multitask smart control.
     */
    fun onMultiTaskingWin() {
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        device?.let {
            if (device.isSysPermission == 1) {
                if (((device.devType == DeviceType.DEV_PC.type) && (device.verCode < 300)) ||
                    ((device.devType == DeviceType.DEV_TV.type) && (device.verCode < 230)) ||
                    ((device.devType == DeviceType.DEV_MAC.type) && (device.verCode < 35))
                ) {
                    showToast(AppStrings.txt_rmote_version_low)
                    return
                }
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_MULTI_TASK.type
                )
            } else {
                OMNIEnjoyCast.INSTANCE.onMultiTask(1)
            }
        }
    }


    /**
     * Saves a PNG named after the current millisecond under an "OMNIEnjoy" folder, shows a toast
     * for the result, and then clears bitmapCap whether or not the save worked.
     */
    fun onSaveImg(bitmap: Bitmap) {
        val ok = ScreenshotUtils.saveBitmap(
            AppConfigure.getApplicationContext(),
            bitmap,
            "OMNIEnjoy",
            "screenshot_${System.currentTimeMillis()}.png"
        )

        showToast(
            if (ok) AppStrings.txt_screenshot_saved_successfully
            else AppStrings.txt_screenshot_saved_failed
        )
        setBitmapCap(null)
    }

    /**
     * The capture result arrives asynchronously through the callback. Success publishes the bitmap
     * for onSaveImg to use, and failure shows a toast and clears any earlier bitmap.
     */
    fun onScreenCap() {
        viewModelScope.launch {
            val surfaceView = _playView.value?.getmPlayViewSurface()
            surfaceView?.let {
                ScreenshotUtils.captureSurfaceView(
                    surfaceView,
                    object : ScreenshotUtils.BitmapCallback {
                        override fun onBitmapReady(bm: Bitmap) {
                            setBitmapCap(bm)
                        }

                        override fun onFailure(error: String?) {
                            L.d(TAG, "onFailure error:${error}")
                            showToast(AppStrings.txt_failed_screenshot)
                            setBitmapCap(null)
                        }
                    })
            }
        }

    }

    /**
     * Reports the same analytics event as onLockNow before sending the shutdown command.
     */
    fun onShutdown() {
        viewModelScope.launch {
            val device = OMNIEnjoyCast.INSTANCE.currentDevice
            device?.let {
                AnalyticsReporter.trackDeviceError(it.devType, "T1009", "")
                OMNIEnjoyCast.INSTANCE.onSmartControl(
                    SmartControlTypeEnum.SMART_CONTROL_SHUTDOWN.type
                )
            }
        }
    }

    //录屏保存路径
    companion object {

        private const val TAG = "PlayCastViewModel"
        /**
         * Kept in the companion, so every instance shares it; onStartScreenRecord sets it and
         * onStopScreenRecord reads it.
         */
        var finalPath: File? = null
    }

    /**
     * Inserts a MediaStore row marked IS_PENDING=1 so the entry stays hidden while bytes are
     * copied, then sets it to 0 to publish it. Times are milliseconds divided by 1000 because
     * these columns hold seconds. RELATIVE_PATH places the video in DCIM/OMNIEnjoy.
     */
    private fun saveVideoToGallery(file: File) {
        val resolver = AppConfigure.getApplicationContext().contentResolver

        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            put(
                MediaStore.Video.Media.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + "OMNIEnjoy"
            )
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }

        // 显式使用 VOLUME_EXTERNAL_PRIMARY
        val contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        try {
            val item = resolver.insert(contentUri, values)
            // The cache file is kept when no row could be created.
            if (item == null) {
                L.d(TAG, "MediaStore insert returned null")
                return
            }

            resolver.openOutputStream(item)?.use { output ->
                FileInputStream(file).use { input ->
                    input.copyTo(output)
                }
            }

            values.clear()
            values.put(MediaStore.Video.Media.IS_PENDING, 0)
            resolver.update(item, values, null, null)

            L.d(TAG, "MediaStore insert success: $item")
            // The cache copy is removed only after the row has been published.
            file.delete()
        } catch (e: Exception) {
            // If any step throws, the media scanner is asked to index the cache file at its
            // current path instead, and that file is left where it is.
            L.d(TAG, "MediaStore insert failed: ${e.message}")
            MediaScannerConnection.scanFile(
                AppConfigure.getApplicationContext(),
                arrayOf(file.absolutePath),
                arrayOf("video/mp4")
            ) { path, uri ->
                L.d(TAG, "scan completed: path=$path, uri=$uri")
            }
        }
    }

    /**
     * Clears the countdown flag, marks recording on, and creates the next file in
     * externalCacheDir/screen_record under a millisecond-stamped name.
     */
    fun onStartScreenRecord() {
        viewModelScope.launch {
            setCountdown(false)
            _isScreenRecord.value = true
            val folder = File(AppConfigure.getApplicationContext().externalCacheDir, "screen_record")
            if (!folder.exists()) {
                folder.mkdirs()
            }
            finalPath =
                File(folder, "screenRecord_${System.currentTimeMillis()}.mp4")
            finalPath?.let {
                if(!it.exists()){
                    it.createNewFile()
                }
                L.d(TAG, "finalPath:${it.exists()}")
                MP4MuxerManager.getInstance().startRecord(it.path, true)
                // Asks the source for an IDR frame, one that can be decoded without earlier
                // frames, right after the muxer starts.
                OMNIEnjoyCast.INSTANCE.requestIDR();
            }

        }

    }

    fun requestIDR() {
        OMNIEnjoyCast.INSTANCE.requestIDR()
    }

    /**
     * Stops the muxer first. Only Mac and PC devices also get the record-stop smart control, and
     * the "saved to DCIM" toast appears before the copy has run.
     */
    fun onStopScreenRecord() {
        viewModelScope.launch {
            MP4MuxerManager.getInstance().stopRecord()
            _isScreenRecord.value = false
            val device = OMNIEnjoyCast.INSTANCE.currentDevice
            device?.let {
                if ((device.devType == DeviceType.DEV_MAC.type)
                    || (device.devType == DeviceType.DEV_PC.type)
                ) {
                    OMNIEnjoyCast.INSTANCE.onSmartControl(
                        SmartControlTypeEnum.SMART_CONTROL_SCREEN_RECORD_STOP.type
                    )
                }
            }
            showToast(AppStrings.txt_screen_record_save_is_dcim)
            finalPath?.let { file ->
                // 等待文件写入刷新完成
                var retryCount = 0
                // Polls at most 30 times with 100 ms between tries, about 3 seconds, until the
                // file is non-empty; a file still empty after that is never copied.
                while (file.length() == 0L && retryCount < 30) {
                    kotlinx.coroutines.delay(100)
                    retryCount++
                }
                L.d(TAG, "screen record file ready: exists=${file.exists()}, size=${file.length()}")

                if (file.exists() && file.length() > 0) {
                    saveVideoToGallery(file)
                }
            }
        }
    }


    /**
     * Goes through the same showSeekBar path as brightness, so progress does not record which of
     * the two sent the value.
     */
    override fun onVolumeValue(value: Int) {
        showSeekBar(true, value)
    }

    fun setBitmapCap(bitmap: Bitmap?) {
        _bitmapCap.value = bitmap
    }

    /**
     * onStartScreenRecord always resets this to false when recording starts.
     */
    fun setCountdown(b: Boolean) {
        _isCountdown.value = b
    }

    fun setPlayView(view: CastPlayView?) {
        _playView.value = view
    }

    fun setScreenRecording(b: Boolean) {
        _isScreenRecord.value = b
    }

    fun setVolume(b: Boolean) {
        _isVolume.value = b
    }

    fun showAudioSourceDialog(b: Boolean) {
        _isShowAudioSourceDialog.value = b
    }

    /**
     * Runs in a coroutine and stops the cast only when a current device exists.
     */
    fun stopCast() {
        viewModelScope.launch {
            val device = OMNIEnjoyCast.INSTANCE.currentDevice
            device?.let {
                OMNIEnjoyCast.INSTANCE.stopCast(device);
            }
        }
    }

}
