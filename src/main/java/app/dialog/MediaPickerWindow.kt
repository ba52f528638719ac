package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import com.beltenor.omnienjoy.R
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.onClick

/** The web page's media source sheet (the file chooser of WebViewFullActivity). */
object MediaPickerWindow {

    /**
     * Reports (confirmed, choice): (true, 1) take a photo, (true, 2) the album, (false, 0) dismissed.
     */
    @Composable
    fun MediaPickerContent(callback: (Boolean, Int) -> Any?, title: Int) {
        Box(Modifier.fillMaxSize().background(appColor().maskBackground).onClick { callback(false, 0) }) {
            Column(
                Modifier.fillMaxWidth().align(Alignment.BottomCenter)
                    .background(appColor().dialogBackground, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            ) {
                Item(stringResource(title), appColor().textSecondary) {}
                Item(stringResource(R.string.txt_photograph), appColor().textPrimary) { callback(true, 1) }
                Item(stringResource(R.string.txt_check_album), appColor().textPrimary) { callback(true, 2) }
                Item(stringResource(R.string.txt_cancel), appColor().textPrimary) { callback(false, 0) }
                Spacer(Modifier.height(16.dp + getNavigationBarHeight()))
            }
        }
    }

    @Composable
    private fun Item(text: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
        Text(
            text, Modifier.fillMaxWidth().onClick(callback = onClick).padding(12.dp),
            color = color, style = TextStyles.body, textAlign = TextAlign.Center
        )
    }
}
