/*
 * Builds the main Compose screen: a two-page pager switched by a bottom bar, a background image
 * chosen from connection and membership state, a file-transfer strip above the bar, and a stack of
 * dialogs. Each dialog is composed while its MainViewModel flag is set, and its dismissal clears
 * that flag through a view-model setter. Composables keep almost no state of their own; they
 * collect view-model flows and write back through its methods. Outside Compose, share intents and
 * activity results from file pickers, the picture selector and a scan screen become local file
 * paths, which are appended to viewModel.pathListString and handed to viewModel.sendFile. onCreate
 * links the view model to the activity, starts BaseServer as a foreground service and registers
 * the back and new-intent handlers before it processes the launch intent.
 */
package com.beltenor.omnienjoy.activity

import app.analytics.AnalyticsHolder
import app.analytics.AnalyticsReporter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.cast.control2.CastingStateManager
import com.beltenor.base.BaseComponentActivity
import com.beltenor.base.entity.AllConnectState
import com.beltenor.base.service.BaseServer
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.GetFilePathFromUri
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.ConnectError
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.entity.ConnectionDialogState
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import app.dialog.CommonDialog
import app.dialog.showCommonDialog
import app.ui.callbacks.DeviceRefreshCoroutine
import app.ui.callbacks.BackPressCallback2
import app.ui.callbacks.ConnectDialogBody
import app.ui.callbacks.ConnectionDialogContent
import app.ui.callbacks.ConnectionRequestContent
import app.ui.callbacks.MainPagerContent
import app.ui.callbacks.PermissionDialogHandler
import app.dialog.NearbyDevicesDialog
import app.dialog.PermissionsDialog
import app.ui.callbacks.ActivityResultConsumer
import app.ui.callbacks.ConnectingStateLogger
import app.ui.callbacks.FileProgressCountdown
import app.cast.control.PermissionManager
import app.buttons.PermissionsView
import app.resources.DrawableRes as DrawableResources
import app.resources.DrawableRes2 as ImageResources
import com.beltenor.omnienjoy.R.string as StringResources
import app.compose.util.SnackBarView
import com.luck.picture.lib.basic.PictureSelector
import app.theme.TextStyles
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.onClick
import ui.theme.onClickPressed
import app.text.TransferManager
import app.text.PhoneNumberFormatter
import app.compose.topbar.HighlightTextView
import app.compose.topbar.LinearProgressBar
import java.io.File

/**
 * Overrides the BaseComponentActivity hooks getScreenConfig, isScaffoldEnabled, ScreenContent and
 * ProvideBottomBar. Every screen element below reads from and writes to the single view model
 * rather than to fields of the activity.
 */
class MainActivity : BaseComponentActivity() {

    /**
     * The viewModels() delegate creates this on first access and scopes it to the activity, so its
     * flows survive configuration changes while remembered composition values do not.
     */
    val viewModel: MainViewModel by viewModels()

    /**
     * Hands the base class the same view model instance the composables use, so the screen state
     * has one source.
     */
    override fun getScreenConfig(): MainViewModel = viewModel

    /**
     * Returns false so the base class supplies no scaffold. This screen adds navigation-bar insets
     * itself through getNavigationBarHeight in the toast row and in the bottom bar.
     */
    override fun isScaffoldEnabled(): Boolean = false

    /**
     * Box children are drawn in emission order. MainBackground must come before MainContentArea to
     * stay underneath it, and the version-check toast composed afterwards draws on top of the
     * content. HandleMainLogic emits no UI.
     */
    @Composable
    override fun BoxScope.ScreenContent() {
        // 主逻辑处理
        HandleMainLogic()

        // 主页面背景
        MainBackground()

        // 主页面内容
        MainContentArea()

        PermissionsView(this@MainActivity, viewModel)

        // 版本检查中提示
        val isCheckMainVersion by viewModel.isMineCheckVersion.collectAsState()
        // The toast row is pinned bottom-centre and lifted by 156 dp plus the navigation bar
        // height. This keeps it clear of the bottom bar, whose own bottom padding also includes
        // that height.
        if (isCheckMainVersion) {
            Row(
                Modifier
                    .align(alignment = Alignment.BottomCenter)
                    .padding(bottom = 156.dp + getNavigationBarHeight())
                    .clip(RoundedCornerShape(8.dp))
                    .background(appColor().toastBackground)
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val infiniteTransition = rememberInfiniteTransition()
                // Spins from 0 to 360 degrees in 500 ms with linear easing and then restarts, so
                // the icon turns at 720 degrees per second. The jump from 360 back to 0 cannot be
                // seen because both angles draw the same.
                val rotationAngle by infiniteTransition.animateFloat(
                    initialValue = 0f,
                    targetValue = 360f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(
                            durationMillis = 500,
                            easing = LinearEasing
                        ),
                        repeatMode = RepeatMode.Restart
                    )
                )
                Image(
                    painter = painterResource(id = ImageResources.icon_loading_default),
                    contentDescription = "image description",
                    modifier = Modifier
                        .size(16.dp)
                        .rotate(rotationAngle),
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    stringResource(StringResources.txt_version_under_inspection),
                    style = MaterialTheme.typography.bodyLarge,
                    color = appColor().textLight
                )
            }
        }

        val isWebDismantling by viewModel.isWebExchanging.collectAsState()
        // Shown while isWebExchanging is true. The listener sets the flag back to false, and that
        // change removes the dialog on the next recomposition.
        if (isWebDismantling) {
            showCommonDialog(
                title = getString(StringResources.txt_webpage_control),
                content = "",
                desc = getString(StringResources.txt_confirming),
                listener = { viewModel.setWebExchanging(false) }
            )
        }

        // 设备连接状态弹窗
        ConnectionDialog()

        // 扫码连接失败弹窗
        showScanConnectionDialog()

        // 权限引导对话框
        val isShowPermissionGuide by viewModel.isShowPermissionDialog.collectAsState()
        if (isShowPermissionGuide) {
            PermissionsDialog(viewModel)
        }

        val clipMessage by viewModel.snackbarMessage.collectAsState()
        // The message and a callback that asks the view model to clear it are passed on each
        // recomposition; the third argument is null.
        SnackBarView.showSnackbarHost(clipMessage, { viewModel.dismissSnackbar() }, null)

        // 附近设备弹窗
        val showNearbyDevicesModal by viewModel.showNearbyDevices.collectAsState()
        // showNearbyDevices is a Float, and any value above zero shows the dialog; zero or a
        // negative value keeps it hidden.
        if (showNearbyDevicesModal > 0f) {
            NearbyDevicesDialog(viewModel)
        }

        // 文件访问权限弹窗
        val isShowFilePermission by viewModel.isShowFilePermission.collectAsState()
        if (isShowFilePermission) {
            // The listener is a remembered PermissionDialogHandler, so the same instance survives
            // recompositions and its invoke method is passed as the callback.
            showCommonDialog(
                getString(StringResources.txt_permission_setting),
                getString(StringResources.txt_open_file_access_permission),
                getString(StringResources.txt_deAuthorize),
                listener = remember { PermissionDialogHandler(this@MainActivity, 0) }::invoke
            )
        }

        // 帮助弹窗
        val isShowHelpDialog by viewModel.isShowHelpDialog.collectAsState()
        if (isShowHelpDialog) {
            // Dismissing writes false back through showHelpDialog. Every CommonDialog below
            // follows the same pattern: a flag turns it on and a setter turns it off.
            CommonDialog(onDismissRequest = { viewModel.showHelpDialog(false) }) {
                HelpDialogContent(this@MainActivity)
            }
        }

        // 发送/接收未完成，是否取消？
        val isShowCancelSendDialog = viewModel.isShowCancelSendDialog.collectAsState()
        if (isShowCancelSendDialog.value) {
            // The transfer state is collected only while this dialog is up. Its isReceiver flag
            // picks the receive or send wording of the title, and the same State is passed into
            // the content so the content keeps following updates.
            val fileProgressState = viewModel.fileProgressState.collectAsState()
            val title =
                if (fileProgressState.value.isReceiver) getString(StringResources.txt_is_cancel_receive_file)
                else getString(StringResources.txt_is_cancel_send_file)
            CommonDialog(onDismissRequest = { viewModel.showCancelSendDialog(false) }) {
                CancelSendDialogContent(title, this@MainActivity, fileProgressState)
            }
        }

        val isShowFile = viewModel.isHasFileProgressDialog.collectAsState()
        if (isShowFile.value) {
            CommonDialog(onDismissRequest = { viewModel.showHasFileProgressDialog(false) }) {
                FileProgressDialogContent(this@MainActivity)
            }
        }

        // 发送剪贴板内容弹窗
        val isShow = viewModel.isShowSendClipboardDialog.collectAsState()
        if (isShow.value) {
            val clipDataContent = viewModel.clipDataContent.collectAsState()
            CommonDialog(onDismissRequest = { viewModel.showSendClipboardDialog(false) }) {
                SendClipboardDialogContent(this@MainActivity, clipDataContent)
            }
        }

        // 断开连接弹窗
        val isShowCancel = viewModel.isShowDisconnectDialog.collectAsState()
        if (isShowCancel.value) {
            val device = viewModel.device.collectAsState()
            // The device name is formatted into the hint. String.format renders a null name as the
            // text null, which happens if the flag is set while no device is held.
            var title =
                String.format(getString(StringResources.txt_disconnect_hint), device.value?.devName)
            CommonDialog(onDismissRequest = { viewModel.showDisconnectDialog(false) }) {
                DisconnectDialogContent(title, this@MainActivity, device)
            }
        }

        // 发现新版本弹窗
        val currentVersionData = viewModel.currentVersionData.collectAsState()
        val isShowDiscoverVersionDialog = viewModel.isShowDiscoverVersionDialog.collectAsState()
        if (isShowDiscoverVersionDialog.value) {
            // The flag alone is not enough: with no version data, nothing is composed and the flag
            // stays set.
            currentVersionData.value?.let { versionData ->
                CommonDialog(onDismissRequest = { viewModel.showDiscoverVersionDialog(false) }) {
                    DiscoverVersionDialogContent(versionData, this@MainActivity)
                }
            }
        }

        // 版本下载弹窗
        val isShowUpdateDialog = viewModel.isShowUpdateDialog.collectAsState()
        if (isShowUpdateDialog.value) {
            val downloadProgress = viewModel.downloadProgress.collectAsState()
            currentVersionData.value?.let {
                // Back is disabled so the download dialog cannot be closed with the back key.
                // downloadProgress is passed as a State so the content follows progress as it
                // changes.
                CommonDialog(
                    dismissOnBackPress = false,
                    onDismissRequest = { viewModel.showUpdateDialog(false) }
                ) {
                    UpdateDialogContent(it, this@MainActivity, downloadProgress)
                }
            }
        }

        // 后台保活说明弹窗
        val keepAliveVersionDialog = viewModel.isShowKeepAliveDialog.collectAsState()
        if (keepAliveVersionDialog.value) {
            // Back is ignored here too; any other dismiss request calls
            // showKeepAliveDialog(false).
            CommonDialog(
                dismissOnBackPress = false,
                onDismissRequest = { viewModel.showKeepAliveDialog(false) }
            ) {
                KeepAliveDialogContent(this@MainActivity)
            }
        }

        val permissionBackupRestoreDialog =
            viewModel.isShowOverPermissionDialog.collectAsState()
        if (permissionBackupRestoreDialog.value) {
            CommonDialog(onDismissRequest = { viewModel.showOverPermissionDialog(false) }) {
                OverPermissionDialogContent(this@MainActivity)
            }
        }
    }

    /**
     * Maps the connection state code to one of three dialog bodies. RECONNECTING and CONNECT_HOT
     * always get their own dialog, even when no device is held. Every other code shows the general
     * body only when the code is neither IDLE nor CONNECTED and a device is held. All three bodies
     * ignore back, and any other dismiss request cancels the connection to the current device when
     * there is one.
     */
    @Composable
    fun ConnectionDialog() {
        val context = LocalContext.current

        // 收集设备信息
        val device = viewModel.device.collectAsState()

        // 设备连接状态码
        val connectingState = viewModel.connectingState.collectAsState()

        // 状态码变化时打印日志
        LaunchedEffect(connectingState.value, block = ConnectingStateLogger(connectingState))

        // 根据当前状态码获取弹窗UI配置
        val dialogState =
            rememberConnectionDialogState(state = connectingState.value.toInt())

        // The destructuring follows ConnectionDialogState's constructor order, which the
        // scan-error branch of onActivityResult also uses positionally: show flag, title, hint,
        // icon, animation flag.
        val (showDialog, title, hint, imageRes, showConnectingImage) = dialogState

        // 根据不同的连接状态展示不同的弹窗
        when {
            // Each comparison converts the code with toInt() because AllConnectState and
            // ConnectError values are compared as Int.
            connectingState.value.toInt() == AllConnectState.RECONNECTING.state -> {
                CommonDialog(
                    dismissOnBackPress = false,
                    onDismissRequest = { device.value?.let { viewModel.cancelConnect(it) } }
                ) {
                    ConnectionDialogContent(this@MainActivity, context, imageRes, showConnectingImage, device).invoke()
                }
            }

            connectingState.value.toInt() == AllConnectState.CONNECT_HOT.state -> {
                CommonDialog(
                    dismissOnBackPress = false,
                    onDismissRequest = { device.value?.let { viewModel.cancelConnect(it) } }
                ) {
                    ConnectionRequestContent(hint, imageRes, showConnectingImage, this@MainActivity, device).invoke()
                }
            }

            else -> {
                // Example: TYPE_NOT_SAME_LAN with a held device gives showDialog true, the
                // separate-network hint and the static icon. The same code with a null device
                // composes nothing.
                if (showDialog && device.value != null) {
                    CommonDialog(
                        dismissOnBackPress = false,
                        onDismissRequest = { device.value?.let { viewModel.cancelConnect(it) } }
                    ) {
                        ConnectDialogBody(
                            showConnectingImage,
                            showDialog,
                            context,
                            device,
                            this@MainActivity,
                            hint,
                            imageRes
                        ).invoke()
                    }
                }
            }
        }
    }

    // 根据连接状态码生成弹窗配置
    @Composable
    private fun rememberConnectionDialogState(state: Int): ConnectionDialogState {
        // Keyed only on the state code. The strings and the CONNECT_HOT text are captured when the
        // code takes a value and are kept until the code changes, so a device change under the
        // same code does not refresh the hotspot SSID and password.
        return remember(state) {
            // Only IDLE and CONNECTED hide the dialog. Every other value yields true, including
            // every ConnectError type and any unknown code.
            val showDialog =
                !setOf(AllConnectState.IDLE.state, AllConnectState.CONNECTED.state).contains(state)
            // Connection codes and error types share one when on the same Int, and the first
            // matching branch wins. The three in-progress codes get the loading drawable with
            // animation on. The hotspot prompt and all failures get the static drawable with
            // animation off.
            val (hint, imageRes, showConnectingImage) = when (state) {
                AllConnectState.CONNECTING.state ->
                    Triple(getString(StringResources.txt_connecting_waiting), DrawableResources.svg_loading, true)

                AllConnectState.RECONNECTING.state ->
                    Triple(getString(StringResources.txt_connecting_waiting), DrawableResources.svg_loading, true)

                AllConnectState.P2P_CONNECTING.state ->
                    Triple(getString(StringResources.txt_networking), DrawableResources.svg_loading, true)

                AllConnectState.CONNECT_HOT.state -> {
                    val device = viewModel.device.value
                    // With no device the hotspot text is empty, because the SSID and password come
                    // from the held device.
                    val text = if (device != null) {
                        String.format(getString(StringResources.txt_to_hotspot), device.devSsid, device.pwd)
                    } else {
                        ""
                    }
                    Triple(text, DrawableResources.svg_hover, false)
                }

                ConnectError.TYPE_RETRY_CONNECT_FAIL.errorType ->
                    Triple(getString(StringResources.txt_retry_connect_fail), DrawableResources.svg_hover, false)

                ConnectError.TYPE_NOT_SAME_LAN.errorType ->
                    Triple(getString(StringResources.txt_separate_network), DrawableResources.svg_hover, false)

                ConnectError.CONNECT_CAR_REFUSE.errorType ->
                    Triple(getString(StringResources.txt_car_auto_connect_fail), DrawableResources.svg_hover, false)

                // Both refusal types share the device-busy message.
                ConnectError.CONNECT_REFUSE.errorType, ConnectError.CONNECT_REFUSE_CMD0.errorType ->
                    Triple(getString(StringResources.txt_fail_device_busy), DrawableResources.svg_hover, false)

                ConnectError.TYPE_TCP_CANCEL.errorType ->
                    Triple(getString(StringResources.txt_pc_cancel_connect), DrawableResources.svg_hover, false)

                ConnectError.TYPE_P2P_CONNECT_FALSE.errorType ->
                    Triple(getString(StringResources.txt_networking_failure), DrawableResources.svg_hover, false)

                ConnectError.CONNECT_CAR_WINDOWS_IN_BACKGROUND.errorType ->
                    Triple(
                        getString(StringResources.txt_car_windows_in_background),
                        DrawableResources.svg_hover,
                        false
                    )

                else ->
                    Triple(getString(StringResources.txt_connect_false_retry), DrawableResources.svg_hover, false)
            }
            // The title is left at its default value here; only the scan-error dialogs in
            // onActivityResult supply one.
            ConnectionDialogState(
                shouldShow = showDialog,
                message = hint,
                iconId = imageRes,
                isNeedAnim = showConnectingImage
            )
        }
    }

    /**
     * Draws two optional strips above the bottom bar, each composed only while its flag is true.
     * The first is the hint shown when files arrive from a share while no device is connected. The
     * second is the live transfer strip driven by fileProgressState.
     */
    @Composable
    fun showFileProgressView2() {
        // 外部分享选中文件后的提示条
        val showShareSendView = viewModel.isShowShareSendView.collectAsState()
        // The cancel button hides the hint strip and passes an empty hint text.
        if (showShareSendView.value) {
            val fileName = viewModel.showShareSendHint.collectAsState()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFD3DAF9))
                    .padding(horizontal = 16.dp, vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    fileName.value,
                    style = MaterialTheme.typography.bodyLarge,
                    color = appColor().textPrimary,
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(12.dp))
                Box(
                    modifier = Modifier.onClickPressed(
                        backgroundColor = appColor().primary,
                        cornerRadius = 4.dp
                    ) { viewModel.showShareSendView(false, "") }
                ) {
                    Text(
                        text = stringResource(StringResources.txt_cancel),
                        modifier = Modifier.padding(
                            horizontal = 8.dp,
                            vertical = 3.dp
                        ),
                        style = MaterialTheme.typography.bodyLarge,
                        color = appColor().primary
                    )
                }
            }
        }

        val showFileProgress = viewModel.isShowFileProgressView.collectAsState()
        if (showFileProgress.value) {
            val fileProgressState = viewModel.fileProgressState.collectAsState()
            // Both states are remembered inside the if, so they reset each time the strip is
            // composed again: the dialog flag starts false and the countdown value starts at 5.
            val isShowDialog = remember { mutableStateOf(false) }
            val uploadTime = remember { mutableStateOf(5) }
            // 倒计时结束后关闭进度条
            LaunchedEffect(isShowDialog.value) {
                // The effect restarts whenever isShowDialog changes. States 1 and 3, and state 2
                // on the sending side, set the flag to true; the close icon sets it to false.
                // uploadTime is the value shown in the completed row.
                FileProgressCountdown(this@MainActivity, isShowDialog, uploadTime).countdown()
            }

            // The defaults match the in-progress look. An unrecognised progressState keeps them
            // but shows no button and no close icon, and it shows hintText, the remote-cancel
            // message, in the error colour.
            var colorProgress = Color(0xFFD3DAF9)
            var buttonTextColor = appColor().primary
            var buttonColor = appColor().buttonBackground
            var sendIconBlue = DrawableResources.svg_blue_x
            // 按钮文案
            var cancelFileName = if (fileProgressState.value.isReceiver) {
                getString(StringResources.txt_cancel_receive)
            } else {
                getString(StringResources.txt_cancel_send)
            }
            // 提示文案
            var hintText = getString(StringResources.txt_remote_cancel_send_file)
            // 是否显示按钮
            var showHasCancelHint = false
            // 是否显示关闭图标
            var isDismiss = false
            // These assignments run during composition, so colours, labels and flags are
            // recomputed from progressState on every recomposition rather than stored.
            when (fileProgressState.value.progressState) {
                // 传输中
                0 -> {
                    colorProgress = Color(0xFFD3DAF9)
                    buttonTextColor = appColor().primary
                    buttonColor = appColor().buttonBackground
                    showHasCancelHint = true
                }

                // 传输失败
                1 -> {
                    colorProgress = Color(0x26DA3B3B)
                    buttonColor = appColor().error
                    buttonTextColor = appColor().textLight
                    sendIconBlue = DrawableResources.svg_red_x
                    isShowDialog.value = true
                    // On failure a receiver gets only the receive-error text with no button. A
                    // sender gets the send-error text and a button relabelled to resend.
                    if (fileProgressState.value.isReceiver) {
                        hintText = getString(StringResources.txt_receive_file_error)
                    } else {
                        cancelFileName = getString(StringResources.txt_resend_file)
                        hintText = getString(StringResources.txt_send_file_error)
                        showHasCancelHint = true
                    }
                    isDismiss = true
                }

                // 传输完成
                2 -> {
                    colorProgress = Color(0xFFD3DAF9)
                    sendIconBlue = DrawableResources.svg_blue_x
                    if (fileProgressState.value.isReceiver) {
                        // A completed receive hides the strip at once instead of counting down.
                        // When TransferManager.isTvCompatible is true, it also opens
                        // ReceivedFileActivity as a new task with extra type set to 1. It then
                        // reports the device type with event C1009, but only if a current device
                        // exists.
                        viewModel.showFileProgressView(false)
                        if (TransferManager.isTvCompatible) {
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    ReceivedFileActivity::class.java
                                )
                                    .putExtra("type", 1)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                                AnalyticsReporter.trackDeviceType(it.devType, "C1009")
                            }
                        }
                    } else {
                        // A completed send keeps the strip visible and starts the countdown by
                        // setting the flag.
                        isShowDialog.value = true
                    }
                    isDismiss = true
                }

                // 对方取消
                3 -> {
                    colorProgress = Color(0x26DA3B3B)
                    sendIconBlue = DrawableResources.svg_red_x
                    isShowDialog.value = true
                    hintText = getString(StringResources.txt_remote_cancel_send_file)
                    isDismiss = true
                }

                else -> {}
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorProgress)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The row text is chosen from the state again. State 0 highlights the file
                    // name inside the send or receive hint, and state 2 shows the success text
                    // with the countdown. States 1 and 3, and any other value, show hintText on
                    // one ellipsized line.
                    when (fileProgressState.value.progressState) {
                        0 -> {
                            val hint = if (fileProgressState.value.isReceiver) {
                                stringResource(StringResources.txt_received_files_hint)
                            } else {
                                stringResource(StringResources.txt_send_files_hint)
                            }
                            HighlightTextView(
                                hint,
                                fileProgressState.value.fileName,
                                appColor().textSecondary,
                                appColor().textPrimary,
                                Modifier.weight(1f)
                            )
                        }

                        // The format puts uploadTime before a literal s between two escaped
                        // characters, so a value of 5 displays as 5s.
                        2 -> {
                            // 文件发送成功，显示倒计时
                            HighlightTextView(
                                stringResource(StringResources.txt_file_sent_successfully),
                                String.format("\uff08%ss\uff09", uploadTime.value),
                                appColor().textPrimary,
                                appColor().primary,
                                Modifier.weight(1f)
                            )
                        }

                        else -> {
                            Text(
                                text = hintText,
                                modifier = Modifier.weight(1f),
                                color = appColor().error,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                    // The button appears for state 0 and for a failed send. Its action is chosen
                    // by comparing its label with the resend string: a failed send calls
                    // resendFile with the current state, and anything else opens the cancel
                    // confirmation dialog.
                    if (showHasCancelHint) {
                        Spacer(Modifier.width(16.dp))
                        Box(
                            modifier = Modifier.onClickPressed(buttonColor, buttonColor, cornerRadius = 4.dp) {
                                if (cancelFileName == getString(StringResources.txt_resend_file)) {
                                    viewModel.resendFile(fileProgressState.value)
                                } else {
                                    viewModel.showCancelSendDialog(true)
                                }
                            }
                        ) {
                            Text(
                                text = cancelFileName,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                color = buttonTextColor,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                    // The close icon appears for states 1, 2 and 3. Tapping it clears the
                    // countdown flag and hides the strip.
                    if (isDismiss) {
                        Spacer(Modifier.width(16.dp))
                        Image(
                            painter = painterResource(id = sendIconBlue),
                            contentDescription = "image description",
                            modifier = Modifier.onClick {
                                isShowDialog.value = false
                                viewModel.showFileProgressView(false)
                            },
                            contentScale = ContentScale.None
                        )
                    }
                }
                // In every state, the bar draws fileProgressState.progress as a 2 dp line under
                // the row.
                LinearProgressBar(
                    fileProgressState.value.progress,
                    progressBarColor = appColor().primary,
                    progressBackgroundColor = appColor().progressTrack,
                    thickness = 2.dp
                )
            }
        }
    }

    /**
     * Emits nothing. It forwards isCheckMain to onCheckMainChanged on first composition and again
     * on every change of the flag.
     */
    @Composable
    fun HandleMainLogic() {
        val isCheckMain = viewModel.isCheckMain.collectAsState()
        LaunchedEffect(isCheckMain.value) {
            viewModel.onCheckMainChanged(isCheckMain.value)
        }
    }

    /**
     * Handles share intents. ACTION_SEND_MULTIPLE reads a Uri list from EXTRA_STREAM and
     * ACTION_SEND reads a single Uri; any other action, or a null intent, does nothing. Each Uri
     * is resolved to a filesystem path, and unresolvable or missing files are skipped. Files under
     * the gallery data directory named in the path check are first copied into the external cache.
     * If any path remains, it is sent at once when a device is connected; otherwise the hint strip
     * shows the file count. If none remain, a path-error toast appears.
     */
    fun handleExternalIntent(intent: Intent?) {
        Logger2.e("_MainActivity", "外部分享uri action= " + intent?.action)
        // 多个文件
        if (intent?.action == Intent.ACTION_SEND_MULTIPLE) {
            val imageUris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            Logger2.e("_MainActivity", "外部分享uri uris= $imageUris")
            val imagePath = arrayListOf<String>()
            // A null list ends the method silently, without the error toast.
            if (imageUris != null) {
                // return@forEach skips only the current Uri. An exception while checking or
                // copying one file is printed, and the loop moves on to the next.
                imageUris.forEach { uri ->
                    val path = GetFilePathFromUri.getPath(this, uri) ?: return@forEach
                    try {
                        val file = File(path)
                        if (file.exists()) {
                            Logger2.e(
                                "_MainActivity", """
                                         uri=$uri
                                         path=$path
                                         file=$file
                                         """.trimIndent()
                            )
                            // 图库私有目录下的文件先复制到缓存目录
                            if (path.contains("Android/data/com.miui.gallery")) {
                                // The copy keeps the original file name under the external cache
                                // directory, and that cache path is the one sent.
                                val newFilePath =
                                    externalCacheDir?.absolutePath + File.separator + file.name
                                GetFilePathFromUri.copyFile(this, uri, File(newFilePath))
                                imagePath.add(newFilePath)
                                // This activity only appends to pathListString, from shares and
                                // picker results alike.
                                viewModel.pathListString.add(path)
                            } else {
                                imagePath.add(path)
                                viewModel.pathListString.add(path)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Example: three shared Uris, of which one does not resolve and one no longer
                // exists, leave one path. With no device connected, the strip shows
                // txt_checked_files formatted with 1.
                if (imagePath.isNotEmpty()) {
                    val currentDevice = OMNIEnjoyCast.INSTANCE.currentDevice
                    // 已连接设备时直接发送，否则显示发送提示条
                    if (currentDevice != null) {
                        viewModel.sendFile(imagePath)
                    } else {
                        viewModel.showShareSendView(
                            true,
                            String.format(
                                getString(StringResources.txt_checked_files),
                                imagePath.size
                            )
                        )
                    }
                    // Sends that come from a share are tracked with 3; sends from the pickers in
                    // onActivityResult are tracked with 1.
                    AnalyticsReporter.trackC1000(3)
                } else {
                    viewModel.showToast(StringResources.txt_file_path_error)
                }
            }
        } else if (intent?.action == Intent.ACTION_SEND) {
            // 单个文件
            val imageUri = intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM)
            Logger2.e("_MainActivity", "外部分享uri  uri= $imageUri")
            val imagePath = arrayListOf<String>()
            // A null Uri or an unresolved path ends the method silently. A resolved path whose
            // file is missing falls through to the toast.
            if (imageUri != null) {
                val path = GetFilePathFromUri.getPath(this, imageUri)
                if (path != null) {
                    // Here sending and the toast sit inside the try, so an exception from sendFile
                    // is also caught and printed.
                    try {
                        val file = File(path)
                        if (file.exists()) {
                            Logger2.e(
                                "_MainActivity", """
                                         uri=$imageUri
                                         path=$path
                                         file=$file
                                         """.trimIndent()
                            )
                            if (path.contains("Android/data/com.miui.gallery")) {
                                val newFilePath =
                                    externalCacheDir?.absolutePath + File.separator + file.name
                                GetFilePathFromUri.copyFile(
                                    this,
                                    imageUri,
                                    File(newFilePath)
                                )
                                imagePath.add(newFilePath)
                                viewModel.pathListString.add(newFilePath)
                            } else {
                                imagePath.add(path)
                                viewModel.pathListString.add(path)
                            }
                        }

                        if (imagePath.isNotEmpty()) {
                            val currentDevice = OMNIEnjoyCast.INSTANCE.currentDevice
                            // 已连接设备时直接发送，否则显示发送提示条
                            if (currentDevice != null) {
                                viewModel.sendFile(imagePath)
                            } else {
                                viewModel.showShareSendView(
                                    true,
                                    String.format(
                                        getString(StringResources.txt_checked_files),
                                        imagePath.size
                                    )
                                )
                            }
                            AnalyticsReporter.trackC1000(3)
                        } else {
                            viewModel.showToast(StringResources.txt_file_path_error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * setActivity runs right after super.onCreate, so the view model already has the activity when
     * handleExternalIntent and updateVersion call into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setActivity(this)
        // 启动服务
        val serviceIntent = Intent(this, BaseServer::class.java)
        // Started with startForegroundService, which on the platform obliges the service to call
        // startForeground shortly afterwards.
        startForegroundService(serviceIntent)

        // Example: with no signed-in user the H1001 event gets "N" as its last argument; otherwise
        // it gets "Y".
        val loggedIn = if (AnalyticsHolder.session().currentUser() == null) "N" else "Y"
        AnalyticsReporter.trackEventWithFromType("H1001", "1", loggedIn)

        // A second back within 2 s stops BaseServer and exits, or goes home while casting.
        onBackPressedDispatcher.addCallback(this, BackPressCallback2(1, this))
        // Intents that arrive while the activity is already running go to this listener. Only the
        // launch intent is handled directly, on the next line.
        addOnNewIntentListener(ActivityResultConsumer(0, this))
        handleExternalIntent(intent)
        viewModel.updateVersion(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Logger2.d("_MainActivity", "MainViewModel onPause")
    }

    override fun onResume() {
        super.onResume()
        // Permission observation is refreshed on every resume, since grants can change in system
        // settings while the activity is in the background.
        PermissionManager.instance.observePermission()
        Logger2.d("_MainActivity", "MainViewModel onResume")
        viewModel.onResume()
    }

    /**
     * Dispatches on request code. Most branches ignore resultCode and act on whether data is
     * present; only the picture-selector branch requires RESULT_OK. The early returns inside
     * branches leave the whole method, and nothing follows the when.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d(
            "startActivityIfNeeded",
            "MainViewModel requestCode:" + requestCode + ",resultCode:" + resultCode
        )
        when (requestCode) {
            104 -> {
                PermissionManager.instance.dispatchResult()
            }

            // The power-request flag is cleared whatever the result.
            10078 ->
                viewModel.isRequestPower = false

            Constants.REQUEST_OVERLAY_PERMISSION -> {
                CastingStateManager.instance.onPermissionResult(0, this)
            }

            // onRequestPermissionsResult repeats these three steps for the runtime permission:
            // hide the file-permission dialog, refresh CastingStateManager, then re-check
            // permission before sending.
            Constants.REQUEST_MANAGE_ALL_FILES_PERMISSION -> {
                viewModel.setShowFilePermission(false)
                CastingStateManager.instance.refreshShowFiles(false)
                viewModel.sendFileCheckPermission()
            }

            // 扫码连接结果
            Constants.REQUEST_CODE_SCAN -> {
                // The pending QR code is cleared before the result is read, so it is reset even
                // when data is null.
                viewModel.setQrCodeNum("")
                if (data != null) {
                    val errorCode = data.getIntExtra("errorCode", 0)
                    Logger2.d("_MainActivity", "errorCode:$errorCode")
                    // errorCode defaults to 0 when missing. Code 1 shows the code-error dialog,
                    // code 2 the separate-network dialog and code 3 only a toast; any other value
                    // shows nothing. The dialogs appear through scanErrorDialog in
                    // showScanConnectionDialog.
                    when (errorCode) {
                        1 -> viewModel.setShowScanErrorDialog(
                            ConnectionDialogState(
                                true,
                                getString(StringResources.txt_connect_code_error),
                                getString(StringResources.txt_connect_code_error_hint),
                                DrawableResources.svg_hover,
                                false
                            )
                        )

                        2 -> viewModel.setShowScanErrorDialog(
                            ConnectionDialogState(
                                true,
                                getString(StringResources.txt_connection_fail),
                                getString(StringResources.txt_separate_network),
                                DrawableResources.svg_hover,
                                false
                            )
                        )

                        3 -> PhoneNumberFormatter.showToast(getString(StringResources.txt_connect_fail_network), this)
                    }
                }
            }

            1006 -> {
                if (data != null) {
                    // A missing Uri or an unresolvable path returns from onActivityResult. An
                    // existing file is opened with PhoneNumberFormatter.openFile.
                    val uri: Uri = data.data ?: return
                    Logger2.d("_MainActivity", "REQUEST_SHOW_FILE uri:" + uri)
                    val path = GetFilePathFromUri.getPath(this, uri) ?: return
                    try {
                        val file = File(path)
                        if (file.exists()) {
                            Logger2.d(
                                "_MainActivity", """
                             uri=$uri
                             path=$path
                             file=$file
                             """.trimIndent()
                            )
                            PhoneNumberFormatter.openFile(this, path)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            1007 -> {
                // 是否已忽略电池优化
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                // Asks PowerManager whether this package is exempt from battery optimisation and
                // logs the answer.
                val isEnable =
                    powerManager.isIgnoringBatteryOptimizations(AppConfigure.getContext().packageName)
                Logger2.d("_MainActivity", "MainViewModel isEnable:$isEnable")
                AndroidUtil.isHuaweiOrHonor()
            }

            // 图片选择结果
            1008 -> {
                Logger2.e("_MainActivity", "pictureSelector realPath：1008")
                // Only a RESULT_OK result from the picture selector is read. Each selected item's
                // realPath is used directly as a file path, without Uri resolution.
                if (resultCode == RESULT_OK) {
                    try {
                        val selectList = PictureSelector.obtainSelectorList(data)
                        val arrayListFile = ArrayList<File>()
                        val imagePath = arrayListOf<String>()
                        for (media in selectList) {
                            val realPath = media.realPath
                            Logger2.e("_MainActivity", "pictureSelector realPath= $realPath")
                            try {
                                val file = File(realPath)
                                if (file.exists()) {
                                    Logger2.e(
                                        "_MainActivity", """
                                             StartActivityForResult  npath=$realPath
                                             file=$file
                                             """.trimIndent()
                                    )
                                    arrayListFile.add(file)
                                    imagePath.add(realPath)
                                    viewModel.pathListString.add(realPath)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // If the selection is non-empty but no file exists, the path-error toast
                        // is shown.
                        if (arrayListFile.isNotEmpty()) {
                            viewModel.sendFile(imagePath)
                            AnalyticsReporter.trackC1000(1)
                        } else {
                            viewModel.showToast(StringResources.txt_file_path_error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // 文件选择结果
            1009 -> {
                // A multi-select result arrives in clipData and a single pick arrives in data.
                // Items with a null Uri or an unresolved path are skipped.
                if (data != null) {
                    val imagePath = arrayListOf<String>()
                    val tiramisuFiles = ArrayList<File>()
                    try {
                        val clipData = data.clipData
                        if (clipData != null) {
                            for (i in 0 until clipData.itemCount) {
                                val uri = clipData.getItemAt(i).uri
                                if (uri != null) {
                                    Logger2.e("_MainActivity", "StartActivityForResult 1 uri=$uri")
                                    val path = GetFilePathFromUri.getPath(this, uri) ?: continue
                                    try {
                                        val file = File(path)
                                        if (file.exists()) {
                                            Logger2.e(
                                                "_MainActivity", """
                                             StartActivityForResult StartActivityForResult uri=$uri
                                             path=$path
                                             file=$file
                                             """.trimIndent()
                                            )
                                            tiramisuFiles.add(file)
                                            imagePath.add(path)
                                            viewModel.pathListString.add(path)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } else {
                            // 单个文件
                            val uri = data.data ?: return
                            Logger2.d("_MainActivity", "ActivityForResult 2 uri=$uri")
                            val path = GetFilePathFromUri.getPath(this, uri)
                            Logger2.d("_MainActivity", "ActivityForResult 3 path=$path")
                            // For a single pick, a null path fails the non-null assertion and the
                            // outer catch prints the error, so no toast appears. An empty path
                            // skips straight to the toast.
                            if (path!!.isNotEmpty()) {
                                try {
                                    val file = File(path)
                                    if (file.exists()) {
                                        Logger2.e(
                                            "_MainActivity", """
                                 TransferDiscoverActivity 单个 uri=$uri
                                 path=$path
                                 file=$file
                                 """.trimIndent()
                                        )
                                        tiramisuFiles.add(file)
                                        imagePath.add(path)
                                        viewModel.pathListString.add(path)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        // Files are sent and tracked with 1 only when at least one file exists.
                        if (tiramisuFiles.isNotEmpty()) {
                            viewModel.sendFile(imagePath)
                            AnalyticsReporter.trackC1000(1)
                        } else {
                            viewModel.showToast(StringResources.txt_file_path_error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // 文件权限
            122 -> {
                // Request code 122 repeats the manage-all-files steps from onActivityResult,
                // whatever grantResults holds.
                viewModel.setShowFilePermission(false)
                CastingStateManager.instance.refreshShowFiles(false)
                viewModel.sendFileCheckPermission()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        viewModel.onWindowFocusChanged(hasFocus)
    }

    /**
     * Picks the full-screen background. showImage is remembered, starts as ic_main_bg and is
     * written during composition. With a device held, the main page shows nothing for a car device
     * and ic_main_bg for any other device, while the second page leaves the previous value in
     * place. With no device, the main page shows ic_main_bg. The second page then shows the VIP
     * background when the member list is non-empty, and ic_launcher_bg otherwise.
     */
    @Composable
    fun MainBackground() {
        // 是否处于主页
        val isCheckMain = viewModel.isCheckMain.collectAsState()

        // 会员信息
        val memberEntity = viewModel.memberEntity.collectAsState()

        // 当前设备
        val device = viewModel.device.collectAsState()

        // 背景图资源ID，0 表示不显示
        val showImage = remember { mutableIntStateOf(ImageResources.ic_main_bg) }

        device.value?.let {
            // 主页状态下车机设备不显示背景图
            if (isCheckMain.value) {
                if (it.devType == DeviceType.DEV_CAR.type) {
                    showImage.intValue = 0
                } else {
                    showImage.intValue = ImageResources.ic_main_bg
                }
            } else {
                memberEntity.value?.members?.size
            }
        } ?: run {
            // 未连接设备时根据状态显示默认背景图
            if (isCheckMain.value) {
                showImage.intValue = ImageResources.ic_main_bg
            } else {
                // Example: a null member entity or a null list counts as 0 members, so the
                // launcher background is chosen.
                val memberNum = memberEntity.value?.members?.size ?: 0
                showImage.intValue = if (memberNum > 0) {
                    // 会员背景图
                    ImageResources.icon_mine_vip_bg
                } else {
                    ImageResources.ic_launcher_bg
                }
            }
        }
        // The guard keeps the 0 marker away from painterResource, which needs a real resource id.
        if (showImage.intValue != 0) {
            Image(
                painter = painterResource(id = showImage.intValue),
                contentDescription = "main background",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth
            )
        }
    }

    // 主内容区域
    @Composable
    fun MainContentArea() {
        // The pager takes weight 1 and fills the remaining height, so the transfer strip and the
        // bottom bar sit below it at their natural heights.
        Column(modifier = Modifier.fillMaxSize()) {
            val pages = listOf(0, 1)
            // pages holds the keys 0 and 1, and the pager's key lambda maps each index to its
            // entry, so each page keeps a fixed identity.
            val pagerState = rememberPagerState(pageCount = app.ui.callbacks.ListSizeGetter(pages, 1))
            // 根据主页状态切换页面
            val isCheckMain = viewModel.isCheckMain.collectAsState()
            // User scrolling is disabled, so this effect alone moves the pager: true animates to
            // page 0 and false to page 1. It also runs on first composition.
            LaunchedEffect(isCheckMain.value) {
                if (isCheckMain.value) {
                    pagerState.animateScrollToPage(0)
                } else {
                    pagerState.animateScrollToPage(1)
                }
            }

            // The account's devices (the home page's my-devices list) are asked for once signed in.
            val isLogin = viewModel.isLogin.collectAsState()
            // Runs on first composition and again on every login change, each time with the same
            // State object.
            LaunchedEffect(isLogin.value) { DeviceRefreshCoroutine(this@MainActivity, isLogin)() }

            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .graphicsLayer {
                        scaleX = 1f
                        scaleY = 1f
                    },
                userScrollEnabled = false,
                reverseLayout = false,
                key = { pages[it] }
            ) { page ->
                MainPagerContent(pagerState, this@Column, this@MainActivity).invoke(this, page)
            }

            // 文件传送进度
            showFileProgressView2()

            // 底部切换按钮
            ProvideBottomBar()
        }
    }

    /**
     * This overrides the base hook, but the bar is composed here inside MainContentArea, below the
     * transfer strip. The left tab sets isCheckMain to true and the right tab sets it to false.
     * Icons and label colours swap on that flag, so exactly one tab looks selected.
     */
    @Composable
    override fun ProvideBottomBar() {
        val isCheckMain = viewModel.isCheckMain.collectAsState()
        // The shadow's spot colour is fully transparent, so only the grey ambient shadow shows.
        // The bottom padding adds the navigation bar height so the labels sit above the navigation
        // bar.
        Row(
            modifier = Modifier
                .shadow(12.dp, ambientColor = Color(0xFF666666), spotColor = Color(0x00000000))
                .fillMaxWidth()
                .background(appColor().bottomBarBackground)
                .padding(
                    top = 7.dp,
                    bottom = 7.dp + getNavigationBarHeight()
                ),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                Modifier.onClick { viewModel.setCheckMain(true) },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Image(
                    painter = painterResource(id = if (isCheckMain.value) DrawableResources.svg_main_home_selected else DrawableResources.svg_main_home_default),
                    contentDescription = "主页按钮",
                    modifier = Modifier.size(36.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    stringResource(StringResources.txt_wireless_intelligent_connection),
                    style = TextStyles.caption,
                    color = if (isCheckMain.value) appColor().textPrimary else appColor().textSecondary
                )
            }
            Column(
                Modifier.onClick { viewModel.setCheckMain(false) },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Image(
                    painter = painterResource(id = if (isCheckMain.value) DrawableResources.svg_main_personal_default else DrawableResources.svg_main_personal_selected),
                    contentDescription = "我的按钮",
                    modifier = Modifier.size(36.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    stringResource(StringResources.txt_mime),
                    style = TextStyles.caption,
                    color = if (isCheckMain.value) appColor().textSecondary else appColor().textPrimary
                )
            }
        }
    }

    /**
     * Shows the scan-failure dialog while scanErrorDialog holds a state; the scan branch of
     * onActivityResult sets that state for error codes 1 and 2. Dismissing writes null, which
     * hides the dialog.
     */
    @Composable
    fun showScanConnectionDialog() {
        val dialogState = viewModel.scanErrorDialog.collectAsState().value
        if (dialogState != null) {
            CommonDialog(
                dismissOnBackPress = false,
                onDismissRequest = { viewModel.setShowScanErrorDialog(null) }
            ) {
                ScanErrorDialogContent(dialogState, this@MainActivity)
            }
        }
    }
}
