package app.compose.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.dialog.CommonDialog
import app.theme.TextStyles
import com.beltenor.omnienjoy.R
import ui.theme.appColor
import ui.theme.onClick

/** The dialog that holds the collect-link form; onConfirm closes it. */
@Composable
fun CollectionVaultDialogView(onConfirm: () -> Unit, content: @Composable () -> Unit) {
    CommonDialog(dismissOnClickOutside = true, onDismissRequest = onConfirm) {
        Column(Modifier.padding(horizontal = 24.dp).fillMaxWidth().roundedBackground(16f, appColor().dialogBackground).padding(20.dp)) {
            content()
        }
    }
}

/**
 * The collect-link form: the address (prefilled with link) and the tab to save it under; the
 * result gets whether it was confirmed, the address and the tab.
 */
@Composable
fun CollectInputDialog(link: String, tabs: List<String>, onResult: (Boolean, String, String) -> Unit) {
    val url = remember { mutableStateOf(link) }
    val tab = remember { mutableStateOf(tabs.first()) }
    Text(stringResource(R.string.txt_collect_link), color = appColor().textPrimary, style = TextStyles.dialogTitle)
    Text(stringResource(R.string.txt_website), Modifier.padding(top = 12.dp), color = appColor().textSecondary, style = TextStyles.caption)
    TextField(url.value, { url.value = it }, singleLine = true, placeholder = { Text(stringResource(R.string.txt_input_collect_link)) })
    Row(Modifier.padding(vertical = 12.dp)) {
        tabs.forEach { name ->
            Text(
                name, Modifier.padding(end = 12.dp).onClick { tab.value = name },
                color = if (name == tab.value) appColor().brandPrimary else appColor().textSecondary, style = TextStyles.label
            )
        }
    }
    Row(Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.txt_cancel), Modifier.weight(1f).onClick { onResult(false, url.value, tab.value) }, color = appColor().textSecondary, style = TextStyles.label)
        Text(stringResource(R.string.txt_sure), Modifier.onClick { onResult(true, url.value, tab.value) }, color = appColor().brandPrimary, style = TextStyles.label)
    }
}
