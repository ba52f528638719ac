/*
 * Shows an account-security screen built on the shared activity base: a title bar and two tappable
 * rows on the screen background. The base class calls ProvideTopBar, ScreenContent and background
 * to build the page, and getScreenConfig hands it the view model. Each tap target is an
 * AccountSafetyCallback built with this activity and its own integer: 0 for the title bar, 1 and 2
 * for the rows.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.callbacks.AccountSafetyCallback
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.viewmodel.AccountSafetyViewModel
import app.theme.ThemeViewModel
import app.resources.DrawableRes
import com.beltenor.omnienjoy.R.string as StringResources
import ui.theme.appColor
import ui.theme.onClick
import app.compose.topbar.TitleBarWithCastingAnimation

class AccountSafetyActivity : BaseComponentActivity() {

    /**
     * Returns the view model, so AccountSafetyViewModel has to be a ThemeViewModel for this to
     * compile.
     */
    override fun getScreenConfig(): ThemeViewModel = viewModel

    /**
     * viewModels() scopes this to the activity, so it is created on first access and kept across
     * configuration changes.
     */
    val viewModel by viewModels<AccountSafetyViewModel>()

    @Composable
    override fun ProvideTopBar() {
        TitleBarWithCastingAnimation(
            stringResource(StringResources.txt_account_security),AccountSafetyCallback(this,0)
        )
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        Column(
            Modifier
                .fillMaxSize()
                .background(appColor().screenBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The two 16 dp spacers give the same gap above the first row and between the rows.
            Spacer(Modifier.height(16.dp))
            CardItemView(
                stringResource(StringResources.txt_my_device_management),AccountSafetyCallback(this@AccountSafetyActivity,1)
            )
            Spacer(Modifier.height(16.dp))
            CardItemView(
                stringResource(StringResources.txt_account_safety),AccountSafetyCallback(this@AccountSafetyActivity,2)
            )
        }
    }

    /**
     * The rows also paint with appColor().background, so they match this value while the column
     * behind them uses screenBackground.
     */
    @Composable
    override fun background() = appColor().background


    @Composable
    fun CardItemView(
        title: String,
        onClick: () -> Unit
    ) {

        // The first horizontal padding sits outside the rounded background as a margin, and the
        // second sits inside it. The click modifier comes after both paddings, so it acts on the
        // area inside them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(appColor().background, MaterialTheme.shapes.small)
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .onClick(callback = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all width the arrow leaves free, which pushes the arrow
            // to the row's end.
            Text(
                text = title,
                color = appColor().textPrimary,
                style = MaterialTheme.typography.displaySmall,
                modifier = Modifier.weight(1f)
            )
            // ContentScale.None draws the arrow at its own size without scaling.
            Image(
                painter = painterResource(DrawableRes.svg_right),
                contentDescription = "image description",
                contentScale = ContentScale.None
            )
        }

    }
}
