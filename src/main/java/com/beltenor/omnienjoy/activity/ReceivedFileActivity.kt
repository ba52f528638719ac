/*
 * Shows a list of files from ReceivedFileViewModel as a Compose screen: a top bar with edit and
 * select-all toggles, two tabs driven by isSent, a lazy list of swipeable rows, a bottom action
 * bar that appears only in edit mode, and a confirm dialog. All visible state comes from the view
 * model's flows, collected as Compose state, so any change in the view model recomposes the parts
 * that read it. Clicks go to callback objects that receive this activity, which is how user
 * actions reach the view model. onCreate reads the "type" extra into the shared sourceType and
 * sets isSent from it. Swipe rows coordinate through currentSwipeItemId.
 */
package com.beltenor.omnienjoy.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.appcompat.widget.AppCompatImageView
import app.dialog.showCommonDialog
import app.resources.DrawableRes
import app.ui.callbacks.ActivityResultConsumer
import app.ui.callbacks.CheckToggleAction
import app.ui.callbacks.ReceivedFileAction
import app.ui.callbacks.ReceivedFileActions
import app.ui.callbacks.ReceivedFileListBuilder
import app.ui.callbacks.ReceivedFileSelectionReset
import app.ui.callbacks.ReceivedFileSwipeAction
import app.ui.callbacks.ReceivedFileSwipeUpdate
import app.ui.callbacks.SwipeLaunchJob
import app.resources.DrawableRes2
import com.beltenor.omnienjoy.R.string as StringResources
import ui.theme.onClick
import ui.theme.appColor
import ui.theme.getNavigationBarHeight
import ui.theme.getStatusBarHeight
import ui.theme.px2dp
import com.beltenor.base.BaseComponentActivity
import com.beltenor.base.entity.FileDataEntity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.viewmodel.ReceivedFileViewModel
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToInt

class ReceivedFileActivity : BaseComponentActivity() {
    /**
     * Created lazily by viewModels() and scoped to this activity, so every composable here and the
     * callback objects read and write one shared instance.
     */
    val viewModel: ReceivedFileViewModel by viewModels()

    /**
     * Hands the base class the same view model instance that the composables collect from.
     */
    override fun getScreenConfig(): ReceivedFileViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "type" extra reads as 0, which calls setSent(true); any other value calls
        // setSent(false). sourceType lives in the companion, so it is shared by all instances and
        // holds whatever the most recent onCreate wrote.
        sourceType = intent.getIntExtra("type", 0)
        viewModel.setSent(sourceType == 0)
        // The consumer is registered once per activity instance and is called on every later
        // onNewIntent, after the override below has swapped in the new intent.
        addOnNewIntentListener(ActivityResultConsumer(1, this))
    }

    // ActivityResultConsumer reads the activity's intent, so the new one is set before it runs.
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        super.onNewIntent(intent)
    }

    @Composable
    override fun ProvideTopBar() {
        // Kept as State objects rather than delegated values because CheckToggleAction is handed
        // the State itself, with 0 for isAllCheck and 1 for isEdit.
        val isEdit = viewModel.isEdit.collectAsState()
        val isAllCheck = viewModel.isAllCheck.collectAsState()
        // Three children share one Box: the left slot (select-all text or back icon), the centred
        // title and the right edit/close icon. The top padding adds the status bar height so the
        // bar starts below the system bar.
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(start = 20.dp, top = getStatusBarHeight() + 20.dp, end = 20.dp, bottom = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            /***
             * isEdit 判断左边显示的是返回还是全选
             * */
            if (isEdit.value) {
                // When every item is checked the label offers cancel-all; otherwise it offers
                // all-check. Tapping it passes the isAllCheck State to CheckToggleAction.
                val txtAllCheck = if (isAllCheck.value) stringResource(id = StringResources.txt_cancel_all_check) else stringResource(id = StringResources.txt_all_check)
                //显示文件的多选
                Text(
                    text = txtAllCheck,
                    modifier = Modifier.Companion
                        .align(Alignment.CenterStart)
                        .onClick(callback = CheckToggleAction(this@ReceivedFileActivity, isAllCheck, 0)),
                    color = appColor().primary,
                    style = MaterialTheme.typography.labelMedium
                )
            } else {
                //显示了返回按钮
                Image(
                    painter = painterResource(id = DrawableRes.svg_back),
                    contentDescription = "image description",
                    modifier = Modifier.Companion
                        .size(size = 24.dp)
                        .align(Alignment.CenterStart)
                        .onClick(callback = ReceivedFileActions(this@ReceivedFileActivity, 3)),
                    contentScale = ContentScale.Fit
                )
            }

            Text(
                text = stringResource(id = StringResources.txt_recoder_files),
                modifier = Modifier.Companion
                    .align(Alignment.Center),//居中显示
                color = appColor().textPrimary,
                style = MaterialTheme.typography.displayMedium
            )
            /**
             * 显示编辑按钮
             */
            Image(
                painter = painterResource(
                    id = if (isEdit.value)
                        DrawableRes.svg_555_x
                    else
                        DrawableRes.svg_edit
                ),
                contentDescription = "image description",
                modifier = Modifier.Companion
                    .size(size = 24.dp)
                    .align(Alignment.CenterEnd)
                    .onClick(callback = CheckToggleAction(this@ReceivedFileActivity, isEdit, 1)),
                contentScale = ContentScale.FillWidth
            )
        }
    }

    /**
     * With false here, the top bar is not placed by a scaffold; TopView calls ProvideTopBar
     * directly, so the bar is laid out inside ScreenContent's column.
     */
    override fun isScaffoldEnabled(): Boolean {
        return false
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        // TopView takes its natural height and the Box below gets weight(1f), the remaining space.
        // BodyView and BottomView are stacked in that Box, so the action bar is drawn over the
        // lower part of the list.
        Column(
            modifier = Modifier.Companion.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopView()
            Box(
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .weight(1f)
                    .background(appColor().contentBackground)
            ) {
                BodyView()
                BottomView()
            }
        }
        // Composed after the column and only produces a dialog while isShowDialog is true.
        ShowDialogView()
    }

    /**
     * 显示全背景颜色
     * */
    @Composable
    override fun background(): Color {
        // The whole screen uses the surface colour, while the list area below the tabs paints
        // contentBackground over it.
        return appColor().surface
    }

    @Composable
    fun BodyView() {
        val fileList = viewModel.fileList.collectAsState()
        // Runs on every recomposition of BodyView, i.e. each time fileList emits.
        Logger2.d("_ReceivedFileActivity", "BodyView fileList:" + fileList.value.size)
        // For an empty list, both the image and the text are centred; the 100dp top padding on the
        // text pushes it below the image so they do not overlap.
        if (fileList.value.isEmpty()) {
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = DrawableRes2.ic_empty_file),
                    contentDescription = "image description",
                    modifier = Modifier.Companion
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = stringResource(id = StringResources.txt_empty_file),//居中显示
                    modifier = Modifier.Companion
                        .padding(top = 100.dp)
                        .align(Alignment.Center),
                    color = appColor().textHint,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        } else {
            // The item builder receives the fileList State and this activity; spacedBy adds 8dp
            // between rows, not before the first or after the last.
            LazyColumn(
                modifier = Modifier.Companion
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = ReceivedFileListBuilder(fileList, this@ReceivedFileActivity)
            )
        }
    }

    @Composable
    fun BoxScope.BottomView() {

        val isEdit by viewModel.isEdit.collectAsState()
        val textList by viewModel.fileList.collectAsState()
        val isSent by viewModel.isSent.collectAsState()
        val isHavedChecked by viewModel.isHadChecked.collectAsState()
        // The bar needs both conditions: in edit mode with an empty list nothing is shown.
        // isHadChecked drives both buttons, so they look dimmed until at least one file is
        // checked.
        if (isEdit && textList.isNotEmpty()) {
            Column(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Shadowed divider above the action bar
                Box(
                    modifier = Modifier.Companion
                        .shadow(
                            elevation = 12.dp,
                            ambientColor = Color(0xFF000000),
                            spotColor = Color(0x0D000000)
                        )
                        .border(width = 0.5.dp, color = Color(0xFFFFFFFF))
                        .fillMaxWidth()
                        .height(height = 0.5.dp)
                        .background(Color(0xFFFFFFFF))
                )
                // The bottom padding adds the navigation bar height so the buttons sit above the
                // system navigation area.
                Row(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .background(appColor().surface)
                        .padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = getNavigationBarHeight() + 16.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Delete uses danger for border and text over a surface fill, giving an
                    // outlined button; the save button below is filled with primary and uses
                    // surface for its text.
                    ButtonView(
                        isHavedChecked,
                        stringResource(id = StringResources.txt_delete),
                        appColor().danger,
                        appColor().surface,
                        appColor().danger,
                        // Dialog type 0 means delete; ShowDialogView and its result read the same
                        // code.
                        ReceivedFileActions(this@ReceivedFileActivity, 4)
                    )
                    // Save-to-album exists only on the tab where isSent is false, with a 32dp gap
                    // after the delete button.
                    if (isSent.not()) {
                        Spacer(modifier = Modifier.Companion.width(32.dp))
                        ButtonView(
                            isHavedChecked,
                            stringResource(id = StringResources.txt_save_to_album),
                            appColor().primary,
                            appColor().primary,
                            appColor().surface,
                            ReceivedFileActions(this@ReceivedFileActivity, 5)
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun ButtonView(
        isAllCheck: Boolean,
        text: String,
        checkColor: Color,
        unCheckColor: Color,
        textColor: Color,
        onClick: () -> Unit,
    ) {
        // One remembered interaction source feeds both clickable and collectIsPressedAsState;
        // indication is null, so the 30% alpha change is the only press feedback.
        val interactionSource = remember { MutableInteractionSource() }
        //按下事件
        val isPressed by interactionSource.collectIsPressedAsState()
        // The first parameter receives isHadChecked from BottomView. When it is false or the
        // button is pressed, border, fill and text all drop to 30% alpha. This is visual only:
        // clickable stays enabled, so onClick runs either way. The 360dp corner radius exceeds
        // half the 40dp height, which makes the ends fully round.
        Box(
            modifier = Modifier.Companion
                .width(140.dp)
                .height(40.dp)
                .border(
                    width = 1.dp,
                    color = if (!isAllCheck || isPressed) {
                        checkColor.copy(alpha = 0.3f)
                    } else {
                        checkColor
                    },
                    shape = RoundedCornerShape(360.dp)
                )
                .background(
                    color = if (!isAllCheck || isPressed)
                        unCheckColor.copy(alpha = 0.3f)
                    else
                        unCheckColor,
                    shape = RoundedCornerShape(360.dp)
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = text,
                modifier = Modifier.Companion
                    .align(Alignment.Companion.Center),
                color = if (!isAllCheck || isPressed) {
                    textColor.copy(alpha = 0.3f)
                } else {
                    textColor
                },
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )
        }
    }

    /**
     * Swiping an item to the left reveals the delete option underneath
     * */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ItemView(index: Int, entity: FileDataEntity) {
        // isEdit and currentSwipeItemId stay as State objects because ReceivedFileSelectionReset,
        // ReceivedFileSwipeUpdate, SwipeLaunchJob and ReceivedFileSwipeAction receive the State
        // itself.
        val isEdit = viewModel.isEdit.collectAsState()
        val currentSwipeItemId = viewModel.currentSwipeItemId.collectAsState()
        val coroutineScope = rememberCoroutineScope()
        val density: Density = LocalDensity.current
        // Starts at anchor 0, the closed position.
        val swipeableState = rememberSwipeableState(0)
        val swipeLimitDp = 76.dp
        // Converted with the current density. For example, at density 2.75, 76dp is 209px, so the
        // open anchor sits at -209f.
        val swipeLimitPx: Float = with(density) { swipeLimitDp.toPx() }

        // Close this item when another item is swiped open
        LaunchedEffect(currentSwipeItemId.value, ReceivedFileSelectionReset(entity, swipeableState, currentSwipeItemId))
        // Once this item settles on anchor 1 (open), it claims the single open slot in the view
        // model (by file path); the effect above then closes every other item, so at most one row
        // stays open at a time.
        LaunchedEffect(swipeableState.currentValue, ReceivedFileSwipeUpdate(swipeableState, this@ReceivedFileActivity, entity, currentSwipeItemId))
        // Measured height of the item content in px
        var itemHeight by remember { mutableStateOf(48) }

        // itemHeight starts at 48px and is replaced by the foreground row's measured height
        // through onSizeChanged. The red layer converts it back with px2dp so it matches the row
        // it sits under.
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The red delete layer exists only outside edit mode, matching swipeable's enabled =
            // !isEdit, so in edit mode nothing can be revealed.
            if (!isEdit.value) {
                Box(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(height = px2dp(itemHeight.toFloat()))
                        .padding(0.5.dp)
                        .background(
                            color = Color.Red,
                            shape = MaterialTheme.shapes.small
                        ),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // Only the text is clickable, not the whole red strip. ReceivedFileAction gets
                    // the row's list index, not the entity.
                    Text(
                        text = stringResource(id = StringResources.txt_delete),
                        modifier = Modifier.Companion
                            .align(Alignment.Companion.CenterEnd)
                            .padding(horizontal = 24.dp)
                            .clickable(onClick = ReceivedFileAction(this@ReceivedFileActivity, index)),
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // Restarts each time edit mode flips, but does work only on entering edit mode. The
            // trailing () invokes the SwipeLaunchJob object with the remembered coroutine scope
            // and swipe state.
            LaunchedEffect(isEdit.value) {
                if (isEdit.value) {
                    SwipeLaunchJob(coroutineScope, swipeableState, this@ReceivedFileActivity, isEdit)()
                }
            }
            // onSizeChanged comes before offset, so the measured height is unaffected by the
            // horizontal shift, and offset moves the row by the swipe offset rounded to whole
            // pixels. With FractionalThreshold(0.5f) and a 209px limit, a slow release at -120px
            // is past the 104.5px midpoint and settles open, while -90px settles closed. The row's
            // click goes to ReceivedFileSwipeAction, and isEdit is passed as isAllCheck so check
            // icons appear in edit mode.
            SwipeableContent(
                modifier = Modifier.Companion
                    .onSizeChanged { itemHeight = it.height }
                    .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                    // Anchor 0 is closed, anchor 1 shows the delete button
                    .swipeable(
                        state = swipeableState,
                        anchors = mapOf(0f to 0, -swipeLimitPx to 1),
                        orientation = Orientation.Horizontal,
                        enabled = !isEdit.value,
                        thresholds = { _, _ -> FractionalThreshold(0.5f) }
                    )
                    .onClick(callback = ReceivedFileSwipeAction(index, swipeableState, this@ReceivedFileActivity, coroutineScope, entity, isEdit))
                    .fillMaxWidth(),
                entity = entity,
                isAllCheck = isEdit.value
            )
        }
    }

    @Composable
    fun LabView() {
        // The tab that matches isSent gets textSelected and a primary indicator; the other gets
        // textSecondary and indicatorInactive, so exactly one tab looks selected at a time.
        val isSent by viewModel.isSent.collectAsState()
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.Companion.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Tapping the sent tab hands code 1 to ReceivedFileActions; the other tab below hands
            // code 2.
            Column(
                modifier = Modifier.Companion
                    .onClick(callback = ReceivedFileActions(this@ReceivedFileActivity, 1)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = StringResources.txt_file_send),
                    style = MaterialTheme.typography.displayMedium,
                    color = if (isSent)
                        appColor().textSelected
                    else
                        appColor().textSecondary
                )
                Spacer(modifier = Modifier.Companion.height(2.dp))
                Box(
                    modifier = Modifier.Companion
                        .width(20.dp)
                        .height(4.dp)
                        .background(
                            if (isSent) {
                                appColor().primary
                            } else {
                                appColor().indicatorInactive
                            },
                            RoundedCornerShape(4.dp)
                        )
                )
            }
            // Fixed 55dp gap; the Row centres both tabs as one group.
            Spacer(modifier = Modifier.Companion.width(55.dp))
            Column(
                modifier = Modifier.Companion
                    .onClick(callback = ReceivedFileActions(this@ReceivedFileActivity, 2)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = StringResources.txt_file_rev),
                    style = MaterialTheme.typography.displayMedium,
                    color = if (isSent) {
                        appColor().textSecondary
                    } else {
                        appColor().textSelected
                    }
                )
                Spacer(modifier = Modifier.Companion.height(2.dp))
                Box(
                    modifier = Modifier.Companion
                        .width(20.dp)
                        .height(4.dp)
                        .background(
                            if (isSent) {
                                appColor().indicatorInactive
                            } else {
                                appColor().primary
                            },
                            RoundedCornerShape(4.dp)
                        )
                )
            }
        }
    }

    @Composable
    fun ShowDialogView() {
        val dialogType = viewModel.dialogType.collectAsState()
        val isShowDialog by viewModel.isShowDialog.collectAsState()
        if (isShowDialog) {
            // This starting value is always replaced by one of the branches below.
            var title: String = stringResource(id = StringResources.txt_delete)
            val content: String
            // Only 0 selects the delete texts; any other dialogType shows the save texts. The
            // chosen title also becomes the confirm button's label.
            if (dialogType.value == 0) {
                title = stringResource(id = StringResources.txt_delete)
                content = stringResource(id = StringResources.txt_delete_check_all)
            } else {
                title = stringResource(id = StringResources.txt_save)
                content = stringResource(id = StringResources.txt_save_to_album_desc)
            }
            // Confirm deletes (type 0) or saves to the album; either answer closes the dialog.
            showCommonDialog(title, content, title, stringResource(id = StringResources.txt_cancel), confirmType = if (dialogType.value == 0) 1 else 0,
                listener = ReceivedFileListBuilder(this@ReceivedFileActivity, dialogType))
        }
    }

    @Composable
    fun SwipeableContent(
        modifier: Modifier,
        entity: FileDataEntity,
        isAllCheck: Boolean,
    ) {
        // The caller's modifier comes first, so the swipe offset and click apply to the whole
        // card, with its surface background and 16dp padding.
        Row(
            modifier = modifier
                .background(
                    color = appColor().surface,
                    shape = MaterialTheme.shapes.small
                )
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The check icon is shown only in edit mode and reflects entity.isCheck, so a toggle
            // shows up only when the list emits again and recomposes this row.
            if (isAllCheck) {
                Image(
                    painter = painterResource(
                        id = if (entity.isCheck)
                            DrawableRes.svg_round_checked
                        else
                            DrawableRes.svg_round_default
                    ),
                    contentDescription = "image description",
                    modifier = Modifier.Companion.size(16.dp),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.Companion.width(16.dp))
            }


            // Uses an AppCompatImageView because the icon is picked with setImageLevel: file_img
            // is set and its level is entity.fileIcon. update runs again on recomposition, so a
            // reused view picks up the current entity's level.
            AndroidView(
                factory = { context ->
                    AppCompatImageView(context)
                },
                modifier = Modifier.Companion
                    .size(30.dp),
                update = { view ->
                    view.setImageResource(DrawableRes.file_img)
                    view.setImageLevel(entity.fileIcon)
                })
            Spacer(modifier = Modifier.Companion.width(16.dp))
            // weight(1f) gives the text column the width left after the icon and spacers, which is
            // what lets a long file name ellipsize on one line.
            Column(
                modifier = Modifier.Companion
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = entity.fileName,
                    color = appColor().textPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.Companion.height(2.dp))
                // A new SimpleDateFormat is built on each composition and uses the default locale
                // and time zone. dataTime is read as milliseconds since the epoch, e.g. 0L formats
                // as "1970.01.01 00:00" in UTC.
                val time =
                    SimpleDateFormat("yyyy.MM.dd HH:mm").format(Date(entity.dataTime))
                // fileSize is shown exactly as stored, two spaces after the time.
                val fileSize = entity.fileSize
                Text(
                    text = "$time  $fileSize",
                    color = appColor().textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    @Composable
    fun ColumnScope.TopView() {
        // Order is top bar, thin divider, tabs, thin divider; the column in ScreenContent stacks
        // them above the list.
        ProvideTopBar()
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Color(0x66CCCCCC))
        )
        LabView()
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Color(0x66CCCCCC))
        )
    }

    companion object {
        /**
         * Written only in onCreate, not in onNewIntent, so a new intent delivered to a running
         * instance leaves it unchanged. It defaults to 0 until the first onCreate runs.
         */
        var sourceType: Int = 0
    }
}
