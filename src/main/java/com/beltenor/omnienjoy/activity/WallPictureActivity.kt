/*
 * Shows the wall picture list as a pull-to-refresh list that loads more pages, with an edit mode
 * for selecting and deleting items and a more-actions popup for each item. All state lives in
 * WallPictureViewModel. The composables collect its flows, such as isEdit, fileList, isRefreshing,
 * isShowDialog and isShowMoreDialog, and pass taps on to the callback objects from
 * app.ui.callbacks. ScreenContent puts the top bar above a weighted body area. The body area draws
 * the list first and then the bottom bar, so the bottom bar lies over the list's lower edge. The
 * dialogs are drawn last, above everything else. A back press first leaves edit mode, and only a
 * second press closes the screen.
 */
package com.beltenor.omnienjoy.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import app.ui.callbacks.ListItemContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.beltenor.base.BaseComponentActivity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.SpaceFile
import com.beltenor.omnienjoy.viewmodel.WallPictureViewModel
import app.ui.callbacks.WallPictureCallback
import app.ui.callbacks.WallPictureListItem
import app.ui.callbacks.WallPictureScrollLambda
import app.ui.callbacks.WallPictureSelectionCallback
import app.ui.callbacks.WallPictureToggleAction
import dialog.showDialog
import menu.fileMoreView
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.getStatusBarHeight
import ui.theme.onClick

/**
 * The screen takes its frame from BaseComponentActivity: it gives the base class its view model,
 * background colour, scaffold choice and the content drawn in ScreenContent and ProvideTopBar.
 */
class WallPictureActivity : BaseComponentActivity() {

    /**
     * viewModels() creates the view model lazily and scopes it to this activity, so list,
     * selection and dialog state survive configuration changes such as rotation.
     */
    private val viewModel: WallPictureViewModel  by viewModels()

    /**
     * The base class gets the same instance that every composable here reads, so both sides share
     * one state.
     */
    override fun getScreenConfig(): WallPictureViewModel = viewModel

    @Composable
    override fun background(): Color {
        return appColor().background
    }

    /**
     * With the scaffold turned off, this screen handles the system bar insets itself: the top bar
     * adds the status bar height, and the bottom bar adds the navigation bar height.
     */
    override fun isScaffoldEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this activity's lifecycle and created enabled, so it catches
        // every back press while the activity is alive. Without it, a back press in edit mode
        // would close the screen and not just leave selection.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 编辑模式下返回先退出编辑
                if (viewModel.isEdit.value) viewModel.setEdit(false) else finish()
            }
        })
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // 增加标题
            ProvideTopBar()
            // weight(1f) gives this Box the height the top bar leaves free. BodyView and
            // BottomView share the Box, and the later child draws on top.
            Box(
                modifier = Modifier.fillMaxSize().weight(1f).background(
                    appColor().contentBackground
                ), contentAlignment = Alignment.TopStart
            ) {
                // 增加内容
                BodyView()
                // 增加底部栏
                BottomView(this)
            }
        }
        // 增加弹框
        ShowDialogView()
    }

    /**
     * 实现标题栏
     */
    @Composable
    override fun ProvideTopBar() {
        // Both values are collected as State, so this bar recomposes when edit mode or the
        // select-all flag changes.
        val isEdit = viewModel.isEdit.collectAsState()
        val isAllCheck = viewModel.isAllCheck.collectAsState()
        Box(
            modifier = Modifier.fillMaxWidth().padding(
                start = 20.dp, end = 20.dp, top = 20.dp + getStatusBarHeight(), bottom = 12.dp
            ), contentAlignment = Alignment.TopStart
        ) {
            // The left slot depends on the mode: in edit mode it shows a select-all or cancel-all
            // text chosen by isAllCheck; otherwise it shows the back arrow.
            if (isEdit.value == true) {
                Text(
                    text = if (isAllCheck.value == true) stringResource(
                        R.string.txt_cancel_all_check
                    ) else stringResource(
                        R.string.txt_all_check
                    ), modifier = Modifier.align(
                        Alignment.CenterStart
                    ).onClick(callback = WallPictureToggleAction(this@WallPictureActivity, isAllCheck, 0)),
                    color = appColor().primary,
                    style = MaterialTheme.typography.labelMedium
                )
            } else {
                // The back arrow hands its tap to WallPictureCallback with the value 0, not to
                // finish(), so the callback decides what the tap does.
                Image(
                    painter = painterResource(R.drawable.svg_back),
                    // 设置图片描述（可选）
                    contentDescription = "image description",
                    // 设置图片的样式
                    contentScale = ContentScale.Fit,
                    // 设置Modifier
                    modifier = Modifier.size(24.dp).align(
                        Alignment.CenterStart
                    ).onClick(callback = WallPictureCallback(this@WallPictureActivity, 0))
                )
            }
            // The title is aligned to the centre of the same Box, so its position does not change
            // when the left or right slot changes.
            Text(
                text = stringResource(R.string.txt_home_wall),
                modifier = Modifier.align(Alignment.Center),
                color = appColor().textPrimary,
                style = MaterialTheme.typography.displayMedium
            )
            // The right icon shows a close mark in edit mode and an edit mark otherwise. Its tap
            // goes to WallPictureToggleAction together with the isEdit state and the value 1.
            Image(
                // 需要显示的图片
                painter = painterResource(if (isEdit.value == true) R.drawable.svg_555_x else R.drawable.svg_edit),
                // 设置图片描述（可选）
                contentDescription = "image description",
                // 设置图片的样式
                contentScale = ContentScale.FillWidth,
                // 设置Modifier
                modifier = Modifier.size(24.dp).align(
                    Alignment.CenterEnd
                ).onClick(callback = WallPictureToggleAction(this@WallPictureActivity, isEdit, 1))
            )
        }
    }

    /**
     * 实现内容
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun BodyView() {
        // The State objects are kept next to their delegated values because the scroll lambda and
        // the footer item take the State itself, so they can read the current value later rather
        // than a snapshot from this composition.
        val fileListState = viewModel.fileList.collectAsState()
        val fileList by fileListState
        val isRefreshingState = viewModel.isRefreshing.collectAsState()
        val isRefreshing by isRefreshingState
        val isLoadingMore = viewModel.isLoadingMore.collectAsState()
        val hasMoreData = viewModel.hasMoreData.collectAsState()
        val listState = rememberLazyListState()
        // The indicator's refreshing flag and onRefresh both come from here, so a pull only starts
        // WallPictureCallback with the value 1, and the spinner follows the view model's
        // isRefreshing flag.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = isRefreshing == true,
            onRefresh = WallPictureCallback(this, 1)
        )
        // 滚动检测: with the last row (the footer) in sight, more is loaded unless a load or a
        // refresh runs or nothing is left.
        LaunchedEffect(listState) {
            // The effect is keyed on listState, so it starts once for this list state and keeps
            // running in the effect's coroutine scope, which is passed in as this. It is not
            // restarted each time the list recomposes.
            WallPictureScrollLambda(listState, this@WallPictureActivity, hasMoreData, isLoadingMore, isRefreshingState, fileListState)(this)
        }
        Box(
            modifier = Modifier.fillMaxSize().pullRefresh(
                state = pullRefreshState
            ), contentAlignment = Alignment.TopStart
        ) {
            // The empty view appears only when the list is empty and no refresh is running. During
            // a refresh of an empty list, the empty LazyColumn stays in place so the pull
            // indicator has something to sit on.
            if (fileList.isEmpty() && isRefreshing != true) {
                EmptyContentView()
            } else {
                // The same listState is passed here and to the scroll effect, so the effect
                // watches the scroll position of this exact list.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Rows are generated by index over fileList.size. Each row is drawn by
                    // ListItemContent, which gets this activity, the value 2 and the current list.
                    items(fileList.size) { index -> ListItemContent(this@WallPictureActivity, 2, fileList)(this, index) }
                    // The footer is always added after the file rows, so a non-empty list has
                    // fileList.size + 1 items, and the last visible index equals fileList.size
                    // when the footer is on screen.
                    item {
                        WallPictureListItem(this@WallPictureActivity, fileListState, isLoadingMore, hasMoreData, isRefreshingState).Content()
                    }
                }
            }
            // The indicator is drawn after the list in the same Box, so it floats over the first
            // rows at the top centre.
            PullRefreshIndicator(
                refreshing = isRefreshing == true,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                backgroundColor = appColor().background,
                contentColor = appColor().primary
            )
        }
    }


    /**
     * 实现底部栏
     */
    @Composable
    fun BottomView(scope: BoxScope) {
        // The bar is drawn only in edit mode with at least one file, so it disappears by itself
        // when a delete empties the list.
        val isEdit by viewModel.isEdit.collectAsState()
        val fileList by viewModel.fileList.collectAsState()
        val isHadChecked by viewModel.isHadChecked.collectAsState()
        if (isEdit == true && fileList.isNotEmpty()) {
            // with(scope) gives this Column access to the parent Box's align, which pins it to the
            // bottom of the content area over the list.
            Column(
                modifier = with(scope) {
                    Modifier.fillMaxWidth().align(
                        Alignment.BottomCenter
                    )
                }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // A 0.5 dp white strip with a 12 dp shadow serves as the bar's top divider. It
                // draws the line between list and bar without taking real height.
                Box(
                    modifier = Modifier.shadow(
                        12.dp,
                        ambientColor = Color(0xFF000000),
                        spotColor = Color(0x0D000000)
                    ).border(
                        0.5.dp,
                        color = Color(0xFFFFFFFF)
                    ).fillMaxWidth().height(0.5.dp).background(
                        Color(0xFFFFFFFF)
                    )
                )
                // The bottom padding adds the navigation bar height to 16 dp, so the delete button
                // stays above the system navigation bar.
                Row(
                    modifier = Modifier.fillMaxWidth().background(appColor().background).padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 16.dp,
                        bottom = getNavigationBarHeight() + 16.dp
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The delete button is enabled only while isHadChecked is true. Its tap goes
                    // to WallPictureCallback with the value 2.
                    ButtonView(
                        isHadChecked == true,
                        stringResource(R.string.txt_delete),
                        appColor().danger,
                        appColor().background,
                        appColor().danger,
                        WallPictureCallback(this@WallPictureActivity, 2)
                    )
                }
            }

        }
    }

    @Composable
    fun ButtonView(
        enable: Boolean,
        str: String,
        borderColor: Color,
        backColor: Color,
        textColor: Color,
        onClick: () -> Unit
    ) {
        // The interaction source is remembered so it outlives recompositions. It lets this button
        // track its own pressed state for dimming, since the default ripple is turned off.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()
        var newBorderColor = borderColor
        var newBackColor = backColor
        var newTextColor = textColor
        // A disabled or pressed button is dimmed the same way. copy(alpha = 0.3f) sets alpha to
        // 0.3 outright, so an opaque red border becomes 30% opaque rather than scaling any
        // existing alpha.
        if (!enable || isPressed) {
            newBorderColor = borderColor.copy(alpha = 0.3f)
            newBackColor = backColor.copy(alpha = 0.3f)
        }
        // The corner radius of 360 dp is larger than half of the 40 dp height. Compose caps it, so
        // the button ends up with fully round ends. clickable stays enabled even when enable is
        // false, which keeps the press dimming working, while the onClick guard skips the action.
        Box(
            modifier = Modifier.width(140.dp).height(40.dp).border(
                1.dp,
                color = newBorderColor,
                shape = RoundedCornerShape(360.dp)
            ).background(newBackColor, RoundedCornerShape(360.dp)).clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = { if (enable) onClick() }
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // Text is dimmed under the same rule as the border and background, so all three fade
            // together.
            Text(
                text = str, modifier = Modifier.align(Alignment.Center),
                color = if (!enable || isPressed) newTextColor.copy(alpha = 0.3f) else newTextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    /**
     * 提供空内容视图，当列表中没有内容时显示
     */
    @Composable
    fun EmptyContentView() {
        // The image and the text are both centred in one Box pushed down 116 dp. The text's extra
        // 110 dp top padding moves it below the image instead of across it.
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 116.dp), contentAlignment = Alignment.TopStart
        ) {
            // 显示图标
            Image(
                painter = painterResource(R.mipmap.ic_empty_file), contentDescription = "Empty",
                // 设置Modifier
                modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
            Text(
                modifier = Modifier.fillMaxWidth().padding(top = 110.dp).align(Alignment.Center),
                text = stringResource(R.string.txt_space_empty_hint),
                color = appColor().textHint,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * 提供文件项视图，用于在列表中显示单个文件
     *
     * @param index 文件项的索引
     * @param file 要显示的文件实体
     */
    @Composable
    fun ItemView(index: Int, file: SpaceFile) {
        // Every row reads isEdit itself. The whole row's tap goes to WallPictureSelectionCallback
        // with its index, the isEdit state and the value 0, while the plain boolean decides how
        // the row is drawn.
        val isEdit = viewModel.isEdit.collectAsState()
        // 使用Box进行布局，以便可以对内容进行层叠和定位
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart
        ) {
            // 提供可滑动的内容区域
            SwipeableContent(
                // 通过onClick函数扩展，添加点击事件处理
                modifier = Modifier.fillMaxWidth().onClick(
                    callback = WallPictureSelectionCallback(this@WallPictureActivity, index, isEdit, 0)
                ), index = index, file = file, isEdit = isEdit.value == true
            )
        }
    }

    /**
     * 加载更多指示器，用于显示正在加载更多数据的状态
     */
    @Composable
    fun LoadMoreIndicator(
        isLoadingMore: Boolean, hasMoreData: Boolean, isSearchMode: Boolean
    ) {
        // 当处于搜索模式时，不显示加载更多指示器
        if (isSearchMode) return

        // 使用Box组件来定位和样式化加载更多指示器
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), // 设置宽度为父容器宽度，垂直内边距为16dp
            contentAlignment = Alignment.Center // 内容居中对齐
        ) {
            // Only the loading case draws anything. When no load is running, the Box is empty and
            // keeps only its 16 dp vertical padding, 32 dp of blank space in total.
            when {
                // 如果正在加载更多数据，显示圆形进度指示器和文本
                isLoadingMore -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically, // 垂直居中对齐
                        horizontalArrangement = Arrangement.Center // 水平居中对齐
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp), // 设置进度指示器尺寸
                            color = appColor().primary, // 设置进度指示器颜色
                            strokeWidth = 2.dp // 设置进度指示器的线宽
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(R.string.txt_loading), // 显示加载中文本
                            color = appColor().textSecondary, // 设置文本颜色
                            style = MaterialTheme.typography.bodyMedium // 设置文本样式
                        )
                    }
                }
            }
        }
    }

    /**
     * 彈框
     */
    @Composable
    fun ShowDialogView() {
        // The delete dialog exists only while isShowDialog is true. Dismissing it goes through
        // WallPictureCallback with the value 3.
        val isShowDialog by viewModel.isShowDialog.collectAsState()
        if (isShowDialog == true) {
            // The dialog's own button is always enabled and calls viewModel.delete() directly,
            // without going through the bottom bar's callback.
            showDialog(
                callback = WallPictureCallback(this@WallPictureActivity, 3),
                dialogContent = {
                    ButtonView(
                        true,
                        stringResource(R.string.txt_delete),
                        appColor().danger,
                        appColor().background,
                        appColor().danger,
                        { viewModel.delete() }
                    )
                }
            )
        }
        // showLocation is collected even when the more popup is hidden, so a change to it
        // recomposes this composable.
        val showLocation by viewModel.showLocation.collectAsState()
        val isShowMoreDialog by viewModel.isShowMoreDialog.collectAsState()
        if (isShowMoreDialog == true) {
            // currentIndex is collected only while the popup is shown, and the callback passes the
            // item index read at that point to onMoreAction together with the chosen action.
            val currentIndex by viewModel.currentIndex.collectAsState()
            // The popup is opened with isGallery set to true and is placed at the position the
            // view model holds in showLocation.
            fileMoreView(
                isGallery = true,
                callback = { action -> viewModel.onMoreAction(action, currentIndex) },
                location = showLocation
            )
        }
    }

    /**
     * 提供文件项的内容布局。
     * 包含文件选择图标、文件图标、文件信息和更多操作图标。
     *
     * @param modifier 修饰符，用于自定义布局。
     * @param index 项目的索引。
     * @param file 文件对象，包含文件的相关信息。
     * @param isEdit 是否处于编辑模式。
     */
    @Composable
    fun SwipeableContent(
        modifier: Modifier, index: Int, file: SpaceFile, isEdit: Boolean
    ) {
        // The background uses the theme's small shape before the padding, so the rounded card
        // covers the 16 dp inner padding.
        Row(
            modifier = modifier.background(appColor().background, MaterialTheme.shapes.small).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The log call sits directly in the composable body, so it writes one line for each
            // recomposition of a row, not once per item.
            Logger2.d("_WallPictureActivity", "item:$file")
            // 编辑模式
            if (isEdit) {
                // The selection mark reads file.isCheck from the row's SpaceFile, so the mark
                // changes only when a new list with updated items reaches this row.
                Image( // 需要显示的图片
                    painter = painterResource(if (file.isCheck) R.drawable.svg_round_checked else R.drawable.svg_round_default),
                    // 设置图片描述（可选）
                    contentDescription = "Select",
                    // 设置图片的样式
                    contentScale = ContentScale.Fit,
                    // 设置Modifier
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            // The ImageView is created once in factory. Glide's load runs in update, which runs
            // again when the row is recomposed with a different file, so a reused row shows the
            // right thumbnail.
            AndroidView(
                factory = { context -> ImageView(context) },
                modifier = Modifier.size(30.dp),
                update = { imageView -> Glide.with(imageView).load(file.thumbnail).into(imageView) }
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 显示文件项的名称，应用对应的颜色和样式
                Text(
                    text = file.fileName,
                    color = appColor().textPrimary,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(2.dp))
                // 文件大小以KB为单位，按大小换算显示
                val fileSize = if (file.fileSize < 1024.0) {
                    // fileSize is treated as a KB count. For example, 500.0 gives "500.00KB",
                    // 2048.0 gives 2048/1024 = "2.00MB", and 2097152.0 gives 2097152/1024/1024 =
                    // "2.00GB". String.format uses the default locale, so the decimal sign can be
                    // a comma.
                    String.format("%.2fKB", file.fileSize)
                } else if (file.fileSize < 1048576.0) {
                    String.format("%.2fMB", file.fileSize / 1024)
                } else {
                    String.format("%.2fGB", file.fileSize / 1024 / 1024)
                }
                // The creation time and the formatted size share one line, separated by two
                // spaces.
                Text(
                    text = "${file.createTime}  $fileSize",
                    color = appColor().textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // 当编辑模式不开启时，显示更多操作的图标
            if (!isEdit) {
                Spacer(modifier = Modifier.width(16.dp))
                // The remembered state holds this icon's vertical position in the root layout.
                // onGloballyPositioned updates it after each layout, and it starts at 0 before the
                // first layout.
                val yAxis = remember { mutableStateOf(0f) }
                // The selection callback gets the MutableState itself with the value 1, so it
                // reads the icon's latest y position at tap time rather than the value from this
                // composition.
                Image( // 需要显示的图片
                    painter = painterResource(R.drawable.svg_more),
                    // 设置图片描述（可选）
                    contentDescription = "image description",
                    // 设置图片的样式
                    contentScale = ContentScale.None,
                    // 设置Modifier
                    modifier = Modifier.onGloballyPositioned(
                        { coordinates -> yAxis.value = coordinates.positionInRoot().y }
                    ).onClick(callback = WallPictureSelectionCallback(this@WallPictureActivity, index, yAxis, 1))
                )
            }
        }
    }
}
