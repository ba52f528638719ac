package app.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.theme.TextStyles
import ui.theme.appColor
import ui.theme.onClick

/**
 * The payment-method window of the member screen: WeChat Pay ("Wx") or Alipay ("Alipay") goes to
 * onCheck; a tap beside it or back goes to onDismiss.
 */
@Composable
fun PayCheckDialog(title: String, onDismiss: () -> Unit, onCheck: (String) -> Unit) {
    CommonDialog(dismissOnClickOutside = true, onDismissRequest = onDismiss) {
        Column(
            Modifier.padding(horizontal = 32.dp).fillMaxWidth()
                .roundedBackground(16f, appColor().dialogBackground).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, color = appColor().textPrimary, style = TextStyles.dialogTitle)
            PayTypeRow("WeChat Pay") { onCheck("Wx") }
            PayTypeRow("Alipay") { onCheck("Alipay") }
        }
    }
}

@Composable
private fun PayTypeRow(text: String, onClick: () -> Unit) {
    Box(
        Modifier.padding(top = 12.dp).fillMaxWidth().height(48.dp)
            .roundedBackground(8f, appColor().cardBackground).onClick(callback = onClick),
        contentAlignment = Alignment.Center
    ) { Text(text, color = appColor().textPrimary, style = TextStyles.label) }
}
