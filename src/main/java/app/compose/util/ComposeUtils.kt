package app.compose.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import com.beltenor.common.Logger2
import ui.theme.appColor

/** A background with rounded corners, radius in dp. */
fun Modifier.roundedBackground(radius: Float, color: Color): Modifier =
    background(color, RoundedCornerShape(radius.dp))

/** A 1 dp border with rounded corners, radius in dp. */
fun Modifier.roundedBorder(radius: Float, borderColor: Color): Modifier =
    border(1.dp, borderColor, RoundedCornerShape(radius.dp))

/** Vertical space, height in dp. */
@Composable
fun verticalSpacer(height: Float) {
    Spacer(Modifier.height(height.dp))
}

/** Small helpers that screens and view models share. */
object ComposeHelpers {
    /** Vertical space, height in dp. */
    @JvmStatic
    @Composable
    fun spacer(height: Int, modifier: Modifier) {
        Spacer(modifier.height(height.dp))
    }

    /** Logs label and value as one line under the tag. */
    @JvmStatic
    fun logValue(label: String, value: Any?, tag: String) {
        Logger2.d(tag, label + value)
    }

    /** Logs a server response under the tag. */
    @JvmStatic
    fun logResponse(label: String, response: String?, tag: String) {
        Logger2.d(tag, label + response)
    }

    /** A request-data map that starts with one entry. */
    @JvmStatic
    fun newMap(key: String, value: Any?): HashMap<String, Any?> = hashMapOf(key to value)
}

/** The snack bar of a screen: icon, title (the action label) and message. */
object SnackBarView {
    /**
     * Shows the message while it is set; calls onDismiss when it times out. A message with
     * SnackbarDuration.Indefinite stays until the caller clears it.
     */
    @Composable
    fun showSnackbarHost(snackbarMessage: SnackbarData?, onDismiss: () -> Unit, modifier: Modifier?) {
        val hostState = remember { SnackbarHostState() }
        LaunchedEffect(snackbarMessage) {
            if (snackbarMessage != null) {
                hostState.showSnackbar(snackbarMessage.message, snackbarMessage.actionLabel, duration = snackbarMessage.duration)
                onDismiss()
            }
        }
        SnackbarHost(hostState, modifier ?: Modifier) {
            Row(
                Modifier.fillMaxWidth().padding(12.dp).roundedBackground(12f, appColor().toastBackground).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val icon = snackbarMessage?.iconResId ?: 0
                if (icon != 0) {
                    Image(painterResource(icon), null, Modifier.size(32.dp))
                    Spacer(Modifier.width(8.dp))
                }
                Column {
                    if (snackbarMessage?.actionLabel?.isNotEmpty() == true) {
                        Text(snackbarMessage.actionLabel, color = appColor().textPrimary, style = TextStyles.label)
                    }
                    Text(snackbarMessage?.message ?: "", color = appColor().textSecondary, style = TextStyles.itemSubtitle)
                }
            }
        }
    }
}
