package app.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.dialog.CommonDialog
import app.theme.TextStyles
import com.beltenor.omnienjoy.R.string as StringResources
import ui.theme.appColor
import ui.theme.onClick

/**
 * The app's one-line input dialog: title, optional message, the field prefilled with inputMessage
 * (cut to maxLength, with a counter when showInputNum), tips under it, and cancel / confirm. The
 * callback gets true and the text for confirm, false for cancel or back.
 */
@Composable
fun InputDialog(
    title: String,
    message: String?,
    tips: String?,
    inputMessage: String,
    hint: String,
    hintMessage: String?,
    maxLength: Int,
    maxLines: Boolean,
    showInputNum: Boolean,
    confirm: String,
    cancel: String = stringResource(StringResources.txt_cancel),
    onDismissRequest: (Boolean, String) -> Any?
) {
    var text by remember { mutableStateOf(inputMessage.take(maxLength)) }
    CommonDialog(onDismissRequest = { onDismissRequest(false, text) }) {
        Column(
            Modifier.padding(horizontal = 32.dp).widthIn(max = 360.dp).fillMaxWidth()
                .roundedBackground(16f, appColor().dialogBackground).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, color = appColor().textPrimary, style = TextStyles.dialogTitle)
            if (!message.isNullOrBlank()) {
                Text(message, Modifier.padding(top = 8.dp), color = appColor().textSecondary, style = TextStyles.body)
            }
            Box(Modifier.padding(top = 16.dp).fillMaxWidth().roundedBackground(8f, appColor().cardBackground).padding(12.dp)) {
                if (text.isEmpty()) Text(hintMessage ?: hint, color = appColor().textSecondary, style = TextStyles.body)
                BasicTextField(
                    value = text,
                    onValueChange = { if (it.length <= maxLength) text = it },
                    singleLine = !maxLines,
                    textStyle = TextStyle(color = appColor().textPrimary, fontSize = TextStyles.body.fontSize),
                    modifier = Modifier.fillMaxWidth()
                )
            }
            if (showInputNum) {
                Text("${text.length}/$maxLength", Modifier.align(Alignment.End), color = appColor().textSecondary, style = TextStyles.caption)
            }
            if (!tips.isNullOrBlank()) {
                Text(tips, Modifier.padding(top = 8.dp), color = appColor().textSecondary, style = TextStyles.caption)
            }
            Row(Modifier.padding(top = 20.dp).fillMaxWidth()) {
                InputButton(cancel, false, Modifier.weight(1f)) { onDismissRequest(false, text) }
                Box(Modifier.padding(6.dp))
                InputButton(confirm, true, Modifier.weight(1f)) { onDismissRequest(true, text) }
            }
        }
    }
}

@Composable
private fun InputButton(text: String, primary: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier.height(44.dp)
            .roundedBackground(22f, if (primary) appColor().buttonBrandPrimary else appColor().buttonSecondary)
            .onClick(callback = onClick),
        contentAlignment = Alignment.Center
    ) { Text(text, color = if (primary) appColor().onPrimary else appColor().textPrimary, style = TextStyles.label) }
}
