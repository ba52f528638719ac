/*
 * Draws a bottom-sheet style picker over a dimmed full-screen mask, offering camera, album and
 * cancel choices under a title. Each choice, and a tap on the mask itself, is reported through
 * callback as an index paired with an AppConst action code. The caller therefore decides what each
 * action does, including hiding the window. The composable keeps no state of its own; the caller
 * shows or removes it.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.beltenor.omnienjoy.R.string as StringResources
import app.compose.util.roundedBackground
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.onClick

/**
 * title is a string resource id resolved inside the sheet, so callers pass resource values rather
 * than text.
 */
@Composable
fun PictureCheckWindow(
    callback: (Int, Int) -> Unit,
    title: Int = StringResources.txt_avatar_setting,
) {
    // The index is fixed at 0 and passed unchanged in every callback, so receivers always get 0 as
    // the first argument.
    val curIndex = 0
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColor().maskBackground)
            .onClick {
                // Tapping the mask outside the sheet counts as dismissal and sends the same code
                // as the cancel row.
                callback(curIndex, AppConst.ACTION_TYPE_DISMISS_MENU)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // align(BottomCenter) overrides the Box's TopStart content alignment, so the sheet sits at
        // the bottom edge whatever its height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .roundedBackground(radius = 16f, color = appColor().dialogBackground)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val curTitle = stringResource(title)
            Text(
                curTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 6.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = appColor().textSecondary,
                textAlign = TextAlign.Center,
            )
            // Thin dividers separate the rows; the 4dp one further down sets cancel apart from the
            // two choices.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(appColor().dividerColor)
            )
            val photograph = stringResource(StringResources.txt_photograph)
            Text(
                photograph,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .onClick {
                        // The camera and album rows differ only in the action code they send.
                        callback(curIndex, AppConst.ACTION_TYPE_CAMERA)
                    },
                style = MaterialTheme.typography.bodyLarge,
                color = appColor().textPrimary,
                textAlign = TextAlign.Center,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(appColor().dividerColor)
            )
            val check_album = stringResource(StringResources.txt_check_album)
            Text(
                check_album,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .onClick {
                        callback(curIndex, AppConst.ACTION_TYPE_ALBUM)
                    },
                style = MaterialTheme.typography.bodyLarge,
                color = appColor().textPrimary,
                textAlign = TextAlign.Center,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(appColor().dividerColor)
            )
            val txt_cancel = stringResource(StringResources.txt_cancel)
            Text(
                txt_cancel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .onClick {
                        callback(curIndex, AppConst.ACTION_TYPE_DISMISS_MENU)
                    },
                style = MaterialTheme.typography.bodyLarge,
                color = appColor().textPrimary,
                textAlign = TextAlign.Center,
            )
            // Extra space equal to the navigation bar height keeps the cancel row above the system
            // bar, with 16dp of margin on top of it.
            Spacer(modifier = Modifier.height(16.dp + getNavigationBarHeight()))
        }
    }
}
