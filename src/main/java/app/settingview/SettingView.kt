/*
 * Renders the basic settings section: a title above one rounded, clickable card row showing a
 * device-name icon, a hint label, the current local device name and a trailing arrow. The name
 * comes from SettingViewModel's localDeviceName flow. Tapping the row runs a SettingActionHandler
 * built from the same view model with the value 1.
 */
package app.settingview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.SettingActionHandler
import app.resources.DrawableRes
import com.beltenor.omnienjoy.R.string as StringResources
import app.theme.TextStyles
import com.beltenor.omnienjoy.viewmodel.SettingViewModel
import ui.theme.appColor
import ui.theme.onClick

@Composable
fun BaseSetView(viewModel: SettingViewModel) {
    // collectAsState recomposes this view each time the flow emits a new name, so the row's
    // right-hand text stays current.
    val localDeviceName by viewModel.localDeviceName.collectAsState()
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = stringResource(StringResources.txt_basic_setting), color = appColor().textPrimary, style = TextStyles.label)
        Spacer(modifier = Modifier.height(12.dp))
        // Modifier order matters here. Clip before background gives the fill rounded corners, and
        // padding after background keeps the card colour under the padded area.
        // remember(viewModel) keeps one click handler across recompositions and rebuilds it only
        // when viewModel changes.
        Row(modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(appColor().cardBackground)
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .onClick(callback = remember(viewModel) { SettingActionHandler(viewModel, 1) }), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Image(painter = painterResource(DrawableRes.svg_device_name), contentDescription = "image description", contentScale = ContentScale.None)
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = stringResource(StringResources.txt_device_name_hint), color = appColor().textPrimary, style = TextStyles.label)
            // The weighted spacer takes all leftover width, pushing the device name and arrow to
            // the row's right end.
            Spacer(modifier = Modifier.weight(1f))
            Text(text = localDeviceName, color = appColor().textSecondary,
                style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.width(12.dp))
            Image(painter = painterResource(DrawableRes.svg_right), contentDescription = "image description", contentScale = ContentScale.None)
        }
    }
}
