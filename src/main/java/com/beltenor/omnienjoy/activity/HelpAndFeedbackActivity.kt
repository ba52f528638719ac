/*
 * Builds a help and feedback screen in Compose: a full-screen background image, then the top bar,
 * a heading and two scrollable cards whose rows all come from ItemHelpView. Most rows get a
 * remembered HelpFeedbackAction that carries its own number. The log-report row instead checks
 * MathUtils.lastUploadTime and either shows a toast or asks the view model to upload. One
 * remembered isShowLoading flag is shared by the upload callback and the dialog's dismiss action,
 * and while it is true a loading dialog is drawn over the screen.
 */
package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.buttons.CommonButtonView
import app.ui.callbacks.DelegatingCallback
import app.ui.callbacks.HelpFeedbackLoadCallback
import app.dialog.LoadingDialog
import app.math.MathUtils
import app.ui.callbacks.HelpFeedbackAction
import app.ui.callbacks.HelpFeedbackToggleAction
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.viewmodel.HelpAndFeedbackViewModel
import app.dialog.CommonDialog
import com.beltenor.omnienjoy.R
import app.theme.TextStyles
import ui.theme.appColor
import ui.theme.onClick
import app.compose.topbar.TitleBarWithCastingAnimation
import org.apache.commons.lang3.StringUtils

class HelpAndFeedbackActivity : BaseComponentActivity() {

    /**
     * viewModels() creates the view model lazily on first access and scopes it to this activity,
     * so the same instance survives configuration changes and is also what getScreenConfig
     * returns.
     */
    private val viewModel: HelpAndFeedbackViewModel by viewModels()

    @Composable
    override fun ProvideTopBar() {
        // The action is keyed on the activity, so the same HelpFeedbackAction instance with number
        // 0 is reused across recompositions instead of being rebuilt each time.
        TitleBarWithCastingAnimation(
            stringResource(R.string.txt_help_and_feedback), 
            remember(this) { HelpFeedbackAction(this, 0) }
        )
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        // This is the first child of the Box, so everything composed after it draws on top; Crop
        // fills the whole screen and trims whatever overflows.
        Image(
            painter = painterResource(id = R.mipmap.ic_launcher_bg),
            contentDescription = "main bg",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        
        // remember keeps one state object across recompositions, so the upload lambda and the
        // dialog below read and write the same flag; it starts again at false if this content
        // leaves composition.
        var isShowLoading = remember { mutableStateOf(false) }

        Column(modifier = Modifier.fillMaxSize()) {
            // The top bar sits outside the scrolling column, so it and the heading stay fixed
            // while the cards scroll.
            ProvideTopBar()
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.txt_contact_us),
                style = MaterialTheme.typography.bodyMedium,
                color = appColor().sectionTitle,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))
            // fillMaxSize takes the height left under the heading, and verticalScroll lets both
            // cards scroll inside it.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()),
            ) {
                Column(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(
                            color = appColor().cardBackground,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(
                            horizontal = 20.dp,
                            vertical = 5.83.dp
                        )
                ) {
                    // Because actionText is not blank, a tap on the row body is ignored and only
                    // the trailing button runs action 1.
                    ItemHelpView(
                        icon = R.drawable.svg_contact_wx,
                        title = stringResource(R.string.txt_official_wx_group),
                        subTitle = stringResource(R.string.txt_official_wx_group_hint),
                        actionText = stringResource(R.string.txt_add_wx_group),
                        action = remember(this@HelpAndFeedbackActivity){HelpFeedbackAction(this@HelpAndFeedbackActivity, 1)}
                    )
                    HorizontalDivider(
                        modifier = Modifier.height(1.dp),
                        color = Color(0x33CECECE)
                    )
                    ItemHelpView(
                        icon = R.drawable.svg_contact_qq,
                        title = stringResource(R.string.txt_official_qq_group),
                        subTitle = stringResource(R.string.txt_qq_group_number),
                        actionText = stringResource(R.string.txt_add_qq_group),
                        action = remember(this@HelpAndFeedbackActivity){HelpFeedbackAction(this@HelpAndFeedbackActivity, 2)}
                    )
                    HorizontalDivider(
                        modifier = Modifier.height(1.dp),
                        color = Color(0x33CECECE)
                    )
                    ItemHelpView(
                        icon = R.drawable.svg_contact_email,
                        title = stringResource(R.string.txt_official_Email),
                        subTitle = stringResource(R.string.txt_official_Email_path),
                        actionText = stringResource(R.string.txt_copy),
                        action = remember(this@HelpAndFeedbackActivity){HelpFeedbackAction(this@HelpAndFeedbackActivity, 3)}
                    )
                }
                
                Spacer(modifier = Modifier.height(16.dp))
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(
                                color = appColor().cardBackground,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(
                                horizontal = 20.dp,
                                vertical = 5.83.dp
                            )
                ) {
                    // With no actionText the row shows an arrow, and a tap anywhere on the row
                    // runs action 4.
                    ItemHelpView(
                        icon = R.drawable.svg_contact_help,
                        title = stringResource(R.string.txt_sub_tool),
                        subTitle = stringResource(R.string.txt_contact_help_hint),
                        action = remember(this@HelpAndFeedbackActivity){HelpFeedbackAction(this@HelpAndFeedbackActivity, 4)})
                    HorizontalDivider(
                        modifier = Modifier.height(1.dp),
                        color = Color(0x33CECECE)
                    )
                    ItemHelpView(
                        icon = R.drawable.svg_contact_feedback,
                        title = stringResource(R.string.txt_feedback),
                        subTitle = stringResource(R.string.txt_contact_feedback_hint),
                        action = remember(this@HelpAndFeedbackActivity){HelpFeedbackAction(this@HelpAndFeedbackActivity, 5)} )
                    HorizontalDivider(
                        modifier = Modifier.height(1.dp),
                        color = Color(0x33CECECE)
                    )
                    ItemHelpView(
                        icon = R.drawable.svg_contact_log_report,
                        title = stringResource(R.string.txt_contact_log_report),
                        subTitle = stringResource(R.string.txt_contact_log_report_hint),
                        actionText = stringResource(R.string.txt_uploading),
                        action = remember(this@HelpAndFeedbackActivity) {
                            {
                                // Logs may be uploaded at most once every 30 seconds
                                if (System.currentTimeMillis() - MathUtils.lastUploadTime < 30_000L) {
                                    // Example: if the last upload was at 100_000 ms and now is
                                    // 120_000, the gap is 20_000, which is below 30_000, so only
                                    // this toast appears; at 131_000 the gap is 31_000 and the
                                    // upload goes ahead.
                                    viewModel.showToast(R.string.txt_upload_again)
                                } else {
                                    // The callback is given the loading flag and the activity;
                                    // nothing here sets the flag or updates lastUploadTime, so
                                    // both are left to the callback and the view model.
                                    viewModel.uploadLog(HelpFeedbackLoadCallback(isShowLoading, this@HelpAndFeedbackActivity))
                                }
                            }
                        }
                    )
                }
            }
        }
        
        // The dialog is composed last, so it draws over the cards, and it leaves the screen on the
        // next recomposition after the flag turns false.
        if (isShowLoading.value){
            CommonDialog(
                onDismissRequest = remember { HelpFeedbackToggleAction(0, isShowLoading) },
                content = { LoadingDialog.ShowLoadingDialog(stringResource(R.string.txt_uploading_toast)) }
            )
        }
    }

    /**
     * The screen builds its own top bar by calling ProvideTopBar inside ScreenContent.
     */
    override fun isScaffoldEnabled(): Boolean {
        return false
    }

    /**
     * actionText decides how taps work. If it is blank (the default "", or only whitespace), the
     * whole row runs action and an arrow is shown. Otherwise the row ignores taps and a button
     * passes action to DelegatingCallback with 5. Kotlin's isBlank and StringUtils.isBlank both
     * treat whitespace-only text as blank, so the two checks always agree.
     */
    @Composable
    fun ItemHelpView(
        icon: Int,
        title: String,
        subTitle: String,
        actionText: String = "",
        action: () -> Unit
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.17.dp)
                    .onClick(callback = remember(actionText, action) { { if (actionText.isBlank()) action() } }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "image description",
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.width(11.dp))
            // weight(1f) gives the text column all the width left over, which pushes the arrow or
            // button to the row's right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = appColor().titleText,
                    style = TextStyles.itemTitle
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Only an exactly empty subtitle is skipped, and the 6 dp spacer above stays in
                // either case; a whitespace subtitle still gets its Text.
                if (subTitle != "") {
                    Text(
                        text = subTitle,
                        color = appColor().subtitleText,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            // Without action text the row shows an arrow instead of a button
            if (StringUtils.isBlank(actionText)) {
                Image(
                    painter = painterResource(id = R.drawable.svg_right),
                    contentDescription = "image description",
                    contentScale = ContentScale.None
                )
            } else {
                // The button's click handler is remembered per action, so a recomposition with the
                // same action keeps the same DelegatingCallback.
                CommonButtonView(
                    text = actionText,
                    backgroundColor = appColor().buttonBackground,
                    borderWidth = 0.dp,
                    borderColor = appColor().buttonBorder,
                    textColor = appColor().buttonText,
                    cornerRadius = 360.dp,
                    horizontalPadding = 7.dp,
                    verticalPadding = 1.dp,
                    onClick = remember(action) { DelegatingCallback(action, 5) }
                )
            }
        }
    }

    /**
     * Returns the same activity-scoped instance used by the upload row and the toast.
     */
    override fun getScreenConfig(): HelpAndFeedbackViewModel? {
        return viewModel
    }
}
