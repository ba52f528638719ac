package dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.dialog.CommonDialog
import ui.theme.appColor

/** A dialog holding the given buttons; a tap beside it or back closes it through callback. */
@Composable
fun showDialog(callback: () -> Unit, dialogContent: @Composable () -> Unit) {
    CommonDialog(dismissOnClickOutside = true, onDismissRequest = callback) {
        Column(
            Modifier.padding(horizontal = 32.dp).fillMaxWidth().roundedBackground(16f, appColor().dialogBackground).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) { dialogContent() }
    }
}
