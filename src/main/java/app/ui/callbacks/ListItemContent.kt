/*
 * Draws one cell of a lazy list or grid for items[position], with the integer kind choosing which
 * of several screens' layouts to use. The untyped owner and items fields are cast in each branch
 * to the types that layout needs: a State or MutableState, one of two activities, or one of three
 * view models. Some branches build the cell here, and others hand the entity to a composable on
 * the owner or to the top-level itemView. Click callbacks are wrapped in remember, so the same
 * callback object is reused across recompositions until its keys change. A kind that does not
 * match its owner or item types fails its cast during composition.
 */
package app.ui.callbacks

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.DeviceOrUrlAction
import com.beltenor.base.entity.WebLinkEntity
import com.beltenor.omnienjoy.activity.MyDeviceManagerActivity
import com.beltenor.omnienjoy.activity.WallPictureActivity
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.SpaceFile
import com.beltenor.omnienjoy.entity.MyDeviceEntity
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel
import com.beltenor.omnienjoy.viewmodel.WebpageViewModel
import app.resources.DrawableRes
import app.resources.DrawableRes2
import com.beltenor.omnienjoy.activity.itemView
import app.theme.TextStyles
import ui.theme.appColor
import ui.theme.onClick
import ui.theme.verticalBoredGradient

// Item content for the lazy lists and grids; [kind] selects which layout is drawn for items[position].
class ListItemContent(val owner: Any, val kind: Int, val items: List<Any?>) {
    /**
     * Being an operator, invoke lets a caller draw a cell as content(scope, index); position
     * indexes items, and several branches also use it for position-dependent styling.
     */
    @Composable
    operator fun invoke(scope: Any, position: Int) {
        // Kinds 0 to 5 each pick a layout, and any other value falls through to the web link
        // layout in the else branch.
        when (kind) {
            0 -> {
                val text = items[position] as String
                // This local items shadows the field: text comes from the items field, while the
                // divider check below reads the size of the owner's State list.
                val items = owner as State<List<String>>
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(DrawableRes.svg_member_unselected_normal),
                        contentDescription = "image description",
                        contentScale = ContentScale.None,
                        modifier = Modifier.size(14.dp),
                    )
                    Spacer(modifier = Modifier.width(17.dp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = text,
                            modifier = Modifier.padding(
                                horizontal = 0.dp,
                                vertical = 16.dp
                            ),
                            color = Color(0xFFA05600),
                            style = MaterialTheme.typography.displaySmall,
                        )
                        // The separator goes under every row except the last; with three entries,
                        // positions 0 and 1 get a 0.5dp line and position 2 gets none.
                        if (position != items.value.size - 1) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(Color(0xFFF2DEBF))
                            )
                        }
                    }
                }
            }
            1 -> {
                // The local owner shadows the field with the activity type, so its screen config
                // and ItemDeviceView are reachable.
                val owner = this.owner as MyDeviceManagerActivity
                val entity = this.items[position] as MyDeviceEntity
                // Keyed on the activity, this lambda is created once and passed unchanged to every
                // device row; it stores the tapped device before opening the logout dialog, so the
                // dialog can read which device it is for.
                val handleShowDeviceDialog =
                    remember(owner) {
                        { item: MyDeviceEntity ->
                            owner.getScreenConfig().setItemDev(item)
                            owner.getScreenConfig().showLogoutDialog(true)
                        }
                    }
                owner.ItemDeviceView(entity, handleShowDeviceDialog)
            }
            2 -> {
                val entity = this.items[position] as SpaceFile
                // Only the first cell gets an 8dp gap above it, which spaces the list from
                // whatever sits above; kind 5 does the same.
                if (position == 0) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                val ownerScope = this.owner as WallPictureActivity
                // The wall picture activity draws the cell itself from the position and the file.
                ownerScope.ItemView(position, entity)
            }
            3 -> {
                val text = this.items[position] as String?
                val flag = this.owner as MutableState<Int>
                val value = flag.value
                // Reading flag.value during composition ties each tab to that state, so a change
                // of selection recolours all of them.
                val appColor = if (value == position) appColor().selectedBg else appColor().unselectedBg
                val modifier = Modifier
                    .background(appColor, RoundedCornerShape(360.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp)
                // Keyed on position, the callback writes this tab's index into the shared state;
                // tapping index 2 sets the value to 2, which gives tab 2 the selected background
                // and text and returns the previous tab to the unselected colours.
                val switchIndex =
                    remember(position) { { flag.value = position } }
                val modifier1 = modifier.onClick(callback = switchIndex)
                Box(
                    modifier = modifier1,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A null tab entry shows an empty label; the list allows
                    // nulls.
                    val text = text ?: ""
                    val value = flag.value
                    val appColor = if (value == position) appColor().selectedText else appColor().text
                    val bodyMedium = MaterialTheme.typography.bodyMedium
                    Text(
                        text = text,
                        modifier = Modifier,
                        color = appColor,
                        style = bodyMedium,
                    )
                }
            }
            4 -> {
                val entity = this.items[position] as MyDeviceEntity
                val vm = this.owner as MainViewModel
                // The action is rebuilt only when the view model or device changes; its third
                // argument is 0 here and 1 in the web link branch.
                val clickAction =
                    remember(vm, entity) { DeviceOrUrlAction(vm, entity, 0) }
                val modifier = Modifier.onClick(callback = clickAction)
                Column(
                    modifier = modifier,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(Modifier.size(56.dp)) {
                        // Android phones and Harmony devices share the phone icon, and any type
                        // not listed falls back to the PC icon.
                        val deviceType = entity.actualDeviceType
                        val painter = painterResource(
                            if (deviceType == DeviceType.DEV_PC.type) {
                                DrawableRes2.icon_home_my_pc
                            } else if (deviceType == DeviceType.DEV_TV.type) {
                                DrawableRes2.icon_home_my_tv
                            } else if (deviceType == DeviceType.DEV_IPHONE.type) {
                                DrawableRes2.icon_home_my_iphone
                            } else if (deviceType == DeviceType.DEV_ANDROID_PHONE.type
                                || deviceType == DeviceType.DEV_HARMONY.type
                            ) {
                                DrawableRes2.icon_home_my_phone
                            } else if (deviceType == DeviceType.DEV_MAC.type) {
                                DrawableRes2.icon_home_my_mac
                            } else if (deviceType == DeviceType.DEV_ANDROID_PAD.type) {
                                DrawableRes2.icon_home_my_pad
                            } else if (deviceType == DeviceType.DEV_IPAD.type) {
                                DrawableRes2.icon_home_my_ipad
                            } else if (deviceType == DeviceType.DEV_CAR.type) {
                                DrawableRes2.icon_home_my_car
                            } else {
                                DrawableRes2.icon_home_my_pc
                            },
                        )
                        Image(
                            painter = painter,
                            contentDescription = "image description",
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.size(56.dp),
                        )
                        // Online status dot in the top end corner of the icon
                        val color = Color(if (0 < entity.online) 0xFF5679FF else 0xFFCCCCCC)
                        // The 4dp padding insets the 6dp dot from the top end corner of the 56dp
                        // icon box, and the 360dp corner radius makes it a full circle.
                        Box(
                            Modifier
                                .padding(4.dp)
                                .size(6.dp)
                                .background(color, RoundedCornerShape(360.dp))
                                .align(Alignment.TopEnd)
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // A missing device name gives an empty label rather than an error.
                    val text = entity.deviceName ?: ""
                    val labelSmall = TextStyles.labelSmall
                    // The same online greater than zero test that colours the dot also switches
                    // the name to the online text colour.
                    val appColor = if (0 < entity.online) appColor().onlineText else appColor().text
                    Text(
                        text = text,
                        color = appColor,
                        style = labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            5 -> {
                val entity = this.items[position] as SpaceFile
                if (position == 0) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                val ownerScope = this.owner as ShareSpaceViewModel
                // Share space cells are drawn by the top-level itemView, given the view model,
                // position and file.
                itemView(ownerScope, position, entity)
            }
            else -> {
                // The else branch handles web links, so every kind other than 0 to 5 must come
                // with WebLinkEntity items and a WebpageViewModel owner.
                val entity = this.items[position] as WebLinkEntity
                val vm = this.owner as WebpageViewModel
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // An ARGB value with alpha 0x66, which is translucent white; because its top
                    // byte is below 0x80 it fits in an Int, unlike the 0xFF colour literals
                    // elsewhere, which are Longs.
                    val c = 0x66FFFFFF

                    // The tile modifier is built in stages, each wrapping the previous one; the
                    // minimum width of 64dp keeps tiles with short link names from shrinking below
                    // that.
                    val modifier7 = Modifier.verticalBoredGradient(
                        1.dp, listOf(
                            Color(0xFFFFFFFF),
                            Color(0x00FFFFFF),
                        ), 8.dp
                    ).widthIn(min = 64.dp)

                    // The translucent fill is drawn with 8dp rounded corners over the area set by
                    // the modifiers before it.
                    val modifier6 = modifier7.background(Color(c), RoundedCornerShape(8.dp))
                    // The padding is applied after the background, so the 4dp top and 2dp bottom
                    // space sits inside the filled shape.
                    val modifier5 = modifier6.padding(top = 4.dp, bottom = 2.dp)
                    // Alignment comes from the enclosing Box scope and centres the tile within it.
                    val modifier4 = modifier5.align(Alignment.Center)
                    val clickAction = remember(vm, entity) { DeviceOrUrlAction(vm, entity, 1) }
                    val modifier3 = modifier4.onClick(callback = clickAction)
                    Column(
                        modifier = modifier3,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // imageId is passed straight to painterResource, so it must be the id of a
                        // drawable resource.
                        val imageId = entity.imageId
                        Image(
                            painter = painterResource(imageId),
                            contentDescription = "image description",
                            contentScale = ContentScale.None,
                            modifier = Modifier.size(40.dp),
                        )
                        val text = entity.linkName
                        val bodySmall = MaterialTheme.typography.bodySmall
                        // The link name is centred under its icon in the general text colour, with
                        // no line limit, so long names wrap.
                        Text(
                            text = text,
                            color = appColor().text,
                            style = bodySmall,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}
