package app.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import app.compose.util.roundedBackground
import app.theme.TextStyles
import ui.theme.appColor
import ui.theme.onClick

/**
 * A dialog window over the whole screen, dimming what lies behind it, with the content centred;
 * with dismissOnClickOutside a tap beside the content closes it.
 */
@Composable
fun CommonDialog(
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = false,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    Dialog(
        onDismissRequest,
        DialogProperties(dismissOnBackPress, dismissOnClickOutside, usePlatformDefaultWidth = false)
    ) {
        val view = LocalView.current
        DisposableEffect(view) {
            (view.parent as? DialogWindowProvider)?.window?.setDimAmount(0.3f)
            onDispose { }
        }
        Box(
            Modifier.fillMaxSize().onClick { if (dismissOnClickOutside) onDismissRequest() },
            contentAlignment = Alignment.Center
        ) { Box(Modifier.onClick { }) { content() } }
    }
}

/**
 * The app's message dialog: title, content and a primary button (desc) with an optional second
 * one (sureBtn). The listener gets true for the primary button, false for the second button and,
 * when bgClose is set, for a tap outside or back. A confirmType other than 0 draws the primary
 * button as a warning. needTimeToClose, needCancel and needSubmit are taken as the callers pass
 * them; no caller sets the last two.
 */
@Composable
fun showCommonDialog(
    title: String,
    content: String,
    desc: String?,
    sureBtn: String? = null,
    confirmType: Int = 0,
    bgClose: Boolean = false,
    needTimeToClose: Boolean = false,
    needCancel: Boolean = false,
    needSubmit: Boolean = false,
    listener: (Boolean) -> Unit
) {
    CommonDialog(dismissOnBackPress = bgClose, dismissOnClickOutside = bgClose, onDismissRequest = { listener(false) }) {
        CommonDialog(title, content, desc, sureBtn, confirmType, listener = listener)
    }
}

/** The message card alone, for a body drawn inside a CommonDialog window the caller opens. */
@Composable
fun CommonDialog(
    title: String,
    content: String,
    desc: String?,
    sureBtn: String? = null,
    confirmType: Int = 0,
    listener: (Boolean) -> Unit
) {
    Column(
        Modifier.padding(horizontal = 32.dp).widthIn(max = 360.dp).fillMaxWidth()
            .roundedBackground(16f, appColor().dialogBackground).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (title.isNotBlank()) {
            Text(title, color = appColor().textPrimary, style = TextStyles.dialogTitle, textAlign = TextAlign.Center)
        }
        if (content.isNotBlank()) {
            Text(
                content, Modifier.padding(top = 12.dp), color = appColor().textSecondary,
                style = TextStyles.body, textAlign = TextAlign.Center
            )
        }
        Row(Modifier.padding(top = 20.dp).fillMaxWidth()) {
            if (sureBtn != null) {
                DialogButton(sureBtn, appColor().buttonSecondary, appColor().textPrimary, Modifier.weight(1f)) { listener(false) }
                Box(Modifier.padding(6.dp))
            }
            val primary = if (confirmType != 0) appColor().danger else appColor().buttonBrandPrimary
            DialogButton(desc ?: "", primary, appColor().onPrimary, Modifier.weight(1f)) { listener(true) }
        }
    }
}

@Composable
internal fun DialogButton(text: String, background: androidx.compose.ui.graphics.Color, textColor: androidx.compose.ui.graphics.Color, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier.height(44.dp).roundedBackground(22f, background).onClick(callback = onClick),
        contentAlignment = Alignment.Center
    ) { Text(text, color = textColor, style = TextStyles.label) }
}
