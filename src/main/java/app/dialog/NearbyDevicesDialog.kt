package app.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.util.roundedBackground
import app.theme.TextStyles
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import ui.theme.appColor
import ui.theme.onClick

/**
 * The devices found nearby; a tap connects to one, or cancels a connect in progress, and closes
 * the list.
 */
@Composable
fun NearbyDevicesDialog(viewModel: MainViewModel) {
    val devices = viewModel.deviceData.collectAsState().value
    CommonDialog(dismissOnClickOutside = true, onDismissRequest = { viewModel.setShowNearbyDevices(0f) }) {
        Column(
            Modifier.padding(horizontal = 16.dp).fillMaxWidth()
                .roundedBackground(16f, appColor().dialogBackground).padding(16.dp)
        ) {
            Text(stringResource(R.string.txt_nearby_devices), color = appColor().textPrimary, style = TextStyles.dialogTitle)
            devices.forEach { device ->
                val connecting = device.connectState == OMNIEnjoyDevice.STATE_CODE3 ||
                    device.connectState == OMNIEnjoyDevice.STATE_CODE4 ||
                    device.connectState == OMNIEnjoyDevice.STATE_CODE5
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 12.dp).onClick {
                        viewModel.setShowNearbyDevices(0f)
                        if (connecting) viewModel.cancelConnect(device) else viewModel.onConnect(device)
                    }
                ) {
                    Text(device.devName, Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.itemTitle)
                    Text(
                        stringResource(if (connecting) R.string.txt_connecting else R.string.txt_go_connect),
                        color = appColor().textSecondary, style = TextStyles.itemSubtitle
                    )
                }
            }
        }
    }
}
