/*
 * Renders an app-update prompt: a dimmed full-screen backdrop with a centered card holding a
 * header image, a title, a scrollable body and one or two action buttons. VersionDialog builds the
 * frame and places BodyView inside a height-capped scroll column. That column's measured height is
 * kept in state and decides whether an extra gap goes above the buttons. The dialog keeps no
 * visibility state of its own: a button press only reports a Boolean through the callback, so the
 * caller has to remove it.
 */
package app.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.beltenor.omnienjoy.R
import app.compose.util.roundedBackground
import app.compose.util.verticalSpacer
import ui.theme.appColor
import ui.theme.onClick
import com.beltenor.igrsota.entity.VersionData

/**
 * Emits its rows and text straight into the caller's layout with no container of its own, so they
 * stack vertically only because VersionDialog calls it inside a Column.
 */
@Composable
fun BodyView(data: VersionData) {
    val context = LocalContext.current
    // The current-version line always shows the fixed literal below, substituted into the
    // localized format string, whatever VersionData holds.
    val version = String.format(
        context.getString(R.string.current_version),
        "2.0.9.296"
    )
    // Joins versionName and versionCode with a dot; for example versionName "3.1" and versionCode
    // 42 give "3.1.42" for the format string's placeholder.
    val newVersion = String.format(
        context.getString(R.string.find_new_version),
        "${data.versionName}.${data.versionCode}"
    )
    val typography = MaterialTheme.typography


    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 5dp bullet drawn with the app's roundedBackground helper in the primary text color,
        // followed by a 10dp gap before the label.
        Box(Modifier.size(5.dp).roundedBackground(360f, appColor().textPrimary))
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = version,
            color = appColor().textPrimary,
            style = typography.labelMedium
        )
    }

    Spacer(modifier = Modifier.height(8.dp))

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same bullet layout as the current-version row, so the two lines align.
        Box(Modifier.size(5.dp).roundedBackground(360f, appColor().textPrimary))
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = newVersion,
            color = appColor().textPrimary,
            style = typography.labelMedium
        )
    }


    verticalSpacer(16f)

    // Keyed on the description, so the HTML is parsed again only when that text changes, not on
    // every recomposition.
    val annotatedString = remember(data.description) {
        @Suppress("DEPRECATION")
        val temp = HtmlCompat.fromHtml(data.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
        buildAnnotatedString {
            // toString() keeps only the characters of the parsed Spanned, so links, bold and other
            // markup are dropped and the annotated string carries no styles.
            append(temp.toString())
        }
    }

    // Shown as plain text, taking the full width in the secondary text color.
    Text(
        text = annotatedString.toString(),
        modifier = Modifier.fillMaxWidth(),
        style = typography.bodyLarge,
        color = appColor().textSecondary
    )
}

/**
 * Callback receives false for cancel and true for update; nothing else is reported.
 */
@Composable
fun VersionDialog(
    data: VersionData,
    callback: (Boolean) -> Unit
) {
    val typography = MaterialTheme.typography

    // Full-screen mask behind the card; the empty click handler consumes taps so they don't reach
    // the content underneath.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColor().maskBackground)
            .onClick {
                // swallow clicks on the backdrop
            }
    ) {
        // Card width is kept between 343dp and 375dp before the 16dp horizontal padding is
        // applied, then centered on screen.
        Box(
            Modifier
                .widthIn(343.dp, 375.dp)
                .padding(horizontal = 16.dp)
                .roundedBackground(16f, appColor().accent)
                .align(Alignment.Center)
        ) {
            // Header artwork scaled to the card width, with only the top corners rounded to match
            // the card's 16dp radius.
            Image(
                painter = painterResource(R.drawable.ic_version_bg),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged {

                    }
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                    ),
                contentScale = ContentScale.FillWidth
            )

            // Second child of the same Box, so it is drawn over the image starting at the card's
            // top edge rather than below it.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 16.dp, 16.dp, 0.dp)
                ) {
                    Text(
                        text = stringResource(R.string.update_apk),
                        modifier = Modifier
                            .align(Alignment.Center),
                        style = typography.displayMedium,
                        color = appColor().textPrimary
                    )
                }

                // Holds the body column's measured height in pixels, starting at 200 so the extra
                // gap is shown until the first measurement arrives.
                val popHeight = remember { mutableStateOf(200) }
                // Body column capped at 484dp tall and scrollable beyond that, so long release
                // notes scroll instead of stretching the card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 24.dp)
                        .heightIn(max = 484.dp)
                        .onSizeChanged {
                            // onSizeChanged reports pixels, and the check below compares with 254
                            // in those units: a body measuring 240px gets the 20dp gap, one
                            // measuring 300px does not.
                            popHeight.value = it.height
                        }
                        .verticalScroll(rememberScrollState())
                ) {
                    BodyView(data)
                }

                // extra gap above the buttons when the body is short
                if(popHeight.value < 254) {
                    verticalSpacer(20f)
                }

                // Half-dp divider separating the body from the button row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(appColor().divider)
                )

                // Button row fixed at 51.5dp tall; each button takes an equal weight of the width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(51.5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    // When the update is enforced, cancel and its separator are left out and the
                    // update button takes the whole row.
                    if (!data.enforce) {
                        // Both bottom corners of this box are rounded, matching the update
                        // button's shape.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .background(
                                    appColor().accent,
                                    shape = RoundedCornerShape(
                                        topStart = 0.dp,
                                        topEnd = 0.dp,
                                        bottomEnd = 16.dp,
                                        bottomStart = 16.dp
                                    )
                                )
                                .onClick {
                                    // Reports cancel; the dialog stays in composition until the
                                    // caller stops showing it.
                                    callback(false)
                                }

                            ,
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(R.string.txt_cancel),
                                style = typography.bodyLarge,
                                color = appColor().cancelText,
                                modifier = Modifier
                                    .padding(10.dp)
                                    .align(Alignment.Center)
                            )
                        }

                        // Vertical half-dp separator between cancel and update, present only
                        // together with the cancel button.
                        Box(
                            modifier = Modifier
                                .width(0.5.dp)
                                .fillMaxHeight()
                                .background(appColor().divider)
                        )
                    }

                    // Update button shaped like the cancel button; with weight 1f it shares the
                    // row equally or fills it alone when cancel is absent.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(
                                appColor().accent,
                                shape = RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 0.dp,
                                    bottomEnd = 16.dp,
                                    bottomStart = 16.dp
                                )
                            )
                            .onClick {
                                // Reports the choice to update; any download or navigation is left
                                // to the caller.
                                callback(true)
                            }

                        ,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The box's TopStart alignment is overridden here, since align(Center)
                        // centers the label inside its 10dp padding.
                        Text(
                            text = stringResource(R.string.update),
                            style = typography.bodyLarge,
                            color = appColor().updateText,
                            modifier = Modifier
                                .padding(10.dp)
                                .align(Alignment.Center)
                        )
                    }
                }
            }
        }
    }
}
