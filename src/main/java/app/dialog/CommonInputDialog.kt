package app.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.theme.TextStyles
import ui.theme.appColor

/**
 * A dialog with one text field; callback gets (true, text) on confirm and (false, text) on cancel
 * or dismiss.
 */
object CommonInputDialog {

    @Composable
    fun InputDialog(
        title: String,
        message: String?,
        tips: String,
        inputMessage: String,
        hint: String,
        hintMessage: String?,
        maxLength: Int,
        maxLines: Boolean,
        showInputNum: Boolean,
        confirm: String,
        cancel: String,
        callback: (Boolean, String) -> Unit
    ) {
        val input = remember { mutableStateOf(inputMessage.take(maxLength)) }
        CommonDialog(onDismissRequest = { callback(false, input.value) }) {
            Column(
                Modifier.padding(horizontal = 32.dp).widthIn(max = 360.dp).fillMaxWidth()
                    .roundedBackground(16f, appColor().dialogBackground).padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(title, color = appColor().textPrimary, style = TextStyles.dialogTitle)
                if (!message.isNullOrBlank()) {
                    Text(message, Modifier.padding(top = 12.dp), color = appColor().textSecondary, style = TextStyles.body, textAlign = TextAlign.Center)
                }
                OutlinedTextField(
                    value = input.value,
                    onValueChange = { if (it.length <= maxLength) input.value = it },
                    modifier = Modifier.padding(top = 12.dp).fillMaxWidth(),
                    placeholder = { Text(hintMessage ?: hint) },
                    singleLine = !maxLines,
                    supportingText = { Text(if (showInputNum) "${input.value.length}/$maxLength" else tips) }
                )
                Row(Modifier.padding(top = 20.dp).fillMaxWidth()) {
                    DialogButton(cancel, appColor().buttonSecondary, appColor().textPrimary, Modifier.weight(1f)) { callback(false, input.value) }
                    Box(Modifier.padding(6.dp))
                    DialogButton(confirm, appColor().buttonBrandPrimary, appColor().onPrimary, Modifier.weight(1f)) { callback(true, input.value) }
                }
            }
        }
    }
}
