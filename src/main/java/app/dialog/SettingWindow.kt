/*
 * Shows a settings dialog that lists the choices for one setting, picked by `windowType`.
 * `SettingWindow` matches `windowType` against the `viewModel` constants to choose a title and a
 * set of rows. It reads the stored choice for that setting from `PreferenceUtils` to decide which
 * row is checked. Each row is drawn by `ItemWindow`, and tapping a row passes that row's displayed
 * title to `callback`. The close icon instead calls `viewModel.closeWindow()`.
 */
package app.dialog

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.beltenor.common.AndroidUtil
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.SettingViewModel
import app.theme.TextStyles
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.onClick

/**
 * Draws one selectable row. On tap it reports its own `title` string, not an index, so the caller
 * must match the displayed, localized title to tell which option was picked. `onClick` comes after
 * the inner padding, so the whole padded area responds to taps.
 */
@Composable
fun ItemWindow(title: String, subtitle: String = "", desc: String = "", checked: Boolean, onClick: (String) -> Unit) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp)
        .background(appColor().itemBackground, RoundedCornerShape(4.dp))
        .padding(12.dp)
        .onClick { onClick(title) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `weight(1f)` makes the text column take all width the check icon leaves, which keeps the
        // icon at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            // Bottom alignment lines the smaller subtitle up with the bottom of the title. When
            // `subtitle` keeps its default "", an empty `Text` is still composed.
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
                // items without a description get extra vertical room
                modifier = Modifier.padding(vertical = if (desc.isBlank()) 10.dp else 0.dp)
            ) {
                Text(text = title, color = appColor().textColor, style = TextStyles.itemTitle)
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(bottom = 1.5.dp),
                    color = appColor().textColor,
                    style = TextStyles.itemSubtitle
                )
            }
            // A whitespace-only description counts as blank. This is the same test that adds the
            // 10dp padding above, so a row gets either the description or the padding, never both.
            if (!desc.isBlank()) {
                Text(text = desc, color = appColor().textColor, style = TextStyles.itemDesc)
            }
        }
        // The spacer sits inside this branch, so unchecked rows have no trailing gap.
        if (checked) {
            Spacer(modifier = Modifier.width(12.dp))
            Image(
                painter = painterResource(R.drawable.svg_blue_checked),
                contentDescription = "image description",
                contentScale = ContentScale.None
            )
        }
    }
}

/**
 * If `windowType` matches none of the four constants, the title is "" and no rows are listed. Only
 * the header and the bottom spacing remain.
 */
@Composable
fun SettingWindow(windowType: Int, viewModel: SettingViewModel, callback: (String) -> Unit) {
    val context = LocalContext.current
    val title = when (windowType) {
        viewModel.WINDOW_TYPE_IMG -> {
            stringResource(R.string.txt_image_quality)
        }

        viewModel.WINDOW_TYPE_FPS -> {
            stringResource(R.string.txt_image_frame_rate)
        }

        viewModel.WINDOW_TYPE_ENCODE -> {
            stringResource(R.string.txt_projection_code)
        }

        viewModel.WINDOW_TYPE_CONTROL -> {
            stringResource(R.string.txt_control_local_mode)
        }

        else -> ""
    }
    // The empty `onClick` on the full-screen mask absorbs taps so they do not reach the content
    // underneath. Tapping the mask does not close the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColor().maskBackground)
            .onClick {},
        contentAlignment = Alignment.TopStart
    ) {
        // `align(BottomCenter)` overrides the Box's `TopStart` alignment, so the panel sits at the
        // bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColor().dialogBackground, RoundedCornerShape(16.dp))
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(appColor().dialogBackground, RoundedCornerShape(16.dp))
                    .clip(RoundedCornerShape(16.dp))
            ) {
                Text(
                    text = title, modifier = Modifier
                        .align(Alignment.Center)
                    ,
                    color = appColor().titleColor,
                    style = TextStyles.dialogTitle
                )
                // This is the only close control, and it goes through `viewModel.closeWindow()`
                // rather than `callback`.
                Image(painterResource(R.drawable.svg_x),  "image 关闭弹窗", modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterEnd)
                    .onClick { viewModel.closeWindow() },
                    contentScale = ContentScale.Fit
                )

            }
            // Stored values 1, 2 and 3 select the HD, medium and low rows. With nothing stored,
            // the default 2 marks the medium row. Any other stored value leaves no row checked.
            if (windowType == viewModel.WINDOW_TYPE_IMG) {
                val state = PreferenceUtils.getInt("tuning_state", 2)
                ItemWindow(
                    title = stringResource(R.string.txt_hd_tuning),
                    desc = stringResource(R.string.txt_image_quality_hd_desc),
                    checked = state == 1,
                    onClick = { callback(it) }
                )

                Spacer(modifier = Modifier.height(4.dp))

                ItemWindow(
                    title = stringResource(R.string.txt_medium_tuning),
                    desc = stringResource(R.string.txt_image_quality_md_desc),
                    checked = state == 2,
                    onClick = { callback(it) }
                )


                Spacer(modifier = Modifier.height(4.dp))
                ItemWindow(
                    title = stringResource(R.string.txt_low_tuning),
                    desc = stringResource(R.string.txt_image_quality_low_desc),
                    checked = state == 3,
                    onClick = { callback(it) }
                )

            } else if (windowType == viewModel.WINDOW_TYPE_FPS) {
                // The 30 row is always listed and is checked by default when nothing is stored.
                val perfMode = PreferenceUtils.getInt("fps_rate_state", 1)
                ItemWindow(
                    title = stringResource(R.string.txt_rate30),
                    checked = perfMode == 1,
                    onClick = { callback(it) }
                )

                Spacer(modifier = Modifier.height(4.dp))

                // The rows offered depend on the display's maximum refresh rate. For example, 90
                // yields the 30 and 60 rows, while 120 or more yields all three. If the stored
                // value is 3 but the device reports 60, no row is checked.
                val maxFps = AndroidUtil.getMaxRefreshRate(context)
                if(maxFps >= 60) {
                    ItemWindow(
                        title = stringResource(R.string.txt_rate60),
                        checked = perfMode == 2,
                        onClick = { callback(it) }
                    )

                    Spacer(modifier = Modifier.height(4.dp))
                }

                if(maxFps >= 120) {
                    ItemWindow(
                        title = stringResource(R.string.txt_rate120),
                        checked = perfMode == 3,
                        onClick = { callback(it) }
                    )

                    Spacer(modifier = Modifier.height(4.dp))
                }
            } else if (windowType == viewModel.WINDOW_TYPE_ENCODE) {
                // 1 means the H.264 row and 2 the H.265 row, with H.264 as the default. Only the
                // H.265 row passes a subtitle.
                val mode = PreferenceUtils.getInt("encode_format", 1)
                ItemWindow(
                    title = stringResource(R.string.txt_h264),
                    desc = stringResource(R.string.txt_h264_desc),
                    checked = mode == 1,
                    onClick = { callback(it) }
                )

                Spacer(modifier = Modifier.height(4.dp))

                ItemWindow(
                    title = stringResource(R.string.txt_h265_hx),
                    subtitle = stringResource(R.string.txt_h265_hx_desc),
                    desc = stringResource(R.string.txt_h265_desc),
                    checked = mode == 2,
                    onClick = { callback(it) }
                )

                Spacer(modifier = Modifier.height(4.dp))
            } else if(windowType == viewModel.WINDOW_TYPE_CONTROL){
                // 1 is touch and 2 is mouse, with touch as the default.
                val mode = PreferenceUtils.getInt("control_mode", 1)

                ItemWindow(
                    title = stringResource(R.string.txt_touch),
                    checked = mode == 1,
                    onClick = { callback(it) }
                )

                Spacer(modifier = Modifier.height(4.dp))

                ItemWindow(
                    title = stringResource(R.string.txt_mouse),
                    checked = mode == 2,
                    onClick = { callback(it) }
                )

                Spacer(modifier = Modifier.height(4.dp))
            }

            // Adding the navigation bar height keeps the last row above the system navigation bar.
            Spacer(modifier = Modifier.height(16.dp + getNavigationBarHeight()))
        }

    }
}
