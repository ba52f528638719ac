/*
 * Shows the device-management screen: a header with the number of devices, a scrolling list of
 * device cards, and a confirmation dialog for logging a device out. All screen state comes from
 * the activity's view model through getScreenConfig(), as three flows: the device list, the
 * selected device and whether the dialog is showing. The list content and the dialog's confirm
 * action go to DeviceManagerAction. Each card has its own logout control, which hands the card's
 * entity to a callback.
 */
package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBarWithCastingAnimation
import app.resources.DrawableRes2 as DrawableRes
import app.resources.DrawableRes as DrawableRes2
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import com.beltenor.omnienjoy.viewmodel.MyDeviceManagerViewModel
import app.dialog.LogOutDeviceDialog
import app.ui.callbacks.DeviceManagerAction
import app.ui.callbacks.MyDeviceManagerLambda
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.onClick

/**
 * Hosts the screen inside BaseComponentActivity, which calls the ProvideTopBar and ScreenContent
 * overrides.
 */
class MyDeviceManagerActivity : BaseComponentActivity() {

    /**
     * Created lazily by the viewModels delegate and scoped to this activity, so the collected
     * state survives configuration changes.
     */
    private val viewModel: MyDeviceManagerViewModel by viewModels<MyDeviceManagerViewModel>()

    /**
     * Calls the base implementation first, then adds a title bar with the localized title and a
     * MyDeviceManagerLambda built from this activity with argument 0.
     */
    @Composable
    override fun ProvideTopBar() {
        super.ProvideTopBar()
        val title = stringResource(StringResources.txt_my_device_management)
        (TitleBarWithCastingAnimation(
            title,
            MyDeviceManagerLambda(this, 0)
        ))
    }

    /**
     * Draws the device column and, in the same Box, the logout dialog on top of it whenever the
     * view model's dialog flag is true.
     */
    @Composable
    override fun BoxScope.ScreenContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keeps the State object as well as its delegated value, because DeviceManagerAction
            // is given the State itself rather than a snapshot of the list.
            val myDevices = getScreenConfig().myDevice.collectAsState()
            val myDeviceList by myDevices
            // The count is formatted as a String, so txt_my_device_number must have a placeholder
            // that accepts one. With three devices, "3" is inserted into that string.
            Text(
                text = String.format(
                    getString(StringResources.txt_my_device_number),
                    myDeviceList.size.toString()
                ),
                color = appColor().textPrimary,
                style = MaterialTheme.typography.displayMedium
            )
            Spacer(modifier = Modifier.height(16.dp))
            // An empty list renders no LazyColumn, leaving only the header and the bottom spacer.
            if (myDeviceList.isNotEmpty()) {
                // weight(1f) makes the list take only the height left in the column, so the bottom
                // spacer stays in place below it.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = DeviceManagerAction(myDevices, this@MyDeviceManagerActivity)
                )
            }

            // Reserves bottom space equal to getNavigationBarHeight(), so the last card can scroll
            // above that area.
            Spacer(modifier = Modifier.height(getNavigationBarHeight()))
        }
        // Collected outside the Column so the dialog can read the selected device. The State is
        // passed to the confirm handler so it sees the current selection when invoked.
        val itemDevState = getScreenConfig().itemDev.collectAsState()
        val itemDev by itemDevState
        // Recomposes whenever showLogoutDialog changes. Dismiss goes through MyDeviceManagerLambda
        // with argument 1. Confirm builds a DeviceManagerAction from the activity and itemDevState
        // and invokes it with true. The body shows the selected device's name, or an empty string
        // if it has none or nothing is selected.
        if (getScreenConfig().showLogoutDialog.collectAsState().value){
            (LogOutDeviceDialog(
                dialogDismiss = MyDeviceManagerLambda(this@MyDeviceManagerActivity, 1),
                dialogConfirm = { DeviceManagerAction(this@MyDeviceManagerActivity, itemDevState)(true) },
                content = {
                    Text(
                        text = itemDev?.deviceName ?: "",
                        color = appColor().textPrimary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            ))
        }
    }

    /**
     * Draws one device card: a type icon, the name, a logout control, the last login time and the
     * model. A tap on the logout control passes this item to onLogout, and the caller decides what
     * happens next.
     */
    @Composable
    fun ItemDeviceView(item: MyDeviceEntity, onLogout: (item: MyDeviceEntity) -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = appColor().cardBackground, shape = MaterialTheme.shapes.small)
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The alias DrawableRes here refers to app.resources.DrawableRes2. Types are matched
            // by comparing actualDeviceType with each DeviceType's type value. DEV_HARMONY reuses
            // the phone icon, and any unmatched type falls back to the PC icon.
            val icon = painterResource(
                when (item.actualDeviceType) {
                    DeviceType.DEV_PC.type -> DrawableRes.icon_home_my_pc
                    DeviceType.DEV_ANDROID_PAD.type -> DrawableRes.icon_home_my_pad
                    DeviceType.DEV_IPAD.type -> DrawableRes.icon_home_my_ipad
                    DeviceType.DEV_ANDROID_PHONE.type -> DrawableRes.icon_home_my_phone
                    DeviceType.DEV_IPHONE.type -> DrawableRes.icon_home_my_iphone
                    DeviceType.DEV_HARMONY.type -> DrawableRes.icon_home_my_phone
                    DeviceType.DEV_MAC.type -> DrawableRes.icon_home_my_mac
                    DeviceType.DEV_TV.type -> DrawableRes.icon_home_my_tv
                    DeviceType.DEV_CAR.type -> DrawableRes.icon_home_my_car
                    else ->  DrawableRes.icon_home_my_pc
                }
            )
            Image(
                painter = icon,
                contentDescription = "image description",
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(56.dp),
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(
                modifier =  Modifier
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the name all the width the logout control leaves, which
                    // pushes that control to the row's end. A null name shows as empty.
                    Text(
                        text = item.deviceName ?: "",
                        modifier = Modifier.weight(1f),
                        color = appColor().textPrimary,
                        style = MaterialTheme.typography.displaySmall
                    )
                    // The whole text-and-icon row is the click target, so a tap on either part
                    // calls onLogout with this card's entity.
                    Row(
                        modifier = Modifier
                            .onClick { onLogout(item) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(StringResources.txt_log_out),
                            color = appColor().accent,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painter = painterResource(DrawableRes2.svg_logout_icon),
                            contentDescription = "image description",
                            contentScale = ContentScale.None,
                        )
                    }

                }
                Spacer(modifier = Modifier.height(4.dp))
                // loginTime is inserted as-is into txt_last_login_time, so the format string's
                // placeholder must accept that value.
                Text(
                    text = String.format(
                        getString(StringResources.txt_last_login_time),
                        item.loginTime
                    ),
                    color = appColor().textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.height(4.dp))
                // deviceModel is inserted the same way into txt_model.
                Text(
                    text = String.format(
                        getString(StringResources.txt_model),
                        item.deviceModel
                    ),
                    color = appColor().textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }

        }

    }

    /**
     * Supplies the view model as the screen config, the single source of the myDevice, itemDev and
     * showLogoutDialog flows read above.
     */
    override fun getScreenConfig() = viewModel

}
