/*
 * Builds the home-screen tool area in Jetpack Compose. ToolView places a quick-projection column
 * beside a file-helper column, with the smart clipboard row spanning the width below them. Each
 * click handler passes the current Context and an integer code to ScreeningNavigationLambda,
 * DeviceActionClick or DeviceClickAction. The last two also receive the device State collected
 * from MainViewModel. FileAssistantView chooses its card layout from the connected device's type
 * and writes its measured height into the model. QuickScreenProjectionView reads that height back,
 * so the two columns share one height.
 */
package app.buttons

import androidx.annotation.DrawableRes as DrawableResId
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.DrawableRes
import app.resources.DrawableRes2
import com.beltenor.omnienjoy.R.string as StringResources
import app.theme.TextStyles
import app.ui.callbacks.ScreeningNavigationLambda
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import ui.theme.appColor
import ui.theme.gradientBackground
import ui.theme.onClick
import ui.theme.px2dp

/**
 * 首页 【发送文件】 【发送照片】视图
 *
 * @param model MainViewModel
 * @param icon Int
 * @param label String
 */
@Composable
fun RowScope.CardFileView(
    model: MainViewModel,
    @DrawableResId icon: Int,
    textBG: Color,
    label: String,
    textForeGColor: Color,
    block: () -> Unit
) {
    // Last measured height of the content column, in pixels, since onSizeChanged reports pixels.
    // The value 48 is used only until the first measurement. After that, each write below triggers
    // a recomposition that resizes the tinted panel.
    var cardHeight by remember { mutableStateOf(48) }
    // weight(1f) gives each card an equal share of the Row's free width. In DefaultView, two cards
    // with an 8dp spacer between them each get (width - 8dp) / 2, for example 146dp of a 300dp
    // row. The whole box, icon included, is the click target and runs the passed block.
    Box(modifier = Modifier
        .fillMaxWidth().weight(1f)
        .onClick { block.invoke() }, contentAlignment = Alignment.TopStart
    ) {

        //最褸层
        Box(
            modifier = Modifier
                .alpha(.2f)
                .fillMaxWidth()
                .height(px2dp(cardHeight.toFloat()).minus(14.dp))
                .background(textBG, shape = RoundedCornerShape(12.dp))
                .align(Alignment.BottomCenter)
        )

        // The panel behind this column is px2dp(cardHeight) minus 14dp high and bottom-aligned.
        // Its top edge therefore sits 14dp below the top of the icon, so the icon appears to rise
        // out of it. alpha(.2f) comes before background in the chain, so the fill is drawn at 20%
        // opacity.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .onSizeChanged { size -> cardHeight = size.height },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 44dp icon counts toward the measured column height and therefore toward
            // the panel height.
            Image(
                painter = painterResource(id = icon),
                contentDescription = "tabIcon",
                modifier = Modifier.size(44.dp),
                contentScale = ContentScale.Fit
            )
            Text(
                text = label,
                color = textForeGColor,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center
            )
            // A Spacer with padding(2.dp) takes up 4dp in each direction. This leaves a small gap
            // between the label and the bottom edge of the panel.
            Spacer(Modifier.padding(2.dp))
        }

    }

}

/**
 * 快捷投屏视图
 *
 * @param model MainViewModel
 * @param icon Int
 * @param label String
 */
@Composable
fun CardQuickScreenView(
    model: MainViewModel,
    colorList: List<Color>,
    @DrawableResId icon: Int,
    label: String,
    textForeGColor: Color,
    block: () -> Unit
) {

    // The Box takes its height from its tallest child, normally the 55dp icon. The 45f gradient
    // from gradientBackground fills that area, and the whole tile runs the block when clicked.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .gradientBackground(45f, colorList)
            .onClick { block.invoke() }, contentAlignment = Alignment.TopStart
    ) {

        Image(
            painter = painterResource(icon),
            contentDescription = "iconId 投屏",
            modifier = Modifier
                .size(55.dp)
                .align(Alignment.CenterEnd),
            contentScale = ContentScale.Fit
        )

        // The label spans the full width from a 26dp start inset and is drawn after the icon, so a
        // long label overlaps the icon instead of stopping before it.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 26.dp)
                .align(Alignment.CenterStart),
            color = textForeGColor,
            style = MaterialTheme.typography.displaySmall,
            text = label
        )
    }

}

/**
 * 默认提示视图
 *
 * @param model MainViewModel
 */

@Composable
fun DefaultView(model: MainViewModel) {
    // The current Context, held under the name connectState, is what the navigation helpers
    // receive.
    var connectState = LocalContext.current;
    // The State object itself, not its value, is handed to DeviceActionClick in the handlers
    // below.
    val device = model.device.collectAsState()
    //发送文件 和 发送图片
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                8.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each handler builds the navigation lambda at click time and invokes it at once. 8 and 9
        // are the codes passed for the two cards in this row.
        CardFileView(
            model = model,
            icon = DrawableRes2.ic_send_file,
            textBG = Color(0xFF9CBDFF),
            label = stringResource(StringResources.txt_home_send_file),
            textForeGColor = Color(0xFF0B58F2),
        ) {
            app.ui.callbacks.ScreeningNavigationLambda(connectState, 8)()
        }

        // This gap is subtracted before the two weights split the row width.
        Spacer(Modifier.width(8.dp))

        //发送图片
        CardFileView(
            model = model,
            icon = DrawableRes2.ic_send_album,
            textBG = Color(0xFFFF9549),
            label = stringResource(StringResources.txt_home_send_picture),
            textForeGColor = Color(0xFFF66700),
        ) {
            app.ui.callbacks.ScreeningNavigationLambda(connectState, 9)()
        }

    }

    // DefaultView emits two rows and this spacer without a wrapper. They stack only because the
    // caller, FileAssistantView's Column, arranges its children vertically.
    Spacer(Modifier.height(4.dp))

    //分享空间
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        CardFileView(
            model = model,
            icon = DrawableRes2.ic_share_space,
            textBG = Color(0xFFFF5858),
            label = stringResource(StringResources.txt_home_share_space),
            textForeGColor = Color(0xFFE60001),
        ) {
            // Unlike the first row, these cards go through DeviceActionClick with the model and
            // the device State, using codes 2 and 3.
            DeviceActionClick(model, connectState, device, 2)()
        }

        Spacer(Modifier.width(8.dp))

        //壁纸
        CardFileView(
            model = model,
            icon = DrawableRes2.ic_wall,
            textBG = Color(0xFFAF98FF),
            label = stringResource(StringResources.txt_home_wall),
            textForeGColor = Color(0xFF5E47F0),
        ) {
            DeviceActionClick(model, connectState, device, 3)()
        }

    }

}

/**
 * 传文件助手
 *
 * @param model MainViewModel
 */
@Composable
fun FileAssistantView(model: MainViewModel) {

    // The Context, handed to the footer link's navigation lambda.
    var connectState = LocalContext.current
    //map至目前默认首页输入框上方链接信息
    val device = model.device.collectAsState()
    // A snapshot of the device taken during composition. A new emission recomposes this function
    // and re-evaluates the branches below.
    var devBean = device.value

    // Every size change of this column is reported to the model in pixels.
    // QuickScreenProjectionView collects that value as its own height, so this column's content
    // decides the height of both columns in ToolView.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size -> model.setFileAssistantHeight(size.height) }
            .background(Color(0xFFFFFFFF), shape = RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        //【发送文件】 【发送照片】 或者【共享空间】【壁纸】根据条件渲染
        if (devBean != null) {

            // PC and Mac devices get the two full-width bars of PCFileView. Any other type, and
            // the null case below, get the four-card DefaultView. For example, a devType equal to
            // DeviceType.DEV_MAC.type leads to PCFileView.
            if (devBean.devType == DeviceType.DEV_PC.type ||
                devBean.devType == DeviceType.DEV_MAC.type
            ) {
                PCFileView(model)
            } else {
                DefaultView(model)
            }

        } //无链接默认恢复 【发送文件】 【发送照片】 || 壁纸 || 共享空间
        // Exactly one of the two null checks is true, so one card layout is emitted on every
        // composition.
        if (devBean == null) {
            DefaultView(model)
        }

        // 分隔线
        Spacer(Modifier.height(7.dp))
        // A 0.5dp divider separating the cards from the footer link.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Color(0xFFEAF1FF))
        )

        // Footer link with code 7. Here the lambda is built during composition and given straight
        // to onClick, rather than built inside a click block as the cards do.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .onClick(callback = app.ui.callbacks.ScreeningNavigationLambda(connectState, 7)),
            Arrangement.Center,
            Alignment.CenterVertically
        ) {

            Text(
                text = stringResource(StringResources.txt_recoder_files),
                color = appColor().textHighlight,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.width(4.dp))
            // ContentScale.None draws the arrow at its intrinsic size.
            Image(
                painterResource(DrawableRes.svg_flie_recoder_right),
                contentDescription = "image description",
                contentScale = ContentScale.None
            )

        }

    }

}

/**
 * 如果是pc 要显示 【发送文件】 【发送照片】链接时的视图
 *
 * @param model MainViewModel
 */

@Composable
fun PCFileView(model: MainViewModel) {

    // The Context, handed to both bars' navigation lambdas.
    var connectState = LocalContext.current
    model.device.collectAsState()

    //【发送文件】
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 16.dp)
            .height(56.dp)
            .background(Color(0x339CBDFF), shape = RoundedCornerShape(12.dp))
            .padding(start = 16.dp)
            .onClick(callback = app.ui.callbacks.ScreeningNavigationLambda(connectState, 10)),
        Arrangement.Start, Alignment.CenterVertically
    ) {
        // The padding placed before height and background acts as an outer margin. The start
        // padding placed after background insets the content inside the tinted 56dp bar. The bar
        // colour has the same RGB as the first DefaultView card tint, with a 0x33 alpha byte.
        Image(
            painter = painterResource(id = DrawableRes2.ic_send_file),
            contentDescription = "tabIcon",
            modifier = Modifier.size(44.dp),
            contentScale = ContentScale.Fit
        )
        // A 22dp gap between the icon and the label.
        Spacer(Modifier.width(22.dp))
        Text(
            text = stringResource(StringResources.txt_home_send_file),
            color = Color(0xFF0B58F2),
            style = MaterialTheme.typography.displaySmall,
            textAlign = TextAlign.Center
        )
    }

    //【发送照片】
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 8.dp)
            .height(56.dp)
            .background(Color(0x33FF9549), shape = RoundedCornerShape(12.dp))
            .padding(start = 16.dp)
            .onClick(callback = app.ui.callbacks.ScreeningNavigationLambda(connectState, 11)),
        Arrangement.Start, Alignment.CenterVertically
    ) {
        // The second bar has only a horizontal margin, so the first bar's 16dp bottom margin forms
        // the gap between them. This bar passes code 11; the first passes 10.
        Image(
            painter = painterResource(id = DrawableRes2.ic_send_album),
            contentDescription = "tabIcon",
            modifier = Modifier.size(44.dp),
            contentScale = ContentScale.Fit
        )

        Spacer(Modifier.width(22.dp))

        Text(
            text = stringResource(StringResources.txt_home_send_picture),
            color = Color(0xFFF66700),
            style = MaterialTheme.typography.displaySmall,
            textAlign = TextAlign.Center
        )

    }//END 【发送照片】

    //最底部留高度
    Spacer(Modifier.height(8.dp))

}

/**
 * 快捷投屏 【相册投屏】，【网页投屏】，【文档投屏】
 *
 * @param model MainViewModel
 */
@Composable
fun QuickScreenProjectionView(model: MainViewModel) {

    // Height reported by FileAssistantView, in pixels. Until that view has measured, the flow's
    // initial value is used.
    val fileAssistantHeight = model.fileAssistantHeight.collectAsState()
    var quickScreenProjectionHeight by remember { mutableStateOf(558) }
    // The height is fixed to the file column's height through px2dp. SpaceEvenly then places the
    // three tiles with equal space before, between and after them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(px2dp(fileAssistantHeight.value.toFloat()))
            .onSizeChanged { }
            .background(Color(0xFFFFFFFF), shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.Start
    ) {

        // The Context, handed to each tile's handler.
        var connectState = LocalContext.current
        //map至目前默认首页输入框上方链接信息
        val device = model.device.collectAsState()
        /**
         * 快捷投屏=》【相册投屏】
         */
        //渐变色
        val albumBCKGColors: List<Color> =
            listOf(Color(0xFF9F89FF), Color(0xFFD8DDFF), Color(0xFFF4F5FF))

        // model and the icon are passed positionally among named arguments. Kotlin allows this
        // because each one sits in its own parameter slot. This tile passes code 12 to
        // ScreeningNavigationLambda.
        CardQuickScreenView(
            model,
            colorList = albumBCKGColors,
            DrawableRes2.ic_album_cast,
            label = stringResource(StringResources.txt_album_screen),
            textForeGColor = Color(0xFF4C00A4),
        ) {
            app.ui.callbacks.ScreeningNavigationLambda(connectState, 12)()
        }

        /**
         * 组件化=》【网页投屏】
         */
        //渐变色 【网页投屏】
        val webPageBCKGColors: List<Color> =
            listOf(Color(0xFF77E6FF), Color(0xFFCEECFF), Color(0xFFF4FEFF))

        // The middle tile differs from the other two: it uses DeviceActionClick with the model,
        // the device State and code 4.
        CardQuickScreenView(
            model,
            colorList = webPageBCKGColors,
            DrawableRes2.ic_webpage_cast,
            label = stringResource(StringResources.txt_web_projection),
            textForeGColor = Color(0xFF005376),
        ) {
            DeviceActionClick(model, connectState, device, 4)()
        }
        /**
         * 组件化=》【文档投屏】
         */
        //渐变色 【文档投屏】
        val documentProjectionBCKGColors: List<Color> =
            listOf(Color(0xFF7AFFCC), Color(0xFFE0FFFB), Color(0xFFF4FFFF))
        // The last tile passes code 13 to ScreeningNavigationLambda.
        CardQuickScreenView(
            model,
            colorList = documentProjectionBCKGColors,
            DrawableRes2.ic_documents_cast,
            label = stringResource(StringResources.txt_document_projection),
            textForeGColor = Color(0xFF00685C),
        ) {
            app.ui.callbacks.ScreeningNavigationLambda(connectState, 13)()
        }

    }

}

/**
 * 智能剪贴板入口
 *
 * @param model MainViewModel
 */
@Composable
fun SmartClipView(model: MainViewModel) {

    // The Context, handed with the device State to the row's click action.
    var connectState = LocalContext.current
    // 智能剪贴版开关
    val isOpenClipboard = model.isOpenClipboard.collectAsState()
    //map至目前默认首页输入框上方链接信息
    val device = model.device.collectAsState()
    // The whole row is one click target. DeviceClickAction receives the Context, the device State
    // and code 0, and its result is used directly as the callback.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColor().cardBackground)
            .padding(top = 8.dp, bottom = 8.dp, start = 16.dp, end = 16.dp)
            .onClick(callback = DeviceClickAction(connectState, device, 0)),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        //剪贴版共功能ICON
        Image(
            painter = painterResource(
                id = DrawableRes2.ic_main_smart_flag
            ),
            contentDescription = "剪贴版共功能ICON",
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Fit
        )

        Spacer(Modifier.width(8.dp))
        Column(Modifier, Arrangement.Top, Alignment.Start) {
            Text(
                // 智能剪贴板
                text = stringResource(StringResources.txt_smart_clipboard),
                color = appColor().textPrimary,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = stringResource(StringResources.txt_smart_clipboard_slogan),
                color = appColor().textSecondary,
                style = MaterialTheme.typography.bodyMedium,

                )
        }
        // This weighted spacer takes all leftover width, pushing the status text and arrow to the
        // end edge.
        Spacer(Modifier.weight(1f))
        // Shows the opened string while isOpenClipboard is true and the to-open string otherwise.
        // The text updates whenever the flow emits.
        Text(
            // 已开 和 去开
            text = stringResource(
                if (isOpenClipboard.value) StringResources.txt_opened_cases
                else StringResources.txt_to_open
            ),
            color = appColor().textHighlight,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.width(8.dp))

        // The arrow keeps its intrinsic size inside an 18dp box, because ContentScale.None does
        // not scale it.
        Image(
            painterResource(DrawableRes.svg_brand_sced_right),
            contentDescription = "image description",
            modifier = Modifier.size(18.dp),
            contentScale = ContentScale.None
        )

    }

}

/**
 * 首页主导航布局：快捷投屏和文件助手左右布局，下方为智能剪贴板
 *
 * @param viewModel MainViewModel
 */
@Composable
fun ToolView(viewModel: MainViewModel) {
    // Two equal columns side by side, then the smart clipboard row spanning the full width.
    Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.Start) {
        // The 16dp horizontal padding applies only to the two columns. SmartClipView below sets
        // its own 16dp start and end padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            Arrangement.Start, Alignment.Top
        ) {
            //垂直列 快捷投屏
            Column(Modifier.fillMaxWidth().weight(1f), Arrangement.Top, Alignment.Start) {
                //快捷投屏
                Text(
                    text = stringResource(StringResources.txt_quick_screen_projection),
                    color = appColor().textPrimary,
                    style = TextStyles.sectionTitle,
                )
                Spacer(Modifier.height(8.dp))
                // Its height follows the measured height of FileAssistantView on the right, and it
                // changes whenever a new height is reported.
                QuickScreenProjectionView(viewModel)
            }

            // This 15dp gap is taken out before the two weight(1f) columns split the remaining
            // width equally.
            Spacer(Modifier.width(15.dp))

            //垂直列 文件助手
            Column(Modifier.fillMaxWidth().weight(1f), Arrangement.Top, Alignment.Start) {
                //文件助手
                Text(
                    text = stringResource(StringResources.txt_file_helper),
                    color = appColor().textPrimary,
                    style = TextStyles.sectionTitle,
                )
                Spacer(Modifier.height(8.dp))
                FileAssistantView(viewModel)
            }

        }

        // 16dp of space above and below the clipboard row.
        Spacer(Modifier.height(16.dp))

        SmartClipView(viewModel)

        Spacer(Modifier.height(16.dp))

    }

}
