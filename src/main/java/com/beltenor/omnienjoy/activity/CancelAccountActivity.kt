/*
 * Builds the account-cancellation screen as a Compose activity on top of BaseComponentActivity,
 * which calls the two overridden composables to draw the title bar and the body. The body is a
 * card with a tips heading and an explanatory text, plus a full-width button pinned to the bottom.
 * A confirmation dialog is shown whenever the view model's showLogoutDialog flag is true.
 * Confirming that dialog calls accountLogout on the same activity-scoped view model.
 */
package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.buttons.FillMaxWButtonView
import app.ui.callbacks.CancelAccountCallback
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.viewmodel.AccountSafetyViewModel
import com.beltenor.omnienjoy.R.string as StringResources
import app.dialog.showCommonDialog
import ui.theme.appColor
import app.compose.topbar.TitleBarWithCastingAnimation

class CancelAccountActivity : BaseComponentActivity() {

    /**
     * viewModels() creates the view model lazily on first access and scopes it to this activity,
     * so the dialog flag survives configuration changes.
     */
    val viewModel: AccountSafetyViewModel by viewModels()

    @Composable
    override fun ProvideTopBar() {
        // The callback is remembered with the activity as key, so recompositions reuse one
        // instance. The title bar passes 0 and the bottom button passes 1 to the same callback
        // type.
        TitleBarWithCastingAnimation(
            stringResource(StringResources.txt_account_logout_apply),
            remember(this@CancelAccountActivity) {
                CancelAccountCallback(this@CancelAccountActivity, 0)
            }
        )
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        // The outer Box fills the screen so that BottomCenter can pin the button to the bottom
        // edge. The button is stacked over the card, not laid out below it, so a tall card would
        // be drawn beneath it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
        ){
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .background(appColor().cardBackground, MaterialTheme.shapes.small)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ){
                Text(stringResource(StringResources.txt_tips), style = MaterialTheme.typography.displayMedium, color = appColor().primaryText)
                Spacer(Modifier.height(16.dp))
                Text(
                    stringResource(StringResources.txt_account_logout),
                    style = MaterialTheme.typography.bodyLarge,
                    color = appColor().secondaryText,
                    textAlign = TextAlign.Start,
                )

            }
            // 底部悬浮按钮
            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                FillMaxWButtonView(onClick = remember(this@CancelAccountActivity) {
                    CancelAccountCallback(this@CancelAccountActivity, 1)
                },
                    text = stringResource(StringResources.txt_apply_now),
                    cornerRadius = 26.dp,
                    backgroundColor = appColor().buttonBackground, borderWidth = 0.dp, horizontalPadding = 0.dp,
                    textColor = appColor().buttonText,
                    borderColor = appColor().buttonBorder
                )
            }
        }
        // collectAsState subscribes to the flag and recomposes when it changes, so the dialog
        // stays in the composition only while the flag is true.
        if (getScreenConfig().showLogoutDialog.collectAsState().value){
            // showCommonDialog is itself the dialog; its dismiss answers false, which only hides it.
            showCommonDialog(
                stringResource(StringResources.txt_dialog_account_delete_title),
                stringResource(StringResources.txt_dialog_account_delete_hint),
                stringResource(StringResources.txt_confirming),
                stringResource(StringResources.txt_cancel)
            ) { confirmed ->
                getScreenConfig().showLogoutDialog(false)
                if (confirmed) getScreenConfig().accountLogout()
            }
        }
    }

    /**
     * The base class reaches screen state through this method, which hands back the same
     * activity-scoped view model used above.
     */
    override fun getScreenConfig(): AccountSafetyViewModel {
        return viewModel
    }
}
