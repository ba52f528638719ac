/*
 * Builds a white About screen in Compose with a top bar, then the logo, app name and version, then
 * a bottom block of contact text and tappable links. Each tappable text, and the top bar, gets an
 * AboutLinkCallback made from this activity and its own integer code, so one callback class
 * handles every tap. The legal links are laid out differently depending on
 * AndroidUtil.isEnglish(). The screen's theme configuration comes from the same AboutViewModel
 * that the activity holds.
 */
package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.topbar.TitleBarWithCastingAnimation
import app.resources.DrawableRes
import com.beltenor.omnienjoy.R.string as StringResources
import app.theme.TextStyles
import app.theme.ThemeViewModel
import app.ui.callbacks.AboutLinkCallback
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.viewmodel.AboutViewModel
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.onClick

class AboutActivity : BaseComponentActivity() {

    /**
     * A fixed white background for this screen, separate from the colours appColor() supplies for
     * text and links.
     */
    @Composable
    override fun background(): Color {
        return Color.White
    }

    /**
     * The viewModels delegate creates the model lazily on first access, scopes it to this activity
     * and keeps it across configuration changes.
     */
    val viewModel by viewModels<AboutViewModel>()
    /**
     * Returns the activity's own AboutViewModel, so AboutViewModel must be a ThemeViewModel type;
     * this never returns null.
     */
    override fun getScreenConfig(): ThemeViewModel? {
        return viewModel
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        // The top bar comes first, and the two weight(1f) spacers split the leftover height
        // equally. For example, 600dp of free height gives 300dp above and below the logo block,
        // which pushes the bottom block to the screen edge.
        Column(
            modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ProvideTopBar()

            Spacer(Modifier.weight(1f))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The logo is forced into a 64dp square; FillBounds stretches the drawable to that
                // box and ignores its aspect ratio.
                Image(
                    painter = painterResource(DrawableRes.svg_logo),
                    contentDescription = "image description",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier.size(64.dp)
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    text = stringResource(StringResources.app_name),
                    color = appColor().textPrimary,
                    style = TextStyles.title
                )
                Spacer(Modifier.height(8.dp))
                // The version line uses the activity's getString as a format pattern and fills it
                // with the fixed version text. The pattern needs exactly one placeholder: with
                // none, the version is dropped, and with two or more, String.format throws.
                Text(
                    text = String.format(getString(StringResources.txt_version_show_hint), "2.0.9.296"),
                    color = appColor().textSecondary,
                    style = TextStyles.body
                )
            }

            Spacer(Modifier.weight(1f))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringResources.txt_contact_way),
                    color = appColor().textSecondary,
                    style = TextStyles.body
                )
                Spacer(Modifier.height(16.dp))
                // English shows the two legal links stacked 8dp apart, and other languages show
                // them side by side with no gap. The same string resources are used in both
                // branches, but the codes differ (1 and 2 versus 3 and 4), so the callback can
                // tell which layout a tap came from.
                if (AndroidUtil.isEnglish()) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(StringResources.txt_eula_color_hint),
                            modifier = Modifier.onClick(callback = AboutLinkCallback(this@AboutActivity, 1)),
                            color = appColor().primary,
                            style = TextStyles.body
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(StringResources.txt_privacy_color_hint),
                            modifier = Modifier.onClick(callback = AboutLinkCallback(this@AboutActivity, 2)),
                            color = appColor().primary,
                            style = TextStyles.body
                        )
                    }
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(StringResources.txt_eula_color_hint),
                            modifier = Modifier.onClick(callback = AboutLinkCallback(this@AboutActivity, 3)),
                            color = appColor().primary,
                            style = TextStyles.body
                        )
                        Text(
                            text = stringResource(StringResources.txt_privacy_color_hint),
                            modifier = Modifier.onClick(callback = AboutLinkCallback(this@AboutActivity, 4)),
                            color = appColor().primary,
                            style = TextStyles.body
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Code 5 is shared by both language branches, so this link behaves the same in
                // every language.
                Text(
                    text = stringResource(StringResources.txt_open_source_data),
                    modifier = Modifier.onClick(callback = AboutLinkCallback(this@AboutActivity, 5)),
                    color = appColor().primary,
                    style = TextStyles.body
                )
                Spacer(Modifier.height(20.dp))
                // This caption is centred and tappable with code 6. Unlike the links, it uses the
                // secondary text colour.
                Text(
                    text = stringResource(StringResources.txt_icp_hint),
                    modifier = Modifier.onClick(callback = AboutLinkCallback(this@AboutActivity, 6)),
                    color = appColor().textSecondary, style = TextStyles.caption,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(20.dp))
                // This is the only text in the bottom block that has no tap handler.
                Text(
                    text = stringResource(StringResources.txt_freestyle_lite_version_hint),
                    color = appColor().textSecondary, style = TextStyles.caption,
                    textAlign = TextAlign.Center,
                )
                // Leaves room for the navigation bar below the last line
                Spacer(Modifier.height(16.dp + getNavigationBarHeight()))
            }

        }

    }

    /**
     * The title bar shows the About title, and its callback uses code 0, which sets it apart from
     * the body link codes 1 to 6.
     */
    @Composable
    override fun ProvideTopBar() {
        TitleBarWithCastingAnimation(
            stringResource(StringResources.txt_about),
            AboutLinkCallback(this, 0)
        )
    }

}
