package com.beltenor.omnienjoy.activity

import android.view.Gravity
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.dialog.LoadingDialog
import app.dialog.showCommonDialog
import app.ui.callbacks.LoadingCallbackImpl
import app.ui.callbacks.PlayCastAction
import app.ui.callbacks.PlayCastCountdownCoroutine
import app.ui.callbacks.PlayCastDeviceAction
import app.ui.callbacks.PlayViewCallback
import app.ui.callbacks.ScreenRecordCountdownCoroutine
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.view.CastPlayView
import com.beltenor.omnienjoy.viewmodel.PlayCastViewModel
import ui.theme.appColor
import kotlin.math.roundToInt

/**
 * Plays the cast the peer sends to this phone: its frames (VideoManage queue 10002, or the KCP
 * decoder) are drawn by a CastPlayView, with the peer's keys (back, home, tasks), screenshot,
 * screen recording after a 3-2-1 countdown, brightness and volume of the peer, and stop. Started
 * with the extras isSystem (the peer takes touches and keys), screenWidth and screenHeight.
 */
class PlayCastActivity : BaseComponentActivity() {

    val viewModel: PlayCastViewModel by viewModels()

    override fun getScreenConfig(): PlayCastViewModel = viewModel

    override fun isScaffoldEnabled(): Boolean = false

    private val isSystem: Boolean get() = intent.getBooleanExtra("isSystem", false)

    @Composable
    override fun BoxScope.ScreenContent() {
        val width = remember { mutableStateOf(0) }
        val height = remember { mutableStateOf(0) }
        AndroidView(factory = { context ->
            CastPlayView(context).apply {
                keepScreenOn = true
                PlayViewCallback(this@PlayCastActivity, 0)(this)
                setDecoderConfig(true)
                setShowTextureView(false)
                gravity = Gravity.CENTER
                setRemoteScreenSize(intent.getIntExtra("screenWidth", 1920), intent.getIntExtra("screenHeight", 1080))
                setOnLoadingCallback(LoadingCallbackImpl(this@PlayCastActivity, width, height))
            }
        }, Modifier.fillMaxSize())
        DisposableEffect(Unit) { PlayViewCallback(this@PlayCastActivity, 1)(this) as DisposableEffectResult }

        val recording = viewModel.isScreenRecording.collectAsState()
        val countdownOn = viewModel.isCountdown.collectAsState()
        val countdown = remember { mutableIntStateOf(0) }
        LaunchedEffect(countdownOn.value) { PlayCastCountdownCoroutine(countdownOn, countdown).run() }
        LaunchedEffect(countdownOn.value, countdown.intValue) {
            ScreenRecordCountdownCoroutine(this@PlayCastActivity, countdownOn, countdown).run()
        }
        if (countdownOn.value && countdown.intValue > 0) {
            Text("${countdown.intValue}", Modifier.align(Alignment.Center), color = appColor().onPrimary, fontSize = 64.sp)
        }

        val device = viewModel.device.collectAsState()
        val control = if (isSystem) null else PlayCastAction(9, this@PlayCastActivity)
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth()) {
            if (viewModel.isShowSeekBar.collectAsState().value) {
                Slider(viewModel.progress.collectAsState().value / 100f, { viewModel.showSeekBar(true, (it * 100).roundToInt()) }, Modifier.padding(horizontal = 24.dp),
                    onValueChangeFinished = PlayCastAction(14, this@PlayCastActivity))
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                CastButton(R.string.txt_back, control ?: PlayCastAction(1, this@PlayCastActivity))
                CastButton(R.string.txt_home, control ?: PlayCastAction(3, this@PlayCastActivity))
                CastButton(R.string.txt_multitasking, control ?: PlayCastAction(4, this@PlayCastActivity))
                CastButton(R.string.txt_screenshot_it, PlayCastAction(5, this@PlayCastActivity))
                CastButton(R.string.txt_screen_record, { PlayCastDeviceAction(recording, this@PlayCastActivity, 2).invoke() })
                CastButton(R.string.txt_brightness, control ?: PlayCastAction(6, this@PlayCastActivity))
                CastButton(R.string.txt_volume, control ?: PlayCastAction(7, this@PlayCastActivity))
                CastButton(R.string.txt_power_off, { PlayCastDeviceAction(device, this@PlayCastActivity, 0).invoke() })
                CastButton(R.string.txt_breathing_plate, { PlayCastDeviceAction(device, this@PlayCastActivity, 1).invoke() })
                CastButton(R.string.txt_stop_screen, PlayCastAction(0, this@PlayCastActivity))
            }
        }

        if (viewModel.loadingState.collectAsState().value) {
            LoadingDialog.ShowLoadingDialog(onDismiss = PlayCastAction(15, this@PlayCastActivity))
        }
        viewModel.bitmapCap.collectAsState().value?.let { bitmap ->
            Column(Modifier.align(Alignment.Center).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Image(bitmap.asImageBitmap(), null, Modifier.fillMaxWidth(0.6f))
                Row {
                    CastButton(R.string.txt_save, { viewModel.onSaveImg(bitmap) })
                    CastButton(R.string.txt_cancel, PlayCastAction(13, this@PlayCastActivity))
                }
            }
        }
        if (viewModel.isShowAudioSourceDialog.collectAsState().value) {
            // Mac and PC peers ask where the recording's sound plays first; the countdown follows.
            showCommonDialog(
                stringResource(R.string.txt_audio_source), "", stringResource(R.string.txt_local),
                stringResource(R.string.txt_remote_device)
            ) { local ->
                OMNIEnjoyCast.INSTANCE.requestAudioFlow(local)
                PlayCastAction(12, this@PlayCastActivity).invoke()
                viewModel.setCountdown(true)
            }
        }
        if (viewModel.isShowDialog.collectAsState().value) {
            // Type 0: the peer is shut down, 1: its screen is off; the button does the same to it.
            val shutdown = viewModel.showType.collectAsState().value == 0
            showCommonDialog(
                stringResource(R.string.txt_smart_remote_control),
                stringResource(if (shutdown) R.string.txt_smart_control_shutdown_hint else R.string.txt_smart_control_screen_off_hint),
                stringResource(if (shutdown) R.string.txt_power_off else R.string.txt_breathing_plate),
                bgClose = true
            ) { confirmed ->
                if (confirmed) if (shutdown) viewModel.onShutdown() else viewModel.onLockNow()
                PlayCastAction(11, this@PlayCastActivity).invoke()
            }
        }
    }

    @Composable
    private fun CastButton(text: Int, onClick: () -> Unit) {
        TextButton(onClick) { Text(stringResource(text), color = appColor().onPrimary, fontSize = 12.sp) }
    }
}
