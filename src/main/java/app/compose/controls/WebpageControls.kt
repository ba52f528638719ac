package app.compose.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.theme.TextStyles
import app.buttons.DeviceOrUrlAction
import app.ui.callbacks.ListItemContent
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.WebpageViewModel
import ui.theme.appColor
import ui.theme.onClick

/** The address field of the web page screen. */
@Composable
fun topInputView(viewModel: WebpageViewModel) {
    TextField(
        viewModel.inputUrl.collectAsState().value, { viewModel.setInputUrl(it) },
        Modifier.fillMaxWidth().padding(16.dp), singleLine = true,
        placeholder = { Text(stringResource(R.string.txt_input_url)) }
    )
}

/** Opens the music site on the device. */
@Composable
fun miguView(viewModel: WebpageViewModel) {
    Text(
        "music.migu.cn", Modifier.padding(horizontal = 16.dp, vertical = 8.dp).onClick { viewModel.onOpenMiGu() },
        color = appColor().brandPrimary, style = TextStyles.label
    )
}

/** The default links; a tap puts the address in the field. */
@Composable
fun usefulLinks(viewModel: WebpageViewModel) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        viewModel.usefulLinks.indices.forEach { ListItemContent(viewModel, 6, viewModel.usefulLinks)(this, it) }
    }
}

/** The saved links of the chosen tab, with add and delete. */
@Composable
fun collectLinksView(viewModel: WebpageViewModel) {
    val tab = viewModel.tabCurrentIndex.collectAsState().value
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            viewModel.tabs.forEachIndexed { index, name ->
                Text(
                    name, Modifier.padding(end = 16.dp).onClick { viewModel.setTabCurrentIndex(index) },
                    color = if (index == tab) appColor().brandPrimary else appColor().textSecondary, style = TextStyles.label
                )
            }
            Text("+", Modifier.onClick { viewModel.showCollectDialog(true) }, color = appColor().brandPrimary, style = TextStyles.title)
        }
        viewModel.collectList.collectAsState().value.forEach { link ->
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    link.linkName, Modifier.weight(1f).onClick(callback = DeviceOrUrlAction(viewModel, link, 1)),
                    color = appColor().textPrimary, style = TextStyles.body
                )
                Text(stringResource(R.string.txt_delete), Modifier.onClick { viewModel.onDelete(link) }, color = appColor().error, style = TextStyles.caption)
            }
        }
    }
}

/** The touchpad button shown while the device's browser is controlled from here. */
@Composable
fun FingerMouseView(scope: BoxScope, onClick: () -> Unit) {
    with(scope) {
        Box(
            Modifier.align(Alignment.BottomEnd).padding(24.dp).size(56.dp).roundedBackground(28f, appColor().brandPrimary).onClick(callback = onClick),
            contentAlignment = Alignment.Center
        ) { Text(stringResource(R.string.txt_touchpad), color = appColor().onPrimary, style = TextStyles.caption) }
    }
}
