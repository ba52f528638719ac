package com.beltenor.omnienjoy.activity

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.appcompat.widget.AppCompatImageView
import app.compose.topbar.TitleBar
import app.devices.DeviceState
import app.dialog.showCommonDialog
import app.theme.TextStyles
import app.ui.callbacks.BackPressCallback
import app.ui.callbacks.ShareSpaceAction
import app.ui.callbacks.ShareSpaceFinishCoroutine
import app.ui.callbacks.ShareSpaceToggle
import app.ui.callbacks.ListItemContent
import com.beltenor.omnienjoy.base.entity.SpaceFile
import app.ui.callbacks.FileImageBinder
import app.ui.callbacks.WallPictureSelectionCallback
import com.beltenor.base.BaseComponentActivity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.base.entity.ShareSpaceTypeEnum
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel
import ui.theme.appColor
import ui.theme.onClick

/**
 * The connected device's shared space: its files by type (albums, videos, audios, others), a page
 * at a time; open one on the device, rename it, or select several to save to the phone, add to
 * the photo wall or delete. Closes when the device goes away.
 */
class ShareSpaceActivity : BaseComponentActivity() {

    val viewModel: ShareSpaceViewModel by viewModels()

    override fun getScreenConfig(): ShareSpaceViewModel = viewModel

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 1))
    }

    private val fileTypes = listOf(
        ShareSpaceTypeEnum.SPACE_FILE_TYPE_PICTURE,
        ShareSpaceTypeEnum.SPACE_FILE_TYPE_VIDEO,
        ShareSpaceTypeEnum.SPACE_FILE_TYPE_MUSIC,
        ShareSpaceTypeEnum.SPACE_FILE_TYPE_OTHERS
    )

    @Composable
    override fun ProvideTopBar() {
        TitleBar(stringResource(R.string.txt_home_share_space), ShareSpaceAction(0, this))
    }

    @Composable
    override fun BoxScope.ScreenContent() {
        val device = DeviceState.selectedDeviceFlow.collectAsState()
        val noDevice = remember { derivedStateOf<Boolean?> { device.value == null } }
        LaunchedEffect(noDevice.value) { ShareSpaceFinishCoroutine(this@ShareSpaceActivity, noDevice).run() }

        val fileType = viewModel.fileType.collectAsState()
        val isEdit = viewModel.isEdit.collectAsState()
        val isAllCheck = viewModel.isAllCheck.collectAsState()
        val isHadChecked = viewModel.isHadChecked.collectAsState()
        val files = viewModel.fileList.collectAsState()
        val hasMore = viewModel.hasMoreData.collectAsState()
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                viewModel.labList.forEachIndexed { index, label ->
                    val type = fileTypes[index]
                    Text(
                        stringResource(label),
                        Modifier.onClick { viewModel.setFileType(type) },
                        color = if (fileType.value == type.type) appColor().brandPrimary else appColor().textSecondary,
                        style = TextStyles.label
                    )
                }
            }
            Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(viewModel.storageSize.collectAsState().value, Modifier.weight(1f), color = appColor().textThirdly, style = TextStyles.caption)
                if (isEdit.value) {
                    Text(
                        stringResource(if (isAllCheck.value) R.string.txt_cancel_all_check else R.string.txt_all_check),
                        Modifier.padding(end = 16.dp).onClick { ShareSpaceToggle(this@ShareSpaceActivity, isAllCheck, 0).invoke() },
                        color = appColor().textPrimary, style = TextStyles.label
                    )
                }
                Text(
                    stringResource(if (isEdit.value) R.string.txt_cancel else R.string.txt_edit),
                    Modifier.onClick { ShareSpaceToggle(this@ShareSpaceActivity, isEdit, 1).invoke() },
                    color = appColor().brandPrimary, style = TextStyles.label
                )
            }
            LazyColumn(Modifier.weight(1f)) {
                items(files.value.size) { index ->
                    if (index == files.value.lastIndex && hasMore.value) {
                        LaunchedEffect(files.value.size) { viewModel.loadMoreData() }
                    }
                    ListItemContent(viewModel, 5, files.value)(this, index)
                }
            }
            if (isEdit.value && isHadChecked.value) {
                Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceAround) {
                    Text(stringResource(R.string.txt_save), Modifier.onClick { viewModel.onSaveToDevice() }, color = appColor().textPrimary, style = TextStyles.label)
                    Text(stringResource(R.string.txt_add_in_wall), Modifier.onClick { viewModel.onAddInWall() }, color = appColor().textPrimary, style = TextStyles.label)
                    Text(stringResource(R.string.txt_delete), Modifier.onClick { viewModel.showDialog(true) }, color = appColor().error, style = TextStyles.label)
                }
            }
        }
        ShowDialogView()
    }

    @Composable
    fun ShowDialogView() {
        if (viewModel.isShowDialog.collectAsState().value) {
            showCommonDialog(
                stringResource(R.string.txt_file_manager), stringResource(R.string.txt_delete_check_all),
                stringResource(R.string.txt_delete), bgClose = true
            ) { confirmed ->
                if (confirmed) viewModel.delete()
                ShareSpaceAction(1, this).invoke()
            }
        }
        if (viewModel.showRenameDialog.collectAsState().value) {
            val name = remember { mutableStateOf(viewModel.olderName.value) }
            app.dialog.CommonDialog(onDismissRequest = ShareSpaceAction(2, this)) {
                Column(Modifier.padding(24.dp)) {
                    Text(stringResource(R.string.txt_file_renaming), color = appColor().textPrimary, style = TextStyles.dialogTitle)
                    TextField(name.value, { name.value = it }, singleLine = true)
                    Text(
                        stringResource(R.string.txt_sure),
                        Modifier.padding(top = 16.dp).onClick {
                            viewModel.onReName(name.value)
                            ShareSpaceAction(2, this@ShareSpaceActivity).invoke()
                        },
                        color = appColor().brandPrimary, style = TextStyles.label
                    )
                }
            }
        }
    }
}

/** A file row of the shared space: a tap opens the file on the device, or selects it while editing. */
@Composable
fun itemView(viewModel: ShareSpaceViewModel, index: Int, file: SpaceFile) {
    val isEdit = viewModel.isEdit.collectAsState()
    // Selects the row in edit mode (the share-space kind of the wall's row toggle).
    val toggle = WallPictureSelectionCallback(viewModel, index, isEdit, 3)
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp).onClick {
            if (isEdit.value) toggle() else viewModel.onOpen(file)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isEdit.value) Checkbox(file.isCheck, { toggle() })
        AndroidView(::AppCompatImageView, Modifier.padding(end = 12.dp).size(30.dp), FileImageBinder(file, 1))
        Text(file.fileName, Modifier.weight(1f), color = appColor().textPrimary, style = TextStyles.body)
        if (!isEdit.value) {
            Text(
                stringResource(R.string.txt_file_renaming),
                Modifier.onClick { viewModel.showRenameDialog(true, index) },
                color = appColor().textSecondary, style = TextStyles.caption
            )
        }
    }
}
