/*
 * Drives a shared-storage screen by sending requests through the OMNIEnjoyCast singleton and
 * taking the replies through its IShareSpaceCallback hook. Each user action builds a
 * ShareSpaceEntity with a request type and the current fileType, then passes it to
 * onShareSpaceRequest. Replies come back in onShareSpaceContent. It formats the storage figures,
 * dispatches on the reply type to update the list or show a hint, then clears the loading flags.
 * Paging uses currentPage and pageSize together with isRefreshing, isLoadingMore and hasMoreData,
 * so only one content request is in flight at a time. Selection state (isEdit, isAllCheck,
 * isHadChecked) lives on each SpaceFile's isCheck copy.
 */
package com.beltenor.omnienjoy.viewmodel

import app.analytics.AnalyticsReporter
import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IShareSpaceCallback
import com.beltenor.omnienjoy.base.entity.ShareSpaceEntity
import com.beltenor.omnienjoy.base.entity.ShareSpaceTypeEnum
import com.beltenor.omnienjoy.base.entity.SpaceFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.beltenor.omnienjoy.R.string as AppStrings

/**
 * Registers itself as the share-space callback on creation, so replies for any request reach this
 * instance's onShareSpaceContent.
 */
class ShareSpaceViewModel : BaseViewModel(), IShareSpaceCallback {

    /**
     * String resource ids for the tab labels, kept in this fixed order.
     */
    val labList = listOf(
        AppStrings.txt_space_albums,
        AppStrings.txt_space_videos,
        AppStrings.txt_space_audios,
        AppStrings.txt_space_others
    )

    /**
     * Set to true once a save reply arrives; nothing in this class sets it back to false.
     */
    private val _isSaveToDevice = MutableStateFlow(false)
    val isSaveToDevice: StateFlow<Boolean> = _isSaveToDevice.asStateFlow()

    /**
     * Seeded from the "save_share_space" preference, default false; setFirstUse writes it back to
     * the same key.
     */
    private val _isFirst = MutableStateFlow(PreferenceUtils.getBoolean("save_share_space", false))
    val isFirst: StateFlow<Boolean> = _isFirst.asStateFlow()

    /**
     * Empty until the first non-null reply, then holds "available/total" as built in
     * onShareSpaceContent.
     */
    private val _storageSize = MutableStateFlow("")
    val storageSize: StateFlow<String> = _storageSize.asStateFlow()

    private val _isEdit = MutableStateFlow(false)
    val isEdit: StateFlow<Boolean> = _isEdit.asStateFlow()

    private val _isAllCheck = MutableStateFlow(false)
    val isAllCheck: StateFlow<Boolean> = _isAllCheck.asStateFlow()

    /**
     * True when at least one item is checked. checkAll sets it to its argument even on an empty
     * list.
     */
    private val _isHadChecked = MutableStateFlow(false)
    val isHadChecked: StateFlow<Boolean> = _isHadChecked.asStateFlow()

    private val _fileList = MutableStateFlow<List<SpaceFile>>(emptyList())
    val fileList: StateFlow<List<SpaceFile>> = _fileList.asStateFlow()

    // 分页相关状态
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    /**
     * Starts true and is reset to true by every refresh. A short or empty page sets it to false,
     * and that blocks loadMoreData.
     */
    private val _hasMoreData = MutableStateFlow(true)
    val hasMoreData: StateFlow<Boolean> = _hasMoreData.asStateFlow()

    /**
     * Set when refreshData runs during an in-flight load. onShareSpaceContent re-runs refreshData
     * after clearing the flags.
     */
    private var pendingRefresh = false

    private val _isShowDialog = MutableStateFlow(false)
    val isShowDialog: StateFlow<Boolean> = _isShowDialog.asStateFlow()

    private val _currentIndex = MutableStateFlow(0)
    /**
     * Exposed as Int? over an Int backing flow; this class never stores null in it.
     */
    val currentIndex: StateFlow<Int?> = _currentIndex.asStateFlow()

    private val _showLocation = MutableStateFlow(0)
    val showLocation: StateFlow<Int> = _showLocation.asStateFlow()

    private val _isShowMoreDialog = MutableStateFlow(false)
    val isShowMoreDialog: StateFlow<Boolean> = _isShowMoreDialog.asStateFlow()

    /**
     * Defaults to the picture type. Any change triggers the collector in init.
     */
    private val _fileType = MutableStateFlow(ShareSpaceTypeEnum.SPACE_FILE_TYPE_PICTURE.type)
    val fileType: StateFlow<String> = _fileType.asStateFlow()

    // 添加滚动命令的SharedFlow
    private val _scrollToPage = MutableSharedFlow<Int>()
    /**
     * MutableSharedFlow() has no replay and no buffer, so a page emitted while nothing collects is
     * dropped.
     */
    val scrollToPage: SharedFlow<Int> = _scrollToPage


    /**
     * Written by showRenameDialog and read by onReName as the target path of the rename.
     */
    private val _currentFilePath = MutableStateFlow("")
    private val currentFilePath: StateFlow<String> = _currentFilePath.asStateFlow()

    private val _olderName = MutableStateFlow("")
    val olderName: StateFlow<String> = _olderName.asStateFlow()

    private val _showRenameDialog = MutableStateFlow(false)
    val showRenameDialog: StateFlow<Boolean> = _showRenameDialog.asStateFlow()

    init {
        // Must run before any request is sent, or the replies would have no receiver here.
        OMNIEnjoyCast.INSTANCE.setShareSpaceCallBack(this)

        viewModelScope.launch {
            // A StateFlow hands its current value to a new collector, so this also performs the
            // first load. Equal values are conflated, so setting the same type again does not
            // refresh.
            fileType.collect {
                // 取消选择
                setEdit(false)
                // 当文件类型变化时刷新数据
                refreshData()
            }
        }

    }

    /**
     * Replaces every item with a copy whose isCheck equals all, then mirrors all into
     * isHadChecked.
     */
    private fun checkAll(all: Boolean) {
        viewModelScope.launch {
            _fileList.value = _fileList.value.map {
                it.copy(isCheck = all)
            }
            _isHadChecked.value = all
        }
    }


    fun setAllCheck(check: Boolean) {
        _isAllCheck.value = check
        checkAll(check)
    }


    fun scrollToPage(page: Int) {
        viewModelScope.launch {
            _scrollToPage.emit(page)
        }
    }



    /**
     * Does nothing while a refresh or load is in flight or after a short page. Otherwise it marks
     * a load in flight and requests the next page. For example, after page 1 it asks for page 2
     * with pageSize 10. The flag clears only when a reply arrives.
     */
    fun loadMoreData() {
        viewModelScope.launch {
            if (!_isRefreshing.value && !_isLoadingMore.value && _hasMoreData.value) {
                _isLoadingMore.value = true
                currentPage++

                val sepToType = ShareSpaceTypeEnum.SPACE_CONTENT.type
                val nextPageContent = ShareSpaceEntity(
                    type = sepToType,
                    fileType = fileType.value,
                    page = currentPage,
                    pageSize = pageSize
                )
                OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(nextPageContent)
            }else{
                Logger2.d(TAG, "无法加载更多：刷新中=${_isRefreshing.value}, 加载中=${_isLoadingMore.value}, 有更多数据=${_hasMoreData.value}")

            }
        }

    }

    /**
     * 加入共享墙
     */
    fun onAddInWall() {
        viewModelScope.launch {
            // Sends only the checked items; an empty selection still sends a request with an empty
            // list.
            val addInWallEntity = ShareSpaceEntity(
                type = ShareSpaceTypeEnum.SPACE_INTO_WALL.type,
                fileType = fileType.value,
                spaceFiles = _fileList.value.filter { it.isCheck }.toMutableList()
            )
            OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(addInWallEntity)
            AnalyticsReporter.trackSimpleEvent("C1013")
        }
    }

    /**
     * Runs synchronously, unlike the other senders, and asks for the tapped file by path and name.
     */
    fun onOpen(item: SpaceFile) {
        val addInWallEntity = ShareSpaceEntity(
            type = ShareSpaceTypeEnum.SPACE_OPEN_FILE.type,
            fileType = fileType.value,
            filePath = item.filePath,
            fileName = item.fileName
        )
        OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(addInWallEntity)
    }

    /**
     * Restarts paging at page 1 and re-enables hasMoreData. A page-1 reply replaces the whole list
     * in handleSpaceContent.
     */
    fun refreshData() {
        viewModelScope.launch {
            // A refresh requested while a load is in flight is queued and sent once a reply
            // clears the flags.
            if (!_isRefreshing.value && !_isLoadingMore.value) {
                pendingRefresh = false
                _isRefreshing.value = true
                currentPage = 1
                _hasMoreData.value = true
                val sepToType = ShareSpaceTypeEnum.SPACE_CONTENT.type
                val contentEntity = ShareSpaceEntity(
                    type = sepToType,
                    fileType = fileType.value,
                    page = currentPage,
                    pageSize = pageSize
                )
                OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(contentEntity)
            }else{
                pendingRefresh = true
                Logger2.d(TAG, "正在刷新或加载中，稍后重试")
            }
        }
    }


    /**
     * Entering edit mode only records the analytics event. Leaving it unchecks every item and
     * clears isAllCheck.
     */
    fun setEdit(edit: Boolean) {
        _isEdit.value = edit

        if (edit) {
            AnalyticsReporter.trackSimpleEvent("C1011");
        } else {
            checkAll(false)
            _isAllCheck.value = false
        }
    }

    /**
     * Flips the item at position, which must be a valid index or the access throws. It then
     * recounts the checks: with three items, two checked, toggling the third gives a count of 3,
     * equal to the size, so isAllCheck becomes true.
     */
    fun toggleItemSelection(position: Int) {
        viewModelScope.launch {

            var checkCount = 0
            var hasChecked = false
            val currentList = _fileList.value.toMutableList()
            val currentItem = currentList[position]
            currentList[position] = currentItem.copy(isCheck = !currentItem.isCheck)

            for (item in currentList) {
                if (item.isCheck) {
                    checkCount += 1;
                    hasChecked = true;
                }
            }

            // Compared against the old list's size; toggling never changes the size, so it matches
            // the new list.
            _isAllCheck.value = (_fileList.value.size == checkCount)

            _isHadChecked.value = hasChecked
            _fileList.value = currentList


        }
    }


    /**
     * 在主线程显示提示
     */
    private suspend fun showHint(hint: Int) {
        // Shows the toast on the main thread, whatever dispatcher the caller is on.
        withContext(Dispatchers.Main) {
            showToast(hint)
        }
    }

    /**
     * Updates the flow and persists the value, so the next instance reads it back from
     * preferences.
     */
    fun setFirstUse(use: Boolean) {
        _isFirst.value = use
        PreferenceUtils.applyBoolean("save_share_space", use)
    }

    fun showDialog(show: Boolean = false) {
        _isShowDialog.value = show
    }



    /**
     * Stores the index and position before the visibility flag, so observers of the flag see
     * matching values.
     */
    fun showMoreDialog(show: Boolean = false, currentIndex: Int = 0, showLocation: Int = 0) {
        _currentIndex.value = currentIndex
        _showLocation.value = showLocation
        _isShowMoreDialog.value = show
    }

    /**
     * Strips everything from the first dot, so "a.b.jpg" becomes "a". It remembers the path for
     * onReName. Hiding clears the name but keeps the path.
     */
    fun showRenameDialog(show: Boolean = false, currentIndex: Int = 0) {
        if(show){
            val fileName = _fileList.value[currentIndex].fileName
            val dotIndex = fileName.indexOf(".")
            _olderName.value = if (dotIndex >= 0) fileName.substring(0, dotIndex) else fileName
            _currentFilePath.value = _fileList.value[currentIndex].filePath

        }else{
            _olderName.value = ""
        }

        _showRenameDialog.value = show
    }

    /**
     * 保存到本地
     */
    fun onSaveToDevice() {
        viewModelScope.launch {
            val saveEntity = ShareSpaceEntity(
                type = ShareSpaceTypeEnum.SPACE_SAVE_FILE.type,
                fileType = fileType.value,
                spaceFiles = _fileList.value.filter { it.isCheck }.toMutableList()
            )
            OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(saveEntity)
            AnalyticsReporter.trackSimpleEvent("C1012")
        }
    }

    /**
     * 删除
     */
    fun delete() {
        viewModelScope.launch {
            val saveEntity = ShareSpaceEntity(
                type = ShareSpaceTypeEnum.SPACE_DELETE_FILE.type,
                fileType = fileType.value,
                spaceFiles = _fileList.value.filter { it.isCheck }.toMutableList()
            )

            OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(saveEntity)
        }
    }


    /**
     * Relies on showRenameDialog having stored the path first; without that the path is empty.
     */
    fun onReName(newName: String) {
        viewModelScope.launch {
            val renameEntity = ShareSpaceEntity(
                type = ShareSpaceTypeEnum.SPACE_RENAME_FILE.type,
                fileType = fileType.value,
                filePath = currentFilePath.value,
                fileName = newName,
            )
            OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(renameEntity)
        }
    }


    @SuppressLint("DefaultLocale")
    override fun onShareSpaceContent(shareSpaceEntity: ShareSpaceEntity?) {
        Logger2.d(TAG, "shareSpaceEntity:$shareSpaceEntity")
        // A null reply returns before the flags are cleared, so isRefreshing and isLoadingMore
        // keep their values.
        viewModelScope.launch {
            if (shareSpaceEntity == null) {
                return@launch
            }
            // Throws if the reply has no availableStorage. The thresholds treat the value as KB,
            // so 2048 gives "2.00MB" and 3145728 gives "3.00GB".
            val available = shareSpaceEntity.availableStorage!!

            val availableStorage = when {
                available < 1024 -> {
                    "%.2fKB".format(available)
                }

                available < 1024 * 1024 -> {
                    "%.2fMB".format(available / 1024)
                }

                else -> {
                    "%.2fGB".format(available / 1024 / 1024)
                }
            }

            // Same formatting as available storage, with the same throw when the field is null.
            val totalStorage = shareSpaceEntity.totalStorage!!
            val fullStorage = when {
                totalStorage < 1024 -> {
                    "%.2fKB".format(totalStorage)
                }

                totalStorage < 1024 * 1024 -> {
                    "%.2fMB".format(totalStorage / 1024)
                }

                else -> {
                    "%.2fGB".format(totalStorage / 1024 / 1024)
                }
            }

            // For example, 2048 available and 3145728 total give "2.00MB/3.00GB".
            _storageSize.value = "$availableStorage/$fullStorage"

            // Reply types not listed here change nothing beyond storageSize and the flags below.
            when (shareSpaceEntity.type) {
                ShareSpaceTypeEnum.SPACE_SAVE_FILE.type -> {
                    // 保存文件成功
                    _isSaveToDevice.value = true
                }

                ShareSpaceTypeEnum.SPACE_INTO_WALL.type -> {
                    // 加入共享墙成功
                    showHint(AppStrings.txt_joined)
                    // Leaves edit mode, which also unchecks every item after a successful join.
                    setEdit(false)

                }

                ShareSpaceTypeEnum.SPACE_OPEN_FILE.type -> {
                    // 打开文件成功
                    showHint(AppStrings.txt_file_oppened)

                }

                ShareSpaceTypeEnum.SPACE_RENAME_FILE.type -> {

                    handleRenameFile(shareSpaceEntity)
                }

                ShareSpaceTypeEnum.SPACE_DELETE_FILE.type -> {
                    handleFileDelete(shareSpaceEntity)
                }

                ShareSpaceTypeEnum.SPACE_CONTENT.type -> {
                    handleSpaceContent(shareSpaceEntity)
                }
            }

            // 重置刷新状态
            _isRefreshing.value = false
            // Cleared after every non-null reply, whatever its type, so any reply ends an
            // in-flight load.
            _isLoadingMore.value = false
            // Sends the refresh that was queued while the flags were set.
            if (pendingRefresh) {
                refreshData()
            }

        }
    }

    /**
     * 处理重命名
     */
    private suspend fun handleRenameFile(shareSpaceEntity: ShareSpaceEntity) {
        // Matches the reply's fileOriPath against each item's filePath and changes only fileName,
        // keeping the path. The template turns a null name into the text "null".
        val spaceList = _fileList.value.toMutableList()
        spaceList.forEachIndexed { index, entity ->
            if (entity.filePath == shareSpaceEntity.fileOriPath) {
                spaceList[index] = entity.copy(
                    fileName = "${shareSpaceEntity.fileName}"
                )
            }
        }
        _fileList.value = spaceList
        withContext(Dispatchers.Main) {
            showToast(AppStrings.txt_rename_success)
        }
    }


    /**
     * 处理空间内容
     */
    private fun handleSpaceContent(shareSpaceEntity: ShareSpaceEntity) {
        // Page 1 replaces the list and later pages append. A non-null empty page 1 therefore
        // clears the list too.
        shareSpaceEntity.spaceFiles?.let { files ->

            if (shareSpaceEntity.page == 1) {
                // 第一页，替换列表
                _fileList.value = files.toMutableList()
            } else {
                // 加载更多，添加到列表
                val currentList = _fileList.value.toMutableList()
                currentList.addAll(files)
                _fileList.value = currentList
            }

            // New items arrive unchecked, so while all are selected this marks them checked as
            // well.
            if (isAllCheck.value) {
                // 如果当前全选，更新新加载数据的选中状态为全选
                checkAll(isAllCheck.value)
            }

            // 检查是否还有更多数据
            _hasMoreData.value = files.size >= pageSize
            Logger2.d(
                TAG,
                "加载完成：页码=${shareSpaceEntity.page}, 数据量=${files.size}, 还有更多数据=${_hasMoreData.value}"
            )

        } ?: run {


            // 没有数据返回，可能已到最后一页

            if (shareSpaceEntity.page == 1) {
                // 第一页就没有数据，清空列表
                _fileList.value = emptyList()
            }
            // Paging stops when a reply has no file list; when the reply is for page 1 the list is
            // also emptied.
            _hasMoreData.value = false

        }
    }

    /**
     * 处理文件删除
     */
    private suspend fun handleFileDelete(shareSpaceEntity: ShareSpaceEntity) {
        // Builds the new list on the IO dispatcher. Every item whose filePath matches any file in
        // the reply is removed, including duplicates.
        val newList = withContext(Dispatchers.IO) {
            val spaceList = _fileList.value.toMutableList()


            shareSpaceEntity.spaceFiles?.forEach { newItem ->

                // 遍历删除元素
                spaceList.removeAll {
                    newItem.filePath == it.filePath
                }
            }
            spaceList
        }

        _fileList.value = newList
        // Leaves edit mode so the remaining items are unchecked.
        setEdit(false)

        withContext(Dispatchers.Main) {
            showToast(AppStrings.txt_file_deleted)
        }
    }


    /**
     * Through the collector in init, this ends edit mode and reloads from page 1 for the new type.
     */
    fun setFileType(fileType: ShareSpaceTypeEnum) {
        _fileType.value = fileType.type
    }

    /**
     * The paging fields are stored here, so every instance of this view model shares the same
     * currentPage and pageSize.
     */
    companion object {
        private const val TAG = "ShareSpaceViewModel"

        // 分页参数
        private var currentPage = 1
        private var pageSize = 10
    }

}
