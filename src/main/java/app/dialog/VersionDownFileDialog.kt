/*
 * Shows a modal download-progress dialog over a full-screen backdrop, with a title, a percentage
 * label and an animated bar driven by a 0–100 progress value. A cancel button appears only when
 * the update is not enforced. VersionDownFileDialog lays out the card and hands the progress
 * section to BodyView. The caller recomposes it with new progress values and receives button
 * presses through callback, which this code only ever calls with 22.
 */
package app.dialog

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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.topbar.LinearProgressBar
import app.compose.util.roundedBorder
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.igrsota.entity.VersionData
import ui.theme.appColor
import ui.theme.onClick

/**
 * Expects progress on a 0–100 scale. The label truncates it with toInt, so 42.7 shows "42%", while
 * the bar gets progress / 100, so 42.7 becomes 0.427. Nothing here clamps values outside 0–100.
 */
@Composable()
internal fun BodyView(progress: Float) {
    Text(text = "${progress.toInt()}%", modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
    Spacer(Modifier.padding(top = 16.dp))
    LinearProgressBar(progress = ((1.0f * progress) / 100), progressBarColor = appColor().progressColor, progressBackgroundColor = appColor().progressTrackColor, thickness = 6.dp, animated = true)
}

@Composable
internal fun VersionDownFileDialog(data: VersionData, progress: Float, callback: (Int)-> Unit) {
    // Full-screen backdrop that swallows clicks
    val modifier = (Modifier.fillMaxSize().background(appColor().dialogBackground).onClick {})
    // The inner card is centred by align(Alignment.Center) on its own modifier, which overrides
    // this Box's TopStart content alignment.
    Box(modifier, contentAlignment=Alignment.TopStart) {
        // Shadows the backdrop modifier. The card's width is kept between 343 and 375 dp, with a
        // 16 dp inset on each side.
        var modifier = (Modifier.widthIn(min = 343.dp, max = 375.dp).padding(horizontal = 16.dp).roundedBorder(radius = 16f, borderColor = appColor().accent).align(Alignment.Center))
        Box(modifier, contentAlignment=Alignment.TopStart) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment=Alignment.CenterHorizontally) {
                Box(Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp),contentAlignment = Alignment.TopStart) {
                    Text(stringResource(StringResources.downloading), modifier = Modifier.align(alignment = Alignment.Center), color = appColor().titleColor, style = MaterialTheme.typography.displayMedium)
                }
                // heightIn comes before verticalScroll, so the 484 dp cap bounds the scroll
                // viewport. Longer body content scrolls instead of growing the card.
                Column(Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp).heightIn(max = 484.dp)
                    .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                    BodyView(progress)
                    Spacer(Modifier.height(32.dp))
                }
                // A 0.5 dp divider separates the scrolling body from the button row.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(height = 0.5.dp)
                        .background(color = appColor().dividerColor)

                )
                Row(
                    modifier = Modifier.fillMaxWidth().height(height = 51.5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When data.enforce is true the row is left empty, so the dialog shows no
                    // control that triggers the callback.
                    if(!data.enforce) {
                        // The bottom corners are rounded by 16 to line up with the card's corner
                        // radius. Tapping anywhere in the full-width button calls callback(22).
                        var modifier = (Modifier.fillMaxWidth().weight(1f).background(color = appColor().accent, shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 16.dp, bottomStart = 16.dp)).onClick {  callback(22)})
                        Box(modifier, contentAlignment=Alignment.TopStart) {
                            Text(stringResource(StringResources.txt_cancel), modifier = Modifier.padding(10.dp).align(alignment = Alignment.Center), color = appColor().buttonTextColor, style = MaterialTheme.typography.bodyLarge)
                        }
                    }

                }
            }
        }
    }
}
