package app.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.theme.TextStyles
import ui.theme.appColor

/** The Compose loading dialog (the view one is com.beltenor.omnienjoy.dialog.LoadingDialog). */
object LoadingDialog {
    /** A spinner with an optional message; back does not close it, onDismiss runs on a request to close. */
    @JvmStatic
    @Composable
    fun ShowLoadingDialog(msg: String? = null, onDismiss: () -> Unit = {}) {
        CommonDialog(dismissOnBackPress = false, onDismissRequest = onDismiss) {
            Column(
                Modifier.roundedBackground(12f, appColor().dialogBackground).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = appColor().primary)
                if (!msg.isNullOrEmpty()) {
                    Text(msg, Modifier.padding(top = 12.dp), color = appColor().textPrimary, style = TextStyles.body)
                }
            }
        }
    }
}
