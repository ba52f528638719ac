package com.beltenor.omnienjoy.activity

import android.content.Intent
import android.provider.Settings
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import app.compose.topbar.TitleBar
import app.dialog.showCommonDialog
import app.theme.TextStyles
import app.ui.callbacks.SmartClipboardAction
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.SmartClipboardViewModel
import ui.theme.appColor

/**
 * Smart clipboard: the switch that shares the phone's clipboard with the connected device, and
 * the one that sends it without asking. Turning sharing on without notifications allowed asks to
 * open the notification settings (request 124).
 */
class SmartClipboardActivity : BaseComponentActivity() {

    val viewModel: SmartClipboardViewModel by viewModels()

    override fun getScreenConfig(): SmartClipboardViewModel = viewModel

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_smart_clipboard)) { SmartClipboardAction(this, 0).invoke() }
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.txt_smart_clipboard_slogan), color = appColor().textSecondary, style = TextStyles.body)
            openCaseView()
        }
        if (viewModel.isShowNotification().collectAsState().value) {
            showCommonDialog(
                getString(R.string.txt_reminder), getString(R.string.txt_notification_hint),
                getString(R.string.txt_to_set), getString(R.string.txt_cancel)
            ) { toSettings ->
                SmartClipboardAction(this@SmartClipboardActivity, 1).invoke()
                if (toSettings) {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    startActivityForResult(intent, Constants.REQUEST_NOTIFICATION_EXTERNAL)
                }
            }
        }
    }

    @Composable
    fun ColumnScope.openCaseView() {
        val isOpen = viewModel.isOpenClipboard().collectAsState()
        val isAuto = viewModel.isAutoClipboard().collectAsState()
        SwitchRow(stringResource(R.string.txt_smart_clipboard), isOpen.value) { open ->
            viewModel.setIsOpenClipboard(open)
            if (open && !NotificationManagerCompat.from(this@SmartClipboardActivity).areNotificationsEnabled()) {
                viewModel.setShowNotification(true)
            }
        }
        if (isOpen.value) {
            SwitchRow(stringResource(R.string.txt_auto_clipboard), isAuto.value) { viewModel.setIsAutoClipboard(it) }
        }
    }

    @Composable
    private fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
            Switch(checked, onChange)
        }
    }
}
