package app.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import ui.theme.appColor
import ui.theme.onClick

/** One of the account's devices in the home grid: its name and an online dot; a tap connects. */
@Composable
fun MyDeviceItemView(device: MyDeviceEntity, model: MainViewModel) {
    Column(Modifier.onClick { model.useMyDevConnect(device) }, horizontalAlignment = Alignment.CenterHorizontally) {
        // online is 2 or 3 (also connected before) when the device is found nearby, 0 when not.
        Box(Modifier.size(8.dp).background(if (device.online > 0) appColor().primary else appColor().textSecondary, CircleShape))
        Text(
            device.deviceName ?: "", Modifier.padding(top = 4.dp), color = appColor().textPrimary,
            style = TextStyles.itemSubtitle, maxLines = 1, overflow = TextOverflow.Ellipsis
        )
    }
}
