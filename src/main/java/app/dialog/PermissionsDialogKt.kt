/*
 * Shows a full-screen modal sheet that lists permission and radio states taken from the view
 * model's permissionData flow. PermissionsDialog collects that list as Compose state, so each new
 * emission recomposes the rows. For each entry it renders a PermissionItem and hands the tap
 * callback a ListItemAction built from the entry, the view model and its index. PermissionItem
 * turns perType, isPer and isOpen into an icon, a title, a description and a status pair. The
 * close icon calls showPermissionDialog(false) on the same view model.
 */
package app.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.DrawableRes
import com.beltenor.omnienjoy.R.string as StringResources
import app.theme.TextStyles
import com.beltenor.omnienjoy.entity.PermissionEntity
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.onClick
import app.ui.callbacks.ListItemAction

/**
 * Takes all of its data and its close action from the view model; it holds no local state of its
 * own.
 */
@Composable
fun PermissionsDialog(viewModel: MainViewModel) {
    // This box fills the screen with the scrim colour and has an empty click handler, so a tap on
    // the backdrop runs no action.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColor().scrim)
            .onClick { },
        contentAlignment = Alignment.TopStart
    ) {

        // The card is aligned BottomCenter inside the full-screen box, so it sits at the bottom as
        // a sheet even though the box's default alignment is TopStart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColor().cardBackground, RoundedCornerShape(16.dp))
                .align(alignment = Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(appColor().cardBackground, RoundedCornerShape(16.dp))
                    .clip(RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // The maximum width is the screen width minus 80 dp. On a 360 dp screen that is
                // 280 dp, which keeps the centred text clear of the close icon drawn at CenterEnd
                // in the same box.
                Text(
                    text = stringResource(StringResources.txt_please_open_permission),
                    modifier = Modifier.align(Alignment.Center).widthIn(
                        min = 0.dp,
                        max = (LocalConfiguration.current.screenWidthDp - 80).dp
                    ),
                    color = appColor().primaryText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displayMedium
                )

                // Tapping this icon only asks the view model to hide the dialog. It does not clear
                // permissionData.
                Image(
                    painter = painterResource(DrawableRes.svg_x),
                    contentDescription = "image 关闭弹窗",
                    modifier = Modifier.size(20.dp).align(Alignment.CenterEnd)
                        .onClick { viewModel.showPermissionDialog(false) },
                    contentScale = ContentScale.Fit
                )

            }

            // Reading state.value inside the list subscribes the composable to permissionData, so
            // any change to the list rebuilds the rows.
            val state = viewModel.permissionData.collectAsState()
            // The bottom padding adds the navigation-bar height to 16 dp so that the last row is
            // not drawn under the system bar. The list height stays between 48 dp and 1080 dp.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp+getNavigationBarHeight())
                    .heightIn(min = 48.dp, max = 1080.dp)
            ) {
                // The index comes from indexOf, which gives the first position that holds an equal
                // entry. The same value goes to ListItemAction for the tap and to PermissionItem
                // for its divider check.
                items(state.value) { item ->
                    PermissionItem(
                        modifier = Modifier.fillMaxWidth().onClick(callback = ListItemAction(item, viewModel, state.value.indexOf(item))),
                        entity = item,
                        index = state.value.indexOf(item),
                        count = state.value.size,
                    )
                }
            }
        }

    }


}

/**
 * Draws one row and its trailing divider. index and count are used only to decide whether this row
 * is the last one.
 */
@Composable
fun PermissionItem(
    modifier: Modifier,
    entity: PermissionEntity,
    index: Int,
    count: Int
) {
    // The strings are resolved through the Context, not through stringResource, because they are
    // assigned inside plain when branches.
    val context = LocalContext.current
    val icon: Int
    val title: String
    val description: String
    val status: String
    val statusIcon: Int

    // Each branch, including else, assigns all five vals exactly once, which Kotlin's
    // definite-assignment check requires. In every branch, isOpen picks the status pair: true
    // gives txt_opened_cases with svg_round_checked, and false gives txt_to_open with svg_right.
    // An unknown perType falls through to else, which gives empty text and zero icon ids.
    when (entity.perType) {
        "1" -> {
            description = context.getString(StringResources.txt_use_search_device)
            // For type "1", isPer switches both icon and title. With isPer the title is fixed and
            // isOpen changes only the status. Without isPer, isOpen also picks the title.
            if (entity.isPer) {
                icon = DrawableRes.svg_nearby
                title = context.getString(StringResources.txt_bt_permission)
                if (entity.isOpen) {
                    status = context.getString(StringResources.txt_opened_cases)
                    statusIcon = DrawableRes.svg_round_checked
                } else {
                    status = context.getString(StringResources.txt_to_open)
                    statusIcon = DrawableRes.svg_right
                }
            } else {
                icon = DrawableRes.svg_main_bt
                if (entity.isOpen) {
                    title = context.getString(StringResources.txt_bt_open)
                    status = context.getString(StringResources.txt_opened_cases)
                    statusIcon = DrawableRes.svg_round_checked
                } else {
                    title = context.getString(StringResources.txt_disable_bt)
                    status = context.getString(StringResources.txt_to_open)
                    statusIcon = DrawableRes.svg_right
                }
            }
        }
        "2" -> {
            // Type "2" has no isPer split. Its icon and description are fixed, and isOpen alone
            // picks the title and the status.
            icon = DrawableRes.svg_main_wifi
            description = context.getString(StringResources.txt_user_trans)
            if (entity.isOpen) {
                title = context.getString(StringResources.txt_wifi_open)
                status = context.getString(StringResources.txt_opened_cases)
                statusIcon = DrawableRes.svg_round_checked
            } else {
                title = context.getString(StringResources.txt_wifi_disable)
                status = context.getString(StringResources.txt_to_open)
                statusIcon = DrawableRes.svg_right
            }
        }
        "3" -> {
            // Type "3" keeps one icon in both cases and shares its description with type "1". Like
            // type "1", isPer fixes the title, and without isPer, isOpen also chooses the title.
            icon = DrawableRes.svg_main_location
            description = context.getString(StringResources.txt_use_search_device)
            if (entity.isPer) {
                title = context.getString(StringResources.txt_location_permission_no)
                if (entity.isOpen) {
                    status = context.getString(StringResources.txt_opened_cases)
                    statusIcon = DrawableRes.svg_round_checked
                } else {
                    status = context.getString(StringResources.txt_to_open)
                    statusIcon = DrawableRes.svg_right
                }
            } else {
                if (entity.isOpen) {
                    title = context.getString(StringResources.txt_gps_open)
                    status = context.getString(StringResources.txt_opened_cases)
                    statusIcon = DrawableRes.svg_round_checked
                } else {
                    title = context.getString(StringResources.txt_gps_disable)
                    status = context.getString(StringResources.txt_to_open)
                    statusIcon = DrawableRes.svg_right
                }
            }
        }

        else -> {
            title = ""
            description = ""
            icon = 0
            status = ""
            statusIcon = 0
        }
    }

    // The caller's modifier comes first, so the click handler it carries wraps this row's 20 dp
    // side padding as well as its content.
    Column(
        modifier = modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = "image description",
                modifier = Modifier.size(48.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Weight 1 makes the text column take all leftover width, which pushes the status text
            // and status icon to the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = appColor().primaryText,
                    style = TextStyles.titleStyle
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = description,
                    color = appColor().secondaryText,
                    style = TextStyles.bodyStyle
                )
            }

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = status,
                color = appColor().accentText,
                style = TextStyles.bodyStyle
            )

            Spacer(modifier = Modifier.width(4.dp))

            Image(
                painter = painterResource(statusIcon),
                contentDescription = "image description",
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Fit
            )
        }
        // No divider after the last item
        if (index != count - 1) {
            // With count 3, indices 0 and 1 get a divider with 12 dp above and below it, and index
            // 2 gets none.
            Spacer(modifier = Modifier.height(12.dp))
            // The 56 dp start padding equals the 48 dp icon plus the 8 dp spacer, so the line
            // begins under the title text rather than under the icon.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().height(0.5.dp).padding(start = 56.dp),
                color = appColor().divider,
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
