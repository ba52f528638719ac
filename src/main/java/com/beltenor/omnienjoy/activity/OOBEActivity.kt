/*
 * Shows a first-run screen: a cropped full-screen background image with a column drawn over it.
 * The column holds a scrolling block of artwork, title, description and two info cards, then a
 * full-width confirm button pinned below. The activity fits into BaseComponentActivity by
 * overriding ScreenContent, getScreenConfig and isScaffoldEnabled; the base class decides when
 * these are called. User actions go only through OobeActionLambda objects built with this activity
 * and an integer: 0 for the confirm button and 1 for the copy row in BodyView. Apart from the view
 * model and the scroll position, the screen keeps no state of its own.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.buttons.FillMaxWButtonView
import app.ui.callbacks.OobeActionLambda
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.viewmodel.OOBEViewModel
import app.resources.DrawableRes as DrawableResources
import app.resources.DrawableRes2 as ImageResources
import com.beltenor.omnienjoy.R.string as StringResources
import app.theme.ThemeViewModel
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.getStatusBarHeight
import ui.theme.onClick

class OOBEActivity : BaseComponentActivity() {

    /**
     * The viewModels() delegate creates this lazily on first access and scopes it to the activity,
     * so the same instance survives configuration changes. The base class reaches it through
     * getScreenConfig.
     */
    private val viewModel: OOBEViewModel by viewModels()

    /**
     * Children of the BoxScope stack in call order. The background image comes first, fills the
     * box and is cropped to cover it, and the column is drawn on top of it.
     */
    @Composable
    override fun BoxScope.ScreenContent() {
        // Background image
        Image(
            painter = painterResource(ImageResources.ic_main_bg),
            contentDescription = "main bg",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Top padding equal to the status bar height starts all content below the status bar,
        // while the background image still fills the whole box.
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = getStatusBarHeight()),
            Arrangement.Top,
            Alignment.Start
        ) {
            // weight(1f) gives this column the height left over after the button and bottom spacer
            // are measured. Only this part scrolls, so the button stays fixed at the bottom. When
            // the content is taller than that space, the scroll state lets the user reach
            // BodyView.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed 375 by 250 dp box with Fit scales the artwork to fit inside it while
                // keeping its aspect ratio.
                Image(
                    painter = painterResource(id = ImageResources.icon_oobe),
                    contentDescription = "image description",
                    modifier = Modifier
                        .width(375.dp)
                        .height(250.dp),
                    contentScale = ContentScale.Fit
                )
                Text(
                    text = stringResource(StringResources.txt_download_xiangping),
                    color = appColor().textPrimary,
                    style = MaterialTheme.typography.displayLarge
                )
                Spacer(Modifier.height(16.dp))

                Text(
                    modifier = Modifier.padding(horizontal = 40.dp),
                    text = stringResource(StringResources.txt_download_xiangping_desc),
                    color = appColor().textPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(Modifier.height(24.dp))
                //内容区
                BodyView()
            }
            // The OobeActionLambda object is passed directly as the click handler. The copy row in
            // BodyView builds the same type with 1 instead of 0 and calls invoke() on it itself.
            FillMaxWButtonView(
                text = stringResource(StringResources.txt_confirming),
                backgroundColor = appColor().primary,
                borderWidth = 0.dp,
                textColor = appColor().onPrimary,
                cornerRadius = 360.dp,
                horizontalPadding = 40.dp,
                verticalPadding = 25.dp,
                onClick = OobeActionLambda(this@OOBEActivity, 0)
            )
            // A bottom spacer of navigation bar height keeps the button above the navigation bar.
            Spacer(Modifier.height(getNavigationBarHeight()))
        }
    }

    /**
     * OOBEViewModel acts as the ThemeViewModel the base class asks for. Reading the delegated
     * property here creates the view model if it does not exist yet.
     */
    override fun getScreenConfig(): ThemeViewModel = viewModel

    @Composable
    fun BodyView() {
        // Modifier order matters here. The first padding insets the card 16 dp from the screen
        // sides. The background is then painted inside that inset with small-shape corners, and
        // the second padding keeps the children 16 dp from the card edge. Swapping the first two
        // would paint the background out to the screen edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(
                    appColor().surface,
                    MaterialTheme.shapes.small
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        appColor().surfaceVariant,
                        MaterialTheme.shapes.small
                    )
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(id = StringResources.txt_computer),
                    color = appColor().textPrimary,
                    style = MaterialTheme.typography.displaySmall
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(id = StringResources.txt_computer_desc),
                    color = appColor().textSecondary,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) lets this text take the row width left after the copy control is
                    // measured. Long text then wraps instead of pushing the control off screen.
                    // With Bottom alignment, the control lines up with the text's last line.
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(id = StringResources.txt_houseofhello_desc))
                            // The span sets only a color, so the link part keeps the bodyLarge
                            // style. It differs from the rest only by textPrimary against the
                            // textSecondary set on the Text.
                            withStyle(style = SpanStyle(color = appColor().textPrimary)) {
                                append(stringResource(id = StringResources.txt_link))
                            }
                        },
                        color = appColor().textSecondary,
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Start
                    )
                    // Each tap builds a new OobeActionLambda with argument 1 and invokes it at
                    // once. The icon and the label share this single click area.
                    Row(
                        modifier = Modifier.onClick { OobeActionLambda(this@OOBEActivity, 1).invoke() },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = DrawableResources.svg_dialog_copy),
                            contentDescription = "image description",
                            contentScale = ContentScale.None
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = stringResource(id = StringResources.txt_copy),
                            color = appColor().primary,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }

                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // This second card repeats the first card's background and padding but has only a
            // title and a description, with no copy action. The 16 dp spacer above separates the
            // two cards.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        appColor().surfaceVariant,
                        MaterialTheme.shapes.small
                    )
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(id = StringResources.txt_tv_or_projection_screen),
                    color = appColor().textPrimary,
                    style = MaterialTheme.typography.displaySmall
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(id = StringResources.txt_tv_or_projection_screen_desc),
                    color = appColor().textSecondary,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }

    /**
     * This is always false for this screen. The layout above supplies its own status bar and
     * navigation bar spacing.
     */
    override fun isScaffoldEnabled() = false

}
