/*
 * Builds the Compose "mine" screen for a MainViewModel. MyView is the entry point: it stacks a
 * header, a membership card (VipStateView) and a menu of settings rows (MimeBodyView) in one
 * scrolling column. The header is LoggedView or NoLoginView, picked from viewModel.isLogin.
 * LoggedView and VipStateView read the same viewModel.memberEntity flow, and a non-empty members
 * list is what marks the user as VIP in every composable here. Each menu row hands its click to a
 * ScreeningNavigationLambda or DeviceClickAction built with the current Context and a numeric
 * code; the version row instead calls viewModel.updateVersion.
 */
package app.buttons

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltenor.common.AndroidUtil
import com.beltenor.common.DateUtil
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import com.beltenor.omnienjoy.R.string as AppStrings
import app.resources.DrawableRes
import app.resources.DrawableRes2
import app.buttons.MemberQueryEffect
import app.ui.callbacks.ScreeningNavigationLambda
import ui.theme.appColor
import ui.theme.getStatusBarHeight
import ui.theme.onClick
import ui.theme.px2dp
import kotlin.text.Regex

/**
 * Header row for a signed-in user: avatar, display name, an optional VIP badge and a trailing
 * arrow. Tapping anywhere on the row runs ScreeningNavigationLambda(context, 16).
 */
@Composable
fun LoggedView(viewModel: MainViewModel) {
    val context: Context = LocalContext.current
    // Collected as Compose state, so every new memberEntity emission recomposes this row and runs
    // the name and avatar logic below again.
    val userState = viewModel.memberEntity.collectAsState()
    // The click handler sits on the row modifier, so the whole width of the row (inside the 16dp
    // side padding) is one tap target.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .onClick(callback = ScreeningNavigationLambda(context, 16))

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // These three states are remembered and also written during composition from userState. If
        // none of the name branches below match, the name keeps the "no alias set" text or the
        // value left by an earlier pass.
        val aliasState = remember { mutableStateOf(context.getString(AppStrings.txt_no_set_alias)) }
        val avatarState = remember { mutableStateOf("") }
        val vipState = remember { mutableStateOf(false) }
        // A null entity leaves all three states unchanged. A non-null one makes VIP true exactly
        // when members is non-empty, and turns a null avatar into "".
        userState.value?.let {
            vipState.value = it.members.isNotEmpty()
            avatarState.value = it.avatar ?: ""
            // The alias wins when present. Otherwise the user name is used, but only in masked
            // form and only if it looks like a phone number or an email address.
            if (it.alias.isNotEmpty() || it.alias != "") {
                aliasState.value = it.alias
            } else if (!it.userName.isBlank()) {
                // Phone masking keeps the first three and the last four of eleven characters; for
                // example "13812345678" becomes "138****5678". substring(7, 11) needs the user
                // name to have at least 11 characters.
                if (AndroidUtil.isPhoneNumber(it.userName)) {
                    aliasState.value =
                        "${it.userName.substring(0, 3)}****${it.userName.substring(7, 11)}"
                } else if (AndroidUtil.isEmail(it.userName)) {
                    aliasState.value = userState.value!!.userName!!.replace(
                        Regex("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)"),
                        "$1****$3$4"
                    )
                }
            }
        }
        Logger2.d("MimeView", "avatar:${avatarState.value}")

        // Any corner radius larger than half the 46dp size is capped, so the 360dp radius clips
        // the avatar into a circle.
        val imgModifier = Modifier
            .size(46.dp)
            .clip(
                RoundedCornerShape(360.dp)
            )

        // The avatar string can take three forms. An empty string shows the default drawable, an
        // http(s) URL is loaded through Coil, and anything else is decoded as Base64 image data.
        if (avatarState.value.isEmpty()) {
            Image(
                painter = painterResource(id = DrawableRes.svg_default_header),
                contentDescription = "image description",
                contentScale = ContentScale.Crop,
                modifier = imgModifier
            )
        } else if (avatarState.value.startsWith("https://") || avatarState.value.startsWith("http://")) {
            // Coil shows the default drawable while the image loads and again if the load fails,
            // so the circle is never left empty.
            val imgRequest = ImageRequest.Builder(context)
                .data(avatarState.value)
                .placeholder(DrawableRes.svg_default_header)
                .error(DrawableRes.svg_default_header)
                .build()
            AsyncImage(
                model = imgRequest,
                contentDescription = "image description",
                contentScale = ContentScale.Crop,
                modifier = imgModifier
            )
        } else {
            // base642Bitmap may return null. In that case the default drawable is drawn unscaled
            // (ContentScale.None) rather than cropped.
            val bitmap = AndroidUtil.base642Bitmap(avatarState.value)
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "image description",
                    contentScale = ContentScale.Crop,
                    modifier = imgModifier
                )
            } else {
                Image(
                    painter = painterResource(id = DrawableRes.svg_default_header),
                    contentDescription = "image description",
                    contentScale = ContentScale.None,
                    modifier = imgModifier
                )
            }
        }

        Spacer(modifier = Modifier.width(12.dp))
        // Name above badge. The name is drawn in the VIP text color when the user has any
        // membership.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //用户昵称
            Text(
                text = aliasState.value ?: context.getString(AppStrings.txt_no_set_alias),
                color = if (vipState.value) appColor().vipText else appColor().textPrimary,
                style = MaterialTheme.typography.displayMedium
            )
            //是vip用户，添加vip图标
            if (vipState.value) {
                Image(
                    painter = painterResource(id = DrawableRes.svg_pc_vip_small),
                    contentDescription = "image description",
                    contentScale = ContentScale.None,
                    modifier = Modifier.size(20.dp)
                )
            }

        }
        // The weighted spacer takes up the leftover width, which pushes the arrow to the right
        // edge.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(id = DrawableRes.svg_brown_right_24),
            contentDescription = "image description",
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Menu area under the membership card: a 112dp decorative image behind a padded column of rounded
 * surface cards. The cards are settings, account security, and a grouped card holding help and
 * feedback, version update and about.
 */
@Composable
fun MimeBodyView(viewModel: MainViewModel) {
    // isLoginState is not read here. It is passed as the State object itself into
    // DeviceClickAction, so that handler can check the login value current at click time.
    val isLoginState = viewModel.isLogin.collectAsState()
    val context = LocalContext.current
    // In the Box, the image and the column share the top-start corner. The 112dp image therefore
    // lies behind the first cards and is offset by the column's 24dp top padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColor().background),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = DrawableRes2.icon_mine_item_default),
            contentDescription = "image description",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .height(112.dp)
        )
        // The 16dp spacers between cards keep them apart. Their rounded surface backgrounds are
        // set before their inner padding, so each background fills the whole card.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //设置
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(appColor().surface, RoundedCornerShape(8.dp))
                    .padding(16.dp, 20.dp)
                    .onClick(callback = ScreeningNavigationLambda(context, 19)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = DrawableRes.svg_set),
                    contentDescription = "image description",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(id = AppStrings.txt_setting),
                    color = appColor().textPrimary,
                    style = MaterialTheme.typography.displaySmall
                )

                Spacer(modifier = Modifier.weight(1f))

                Image(
                    painter = painterResource(id = DrawableRes.svg_right),
                    contentDescription = "image description",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(14.dp)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            //账号安全
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(appColor().surface, RoundedCornerShape(8.dp))
                    .padding(16.dp, 20.dp)
                    .onClick(callback = DeviceClickAction(context, isLoginState, 1)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = DrawableRes.svg_account_security),
                    contentDescription = "image description",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(id = AppStrings.txt_account_security),
                    color = appColor().textPrimary,
                    style = MaterialTheme.typography.displaySmall
                )

                Spacer(modifier = Modifier.weight(1f))

                Image(
                    painter = painterResource(id = DrawableRes.svg_right),
                    contentDescription = "image description",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(14.dp)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(appColor().surface, RoundedCornerShape(8.dp))
                    .padding(vertical = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //帮助与反馈
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .onClick(callback = ScreeningNavigationLambda(context, 20)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = DrawableRes.svg_contact_help_feedback),
                        contentDescription = "image description",
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = AppStrings.txt_help_and_feedback),
                        color = appColor().textPrimary,
                        style = MaterialTheme.typography.displaySmall
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    Image(
                        painter = painterResource(id = DrawableRes.svg_right),
                        contentDescription = "image description",
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.size(14.dp)
                    )
                }

                // Divider between grouped rows. Because padding comes before background, the 0.5dp
                // line is inset by 16dp on each side instead of spanning the full card.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .padding(horizontal = 16.dp)
                        .background(Color(0xFFEEEEEE))
                )

                //版本更新
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = DrawableRes.svg_version_update),
                        contentDescription = "image description",
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = AppStrings.txt_version_update),
                        color = appColor().textPrimary,
                        style = MaterialTheme.typography.displaySmall
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    // Only the version label and arrow are clickable
                    Row(
                        modifier = Modifier.onClick { viewModel.updateVersion(context, true) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The version label is a fixed string literal. Tapping it or its arrow
                        // calls viewModel.updateVersion(context, true); the rest of the row does
                        // nothing when tapped.
                        Text(
                            text = "2.0.9.296",
                            color = appColor().textSecondary,
                            style = MaterialTheme.typography.bodyMedium
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        Image(
                            painter = painterResource(id = DrawableRes.svg_right),
                            contentDescription = "image description",
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.size(14.dp)
                        )
                    }
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .padding(horizontal = 16.dp)
                        .background(Color(0xFFEEEEEE))
                )

                //关于
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .onClick(callback = ScreeningNavigationLambda(context, 15)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = DrawableRes.svg_about),
                        contentDescription = "image description",
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = AppStrings.txt_about),
                        color = appColor().textPrimary,
                        style = MaterialTheme.typography.displaySmall
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    Image(
                        painter = painterResource(id = DrawableRes.svg_right),
                        contentDescription = "image description",
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.size(14.dp)
                    )
                }
            }
        }
    }
}

/**
 * Root of the screen. It draws a full-size background, then a vertically scrolling column with a
 * status-bar-aware top gap, the login-dependent header, the membership card and the menu.
 */
@Composable
fun MyView(viewModel: MainViewModel) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColor().background),
        contentAlignment = Alignment.TopStart
    ) {
        val userState = viewModel.memberEntity.collectAsState()
        // The background switches to the VIP artwork when the member entity has at least one
        // membership. A null entity or a null members list counts as zero.
        val ids = if ((userState.value?.members?.size ?: 0) > 0)
            DrawableRes2.icon_mine_vip_bg else DrawableRes2.ic_launcher_bg
        Image(
            painter = painterResource(id = ids),
            contentDescription = "main background",
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )

        // spacedBy(16dp) places 16dp between the top spacer, the header and the inner column. This
        // adds to the 24dp plus status-bar height that the spacer itself takes.
        Column(
            modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The spacer has no size of its own. Its top padding of 24dp plus the status bar
            // height makes it that tall, which keeps the header below the system bar.
            Spacer(modifier = Modifier.padding(top = 24.dp + getStatusBarHeight()))

            val flagState = viewModel.isLogin.collectAsState()
            // Keyed on the login flag, so MemberQueryEffect runs on first composition and again
            // each time the flag changes. Compose cancels the previous run when the key changes.
            LaunchedEffect(flagState.value) {
                MemberQueryEffect(viewModel, flagState)
            }
            if (flagState.value) LoggedView(viewModel) else NoLoginView()

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The membership card and the menu sit in their own column, so there is no
                // spacedBy gap between them.
                VipStateView(viewModel)
                MimeBodyView(viewModel)
            }
        }
    }
}

/**
 * Header for a signed-out user: a "log in now" pill, a hint text and an arrow. A tap anywhere on
 * the row runs ScreeningNavigationLambda(context, 17).
 */
@Composable
fun NoLoginView() {
    val context = LocalContext.current
    //未登录
    val interactionSource = remember { MutableInteractionSource() }
    // The same interactionSource is passed to clickable below. Presses on the whole row are
    // therefore reflected here, even though indication = null turns off the default ripple.
    val isPressed = interactionSource.collectIsPressedAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                ScreeningNavigationLambda(context, 17).invoke()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While the row is pressed, the pill background and its label both drop to 30% alpha. This
        // fade is the only visual feedback for the press.
        Row(
            modifier = Modifier
                .background(
                    if (isPressed.value) appColor().primary.copy(alpha = 0.3f) else appColor().primary,
                    RoundedCornerShape(360.dp)
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = DrawableRes.svg_mime_heard_default),
                contentDescription = "image description",
                contentScale = ContentScale.None,
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(id = AppStrings.txt_login_now),
                color = if (isPressed.value) appColor().surface.copy(alpha = 0.3f) else appColor().surface,
                style = MaterialTheme.typography.displayMedium
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(id = AppStrings.txt_login_more_benefits),
            color = appColor().textSecondary,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = DrawableRes.svg_black_right_24),
            contentDescription = "image description",
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Membership card. It shows the product name and either the expiry date or "not available", and
 * links to the member centre through ScreeningNavigationLambda(context, 18). When the user has a
 * membership, decorative top artwork is stretched over the card.
 */
@Composable
fun VipStateView(viewModel: MainViewModel) {

    val context = LocalContext.current
    val userState = viewModel.memberEntity.collectAsState()
    // Hold the card's measured size in pixels. Both start at 0, so the artwork has zero size until
    // the first onSizeChanged callback writes real values and triggers a recomposition.
    val topImgHeight = remember { mutableStateOf(0) }
    val topImgWidth = remember { mutableStateOf(0) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                Color(0xFFF0F3FF),
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .onSizeChanged {
                // These values are raw pixels from layout. They are converted with px2dp before
                // being used as width and height in dp below.
                topImgHeight.value = it.height
                topImgWidth.value = it.width
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Re-created whenever the entity object changes. VIP is true only when members is non-null
        // and non-empty.
        val vipState = remember(userState.value) {
            derivedStateOf { !userState.value?.members.isNullOrEmpty() }
        }
        if (vipState.value) {
            // The image is sized to the measured box, so the FillWidth artwork covers the whole
            // card, including the rounded top corners drawn by the background.
            Image(
                painter = painterResource(id = DrawableRes2.icon_mine_member_top),
                contentDescription = "image description",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .width(px2dp(topImgWidth.value.toFloat()))
                    .height(px2dp(topImgHeight.value.toFloat()))
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Defaults to the generic product text. It stays that way for a null entity or an
            // empty members list, and it becomes null if the chosen member's productCategoryName
            // is null.
            var productName: String? = context.getString(AppStrings.txt_xp_product)
            var expirationDate = ""
            userState.value?.let {
                run {
                    // Picks one membership to show. The first member sets the date and name; a
                    // later member replaces them when DateUtil.getIntervalDays(currentDate,
                    // itsDate) is positive. For example, with members A, B and C, A is taken first
                    // and B or C replace it only on a positive interval. A blank date lets the
                    // next member seed again.
                    it.members.forEach { m ->
                        if (expirationDate.isBlank()) {
                            expirationDate = m.memberExpirationDate
                            productName = m.productCategoryName
                        } else {
                            if (DateUtil.getIntervalDays(
                                    expirationDate,
                                    m.memberExpirationDate
                                ) > 0
                            ) {
                                expirationDate = m.memberExpirationDate
                                productName = m.productCategoryName
                            }
                        }
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The null check covers a member whose productCategoryName is null; such a member
                // still sets the date.
                Text(
                    text = productName ?: context.getString(AppStrings.txt_xp_product),
                    color = if (vipState.value) appColor().vipText else appColor().textPrimary,
                    style = MaterialTheme.typography.displayMedium
                )
                // The second line appears only when the locale is not English. It shows the chosen
                // expiry date for VIP users and the "member not available" text for everyone else.
                if (!AndroidUtil.isEnglish()) {
                    val tempStr = if (!vipState.value)
                        stringResource(id = AppStrings.txt_member_not_available) else expirationDate
                    Text(
                        text = tempStr,
                        color = if (vipState.value) appColor().vipText else appColor().textSecondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            // Only this label-and-arrow group opens the member centre. In VIP mode it uses the VIP
            // accent color and the 18dp brown arrow, and otherwise the accent color and the 14dp
            // arrow.
            Row(
                modifier = Modifier.onClick(callback = ScreeningNavigationLambda(context, 18)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = AppStrings.txt_member_center),
                    color = if (vipState.value) appColor().vipAccent else appColor().textAccent,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(id = if (vipState.value) DrawableRes.svg_brown_right_18 else DrawableRes.svg_right),
                    contentDescription = "image description",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(if (vipState.value) 18.dp else 14.dp)
                )
            }
        }
    }

}
