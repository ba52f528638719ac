/*
 * Builds two launcher screens in Jetpack Compose: a bottom-sheet agreement dialog and a start view
 * with background, logo and welcome title. In ShowAgreement, the Text reports each layout into a
 * shared mutable state. The same state holder and the annotated string go to a TextTapHandler,
 * which serves as the Text's pointer-input handler. The cancel and agree buttons each get their
 * own LauncherAgreementAction, built with codes 0 and 1. ShowStartView reads
 * viewModel.showAgreement as Compose state, so the launching hint is blanked while the agreement
 * is pending.
 */
package app.ui.callbacks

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.beltenor.omnienjoy.activity.LauncherActivity
import com.beltenor.omnienjoy.viewmodel.LauncherViewModel
import app.buttons.ButtonView
import app.dialog.TextTapHandler
import app.resources.DrawableRes2 as BackgroundDrawables
import app.resources.DrawableRes as DrawableResources
import com.beltenor.omnienjoy.R.string as StringResources
import ui.theme.appColor
import ui.theme.getNavigationBarHeight

@Composable
fun ShowAgreement(activity: LauncherActivity?, viewModel: LauncherViewModel) {
    // Starts as null and holds the latest text layout; the tap handler gets this holder itself, so
    // it can see layouts produced after it was built.
    val clickableSizeInfo = remember { mutableStateOf<TextLayoutResult?>(null) }
    val annotatedString = buildAnnotatedString {
        append(stringResource(StringResources.txt_use_xp_hint))
        // Each annotation value is the same resource text as the highlighted span it covers, so
        // tags ACTION1 and ACTION2 each carry their own visible label.
        var url = stringResource(StringResources.txt_eula_color_hint)
        pushStringAnnotation(tag = "ACTION1", annotation = url)
        withStyle(SpanStyle(color = appColor().highlightText)) {
            append(stringResource(StringResources.txt_eula_color_hint))
        }
        // withStyle already closes its style, so this pop closes the ACTION1 annotation; without
        // it the annotation would run over the rest of the text.
        pop()
        append(stringResource(StringResources.txt_and))
        url = stringResource(StringResources.txt_privacy_color_hint)
        pushStringAnnotation(tag = "ACTION2", annotation = url)
        withStyle(SpanStyle(color = appColor().highlightText)) {
            append(stringResource(StringResources.txt_privacy_color_hint))
        }
        pop()
        append(stringResource(StringResources.txt_use_xp_hint2))
    }
    // Rebuilt when the string or activity changes; activity!! throws if activity is null, so this
    // screen needs a non-null activity despite the nullable parameter.
    val pressIndicator = remember(annotatedString, activity) {
        TextTapHandler(clickableSizeInfo, annotatedString, activity!!)
    }
    // Remembering the lambda keeps one instance across recompositions instead of a new callback
    // each time.
    val setTextLayoutResult = remember {
        { result: TextLayoutResult -> clickableSizeInfo.value = result }
    }
    // The second argument separates agree (1) from cancel (0); both actions are rebuilt only when
    // activity changes.
    val onClickList = remember(activity) {
        LauncherAgreementAction(activity, 1)
    }
    val onClickListCancel = remember(activity) {
        LauncherAgreementAction(activity, 0)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColor().screenMask)
    ) {
        // Anchored to the bottom of the full-screen mask, with only the top corners rounded.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(appColor().dialogBackground, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // pointerInput is keyed on Unit, so its gesture block starts once and keeps the
            // pressIndicator captured at that time.
            Text(
                annotatedString,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.pointerInput(Unit, pressIndicator),
                color = appColor().bodyText,
                onTextLayout = setTextLayoutResult
            )
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Cancel passes buttonAccent third and buttonSurface last, while agree swaps these
                // two, so the two buttons use the same colors in opposite roles.
                ButtonView(
                    stringResource(StringResources.txt_cancel),
                    MaterialTheme.typography.bodyLarge,
                    appColor().buttonAccent,
                    1.dp,
                    appColor().buttonAccent,
                    appColor().buttonSurface,
                    360.dp,
                    onClickListCancel
                )
                Spacer(modifier = Modifier.width(32.dp))
                ButtonView(
                    stringResource(StringResources.txt_agree),
                    MaterialTheme.typography.bodyLarge,
                    appColor().buttonSurface,
                    1.dp,
                    appColor().buttonAccent,
                    appColor().buttonAccent,
                    360.dp,
                    onClickList
                )
            }
            // Pads the sheet by the navigation bar height so the buttons sit above it.
            Spacer(modifier = Modifier.height(getNavigationBarHeight()))
        }

    }
}

@Composable
fun ShowStartView(viewModel: LauncherViewModel) {
    // Crop scales the background to cover the whole screen, cutting off overflow rather than
    // leaving gaps.
    Image(
        painter = painterResource(BackgroundDrawables.ic_launcher_bg),
        contentDescription = "main bg",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The three weighted spacers share the leftover height in proportion to their weights,
        // which sum to about 0.835; this top one gets about 35%, the middle one about 53% and the
        // bottom one about 12%.
        Spacer(modifier = Modifier.weight(0.2955665f))
        Image(
            painter = painterResource(DrawableResources.svg_logo),
            contentDescription = "image description",
            modifier = Modifier
                .padding(1.09677.dp)
                .width(68.dp)
                .height(68.dp),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(StringResources.txt_welcome),
            style = MaterialTheme.typography.displayLarge,
            color = appColor().titleText,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.weight(0.43842363f))

        // Collecting as state makes this view recompose whenever showAgreement emits a new value.
        val showAgreement by viewModel.showAgreement.collectAsState()
        val content = if(showAgreement) {
            ""
        }else{
            stringResource(StringResources.txt_launching)
        }
        // The 20.dp minimum keeps the row from collapsing when the text is empty, so the weighted
        // spacers do not shift as the hint toggles.
        Box(modifier = Modifier.requiredHeightIn(min = 20.dp)) {
            Text(
                text = content,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.align(Alignment.Center),
                color = appColor().hintText
            )
        }

        Spacer(modifier = Modifier.weight(0.10098522f))
    }
}
