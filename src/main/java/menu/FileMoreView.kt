package menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.compose.util.roundedBackground
import app.theme.TextStyles
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.entity.FileMoreType
import ui.theme.appColor
import ui.theme.onClick

/**
 * The more menu of one file, placed at the tapped icon's height (location, in px from the top):
 * rename, add to the wall and delete, or only delete for a wall picture (isGallery). A tap beside
 * it reports TYPE_IDLE.
 */
@Composable
fun fileMoreView(isGallery: Boolean, callback: (FileMoreType) -> Unit, location: Int) {
    val top = with(LocalDensity.current) { location.toDp() }
    Popup(onDismissRequest = { callback(FileMoreType.TYPE_IDLE) }, properties = PopupProperties(focusable = true)) {
        Box(Modifier.fillMaxSize().onClick { callback(FileMoreType.TYPE_IDLE) }, contentAlignment = Alignment.TopEnd) {
            Column(Modifier.padding(top = top, end = 16.dp).width(160.dp).roundedBackground(12f, appColor().dialogBackground)) {
                if (!isGallery) {
                    Item(stringResource(R.string.txt_file_renaming)) { callback(FileMoreType.TYPE_RENAME) }
                    Item(stringResource(R.string.txt_add_in_wall)) { callback(FileMoreType.TYPE_JOIN_WALL) }
                }
                Item(stringResource(R.string.txt_delete)) { callback(FileMoreType.TYPE_DELETE) }
            }
        }
    }
}

@Composable
private fun Item(text: String, onClick: () -> Unit) {
    Text(text, Modifier.padding(16.dp).onClick(callback = onClick), color = appColor().textPrimary, style = TextStyles.body)
}
