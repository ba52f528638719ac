package com.beltenor.omnienjoy.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialog.VersionDialog
import app.dialog.VersionDownFileDialog
import app.dialog.CommonDialog
import app.ui.callbacks.ConnectFailCountdown
import app.ui.callbacks.MainDialogActions
import app.ui.callbacks.PermissionDialogHandler
import com.beltenor.igrsota.entity.VersionData
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.entity.ConnectionDialogState
import com.beltenor.omnienjoy.entity.FileProgressState

// The main screen's dialog bodies, from the decompiled MainScreenContent, ScreenDialogLambda and
// ScreenContentLambda (kinds 2 to 4); each answer goes to PermissionDialogHandler or
// MainDialogActions under the variant those bodies passed.

/** "A file is being sent", one button. */
@Composable
fun FileProgressDialogContent(activity: MainActivity) {
    CommonDialog(
        stringResource(R.string.txt_trans_file), stringResource(R.string.txt_transfer_file_sending),
        stringResource(R.string.txt_see),
        listener = remember(activity) { PermissionDialogHandler(activity, 1) }::invoke
    )
}

/** Why the app should run in the background; the answer goes to the battery or app settings. */
@Composable
fun KeepAliveDialogContent(activity: MainActivity) {
    CommonDialog(
        stringResource(R.string.txt_permission_setting), stringResource(R.string.txt_keep_alive_hint),
        stringResource(R.string.txt_to_set), stringResource(R.string.txt_cancel),
        listener = remember(activity) { PermissionDialogHandler(activity, 5) }::invoke
    )
}

/** The overlay ("suspended window") permission that casting needs. */
@Composable
fun OverPermissionDialogContent(activity: MainActivity) {
    CommonDialog(
        stringResource(R.string.txt_permission_setting), stringResource(R.string.txt_suspended_permission),
        stringResource(R.string.txt_to_set),
        listener = remember(activity) { PermissionDialogHandler(activity, 6) }::invoke
    )
}

/** How to connect: the home screen's help. */
@Composable
fun HelpDialogContent(activity: MainActivity) {
    CommonDialog(
        stringResource(R.string.txt_help_and_feedback), stringResource(R.string.txt_check_projection_code),
        stringResource(R.string.txt_see),
        listener = { activity.viewModel.showHelpDialog(false) }
    )
}

@Composable
fun DisconnectDialogContent(title: String, activity: MainActivity, device: State<OMNIEnjoyDevice?>) {
    CommonDialog(
        stringResource(R.string.txt_disconnect), title, stringResource(R.string.txt_confirming),
        stringResource(R.string.txt_cancel),
        listener = remember(activity, device) { MainDialogActions(device, activity, 3) }
    )
}

@Composable
fun CancelSendDialogContent(title: String, activity: MainActivity, fileProgressState: State<FileProgressState>) {
    CommonDialog(
        stringResource(R.string.txt_trans_file), title, stringResource(R.string.txt_yes), stringResource(R.string.txt_no),
        listener = remember(activity, fileProgressState) { MainDialogActions(fileProgressState, activity, 4) }
    )
}

@Composable
fun SendClipboardDialogContent(activity: MainActivity, clipDataContent: State<String>) {
    CommonDialog(
        stringResource(R.string.txt_is_shar_clipboard_content_title), clipDataContent.value,
        stringResource(R.string.txt_share), stringResource(R.string.txt_cancel),
        listener = remember(activity) { PermissionDialogHandler(activity, 2) }::invoke
    )
}

@Composable
fun DiscoverVersionDialogContent(versionData: VersionData, activity: MainActivity) {
    VersionDialog(versionData, remember(activity) { PermissionDialogHandler(activity, 3) }::invoke)
}

/** The download's progress; its cancel answers variant 4 of PermissionDialogHandler. */
@Composable
fun UpdateDialogContent(versionData: VersionData, activity: MainActivity, downloadProgress: State<Float>) {
    val handler = remember(activity) { PermissionDialogHandler(activity, 4) }
    VersionDownFileDialog(versionData, downloadProgress.value) { handler.invoke(it != 0) }
}

/** A failed code or scan connect: the error's title and hint, closing itself after five seconds. */
@Composable
fun ScanErrorDialogContent(dialogState: ConnectionDialogState, activity: MainActivity) {
    val message = remember { mutableStateOf(activity.getString(R.string.txt_cancel_connect)) }
    if (!dialogState.isNeedAnim) {
        LaunchedEffect(dialogState.shouldShow) { ConnectFailCountdown(activity, message).run() }
    }
    CommonDialog(
        dialogState.titleName, dialogState.message, message.value, confirmType = dialogState.iconId,
        listener = remember(activity) { PermissionDialogHandler(activity, 7) }::invoke
    )
}
