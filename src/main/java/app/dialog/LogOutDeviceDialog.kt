package app.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.theme.TextStyles
import com.beltenor.omnienjoy.R
import ui.theme.appColor

/**
 * Asks whether to sign a device out of the account; content names the device.
 */
@Composable
fun LogOutDeviceDialog(dialogDismiss: () -> Unit, dialogConfirm: () -> Unit, content: @Composable () -> Unit) {
    CommonDialog(onDismissRequest = dialogDismiss) {
        Column(
            Modifier.padding(horizontal = 32.dp).widthIn(max = 360.dp).fillMaxWidth()
                .roundedBackground(16f, appColor().dialogBackground).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.txt_log_out), color = appColor().textPrimary, style = TextStyles.dialogTitle)
            Text(
                stringResource(R.string.txt_device_logout), Modifier.padding(vertical = 12.dp),
                color = appColor().textSecondary, style = TextStyles.body, textAlign = TextAlign.Center
            )
            content()
            Row(Modifier.padding(top = 20.dp).fillMaxWidth()) {
                DialogButton(stringResource(R.string.txt_cancel), appColor().buttonSecondary, appColor().textPrimary, Modifier.weight(1f), dialogDismiss)
                Box(Modifier.padding(6.dp))
                DialogButton(stringResource(R.string.txt_log_out), appColor().danger, appColor().onPrimary, Modifier.weight(1f), dialogConfirm)
            }
        }
    }
}
