package com.beltenor.omnienjoy.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBar
import app.compose.util.roundedBackground
import app.dialog.LoadingDialog
import app.dialog.showCommonDialog
import app.theme.TextStyles
import app.ui.callbacks.BackPressCallback
import app.ui.callbacks.RemoteGestureHandler
import app.ui.callbacks.SmartRemoteActions
import app.ui.callbacks.SmartRemoteMirrorAction
import app.ui.callbacks.SmartRemoteRecordAction
import app.ui.callbacks.TapGestureHandler
import app.ui.callbacks.TapGestureHandler2
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.SmartRemoteControlViewModel
import ui.theme.appColor

/**
 * Remote for the connected TV, PC or car: D-pad and OK, home and back, volume and brightness,
 * power and screen-off, screenshot (shown, then saved on the device), screen recording and
 * mirroring the device's screen to the phone. Each key press vibrates.
 */
class SmartRemoteControlActivity : BaseComponentActivity() {

    private val model: SmartRemoteControlViewModel by viewModels()

    fun getViewModel(): SmartRemoteControlViewModel = model

    override fun getScreenConfig(): SmartRemoteControlViewModel = model

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 2))
    }

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_smart_remote_control), SmartRemoteActions(this, 0))
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        DisposableEffect(Unit) { RemoteGestureHandler(this@SmartRemoteControlActivity, 0)(this) as DisposableEffectResult }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            shutDownAndBreathingPlateView()
            directionButtonsView()
            operationalKeyView()
            brightnessAndAudioControlView()
            otherControlView()
        }
        screenCapView()
        showDialog()
    }

    @Composable
    fun ColumnScope.shutDownAndBreathingPlateView() {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Key(stringResource(R.string.txt_remote_shutdown), SmartRemoteActions(this@SmartRemoteControlActivity, 6))
            Key(stringResource(R.string.txt_remote_screen_off), SmartRemoteActions(this@SmartRemoteControlActivity, 7))
            Key("?", SmartRemoteActions(this@SmartRemoteControlActivity, 5))
        }
    }

    @Composable
    fun ColumnScope.directionButtonsView() {
        // The pad shows the image of its pressed part, or the idle image.
        val look = remember { mutableStateOf<Any?>(R.drawable.svg_button_default) }
        Box(Modifier.padding(vertical = 24.dp)) {
            Image(painterResource(look.value as Int), null, Modifier.matchParentSize())
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                RemoteKey("▲", look, 8)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RemoteKey("◀", look, 9)
                    RemoteKey(stringResource(R.string.txt_remote_ok), look, 7)
                    RemoteKey("▶", look, 10)
                }
                RemoteKey("▼", look, 11)
            }
        }
    }

    @Composable
    fun ColumnScope.operationalKeyView() {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
            Key(stringResource(R.string.txt_remote_home), SmartRemoteActions(this@SmartRemoteControlActivity, 8))
            Key(stringResource(R.string.txt_remote_back), SmartRemoteActions(this@SmartRemoteControlActivity, 10))
        }
    }

    @Composable
    fun ColumnScope.brightnessAndAudioControlView() {
        Row(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalArrangement = Arrangement.SpaceAround) {
            RemoteKey(stringResource(R.string.txt_remote_brightness) + " -", remember { mutableStateOf<Any?>(Color(0x0A000000)) }, 1)
            RemoteKey(stringResource(R.string.txt_remote_brightness) + " +", remember { mutableStateOf<Any?>(Color(0x0A000000)) }, 0)
            RemoteKey(stringResource(R.string.txt_remote_volume) + " -", remember { mutableStateOf<Any?>(Color(0x0A000000)) }, 2)
            RemoteKey(stringResource(R.string.txt_remote_volume) + " +", remember { mutableStateOf<Any?>(Color(0x0A000000)) }, 3)
        }
    }

    @Composable
    fun ColumnScope.otherControlView() {
        val isRecording = model.isSmartControlRecording.collectAsState()
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
            Key(stringResource(R.string.txt_screenshot_it), SmartRemoteActions(this@SmartRemoteControlActivity, 9))
            Key(
                stringResource(if (isRecording.value) R.string.txt_remote_record_stop else R.string.txt_remote_record),
                remember(isRecording) { SmartRemoteRecordAction(this@SmartRemoteControlActivity, isRecording) }
            )
            Key(
                stringResource(R.string.txt_remote_mirror),
                remember(isRecording) { SmartRemoteMirrorAction(this@SmartRemoteControlActivity, isRecording) }
            )
        }
    }

    /** The screenshot the device sent, with save and close. */
    @Composable
    fun screenCapView() {
        val base64 = model.imgBase64Str.collectAsState().value
        if (base64.isEmpty()) return
        val bitmap = remember(base64) {
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
        Column(
            Modifier.fillMaxSize().roundedBackground(0f, appColor().background).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (bitmap != null) Image(bitmap.asImageBitmap(), null, Modifier.weight(1f).fillMaxWidth())
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                Key(stringResource(R.string.txt_cancel), SmartRemoteActions(this@SmartRemoteControlActivity, 11))
                Key(stringResource(R.string.txt_save), SmartRemoteActions(this@SmartRemoteControlActivity, 12))
            }
        }
    }

    @Composable
    fun showDialog() {
        if (model.loadingState.collectAsState().value) {
            LoadingDialog.ShowLoadingDialog(stringResource(R.string.txt_screenshot_it), SmartRemoteActions(this, 4))
        }
        if (model.isShowDialog.collectAsState().value) {
            val shutdown = model.showType.collectAsState().value == 0
            showCommonDialog(
                stringResource(if (shutdown) R.string.txt_remote_shutdown else R.string.txt_remote_screen_off),
                stringResource(if (shutdown) R.string.txt_remote_shutdown_hint else R.string.txt_remote_screen_off_hint),
                stringResource(R.string.txt_sure), stringResource(R.string.txt_cancel)
            ) { sure ->
                SmartRemoteActions(this, 2).invoke()
                if (sure) if (shutdown) model.onShutdown() else model.onLockNow()
            }
        }
        if (model.isShowHelpDialog.collectAsState().value) {
            showCommonDialog(
                stringResource(R.string.txt_smart_remote_control), stringResource(R.string.txt_smart_remote_control_desc),
                stringResource(R.string.txt_sure), bgClose = true
            ) { SmartRemoteActions(this, 1).invoke() }
        }
        if (model.isShowAudioSourceDialog.collectAsState().value) {
            showCommonDialog(
                stringResource(R.string.txt_remote_record), stringResource(R.string.txt_remote_audio_source),
                stringResource(R.string.txt_remote_audio_mic), stringResource(R.string.txt_remote_audio_system)
            ) { mic ->
                SmartRemoteActions(this, 3).invoke()
                model.onStartScreenRecord(mic)
            }
        }
    }

    /** A key whose press look and vibration come from TapGestureHandler2, which then runs [onClick]. */
    @Composable
    private fun Key(label: String, onClick: () -> Unit) {
        val look = remember { mutableStateOf<Any?>(Color(0x80FFFFFF)) }
        Box(
            Modifier.padding(6.dp).size(72.dp, 48.dp).roundedBackground(24f, look.value as Color)
                .pointerInput(Unit, TapGestureHandler2(this, look, onClick)),
            contentAlignment = Alignment.Center
        ) { Text(label, color = appColor().textPrimary, style = TextStyles.caption) }
    }

    /**
     * A key of the view model's actions through TapGestureHandler [index]: a colour look (0-3) as
     * its background, or the pad's image look (7-11) drawn under it.
     */
    @Composable
    private fun RemoteKey(label: String, look: MutableState<Any?>, index: Int) {
        val background = look.value as? Color ?: Color.Transparent
        Box(
            Modifier.padding(6.dp).size(72.dp, 48.dp).roundedBackground(24f, background)
                .pointerInput(Unit, TapGestureHandler(this, look, index)),
            contentAlignment = Alignment.Center
        ) { Text(label, color = appColor().textPrimary, style = TextStyles.caption) }
    }

    companion object {
        /** A short vibration as key-press feedback. */
        @JvmStatic
        fun vibrateDevice(context: Context) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
}
