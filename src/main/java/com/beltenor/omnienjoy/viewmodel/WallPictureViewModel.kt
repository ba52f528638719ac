/*
 * Shows a paged list of wall pictures that can be selected, deleted and refreshed, talking to a
 * shared cast service through paired requests and callbacks. Each action builds a ShareSpaceEntity
 * and sends it to OMNIEnjoyCast.INSTANCE.onShareSpaceRequest, while results come back
 * asynchronously through onShareSpaceContent, which picks the delete or content handler by the
 * entity type. Selection lives in each SpaceFile's isCheck flag inside the file list, and
 * isAllCheck and isHadChecked are kept in step with it. The refreshing and loading-more flags
 * block overlapping page requests until a reply arrives.
 */
package com.beltenor.omnienjoy.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.theme.BaseViewModel
import com.beltenor.omnienjoy.R.string as StringResources
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IShareSpaceCallback
import com.beltenor.omnienjoy.base.entity.ShareSpaceEntity
import com.beltenor.omnienjoy.base.entity.ShareSpaceTypeEnum
import com.beltenor.omnienjoy.base.entity.SpaceFile
import com.beltenor.omnienjoy.entity.FileMoreType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as the share-space callback when built, so the replies to every request it
 * sends come back into this instance.
 */
class WallPictureViewModel : BaseViewModel(), IShareSpaceCallback {
    
    /**
     * 控制是否编辑图片
     */
    private val _isEdit = MutableStateFlow(false) 
    val isEdit: StateFlow<Boolean> = _isEdit.asStateFlow()
    
    /**
     * 控制全选
     */
    private val _isAllCheck = MutableStateFlow(false) 
    val isAllCheck: StateFlow<Boolean> = _isAllCheck.asStateFlow()
    
    /**
     * 控制是否选中图片
     */
    private val _isHadChecked = MutableStateFlow(false) 
    val isHadChecked: StateFlow<Boolean> = _isHadChecked.asStateFlow()
    
    /**
     * 文件列表
     */
    internal val _fileList = MutableStateFlow<List<SpaceFile>>(emptyList()) 
    val fileList: StateFlow<List<SpaceFile>> = _fileList.asStateFlow()
    
    /**
     * 下拉刷新状态
     */
    internal val _isRefreshing = MutableStateFlow(false) 
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()
    
    /**
     * 上拉加载状态
     */
    internal val _isLoadingMore = MutableStateFlow(false) 
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()
    
    /**
     * 是否有更多数据
     */
    private val _hasMoreData = MutableStateFlow(true) 
    val hasMoreData: StateFlow<Boolean> = _hasMoreData.asStateFlow()
    
    /**
     * 是否显示图片编辑dialog
     */
    private val _isShowDialog = MutableStateFlow(false) 
    val isShowDialog: StateFlow<Boolean> = _isShowDialog.asStateFlow()
    
    /**
     * 标记当前操作的第几张图片
     */
    private val _currentIndex = MutableStateFlow(0) 
    val currentIndex: StateFlow<Int> = _currentIndex.asStateFlow()
    
    /**
     * 控制图片分享dialog在屏幕中显示的位置
     */
    private val _showLocation = MutableStateFlow(0) 
    val showLocation: StateFlow<Int> = _showLocation.asStateFlow()
    
    /**
     * 控制是否显示图片分享的dialog
     */
    private val _isShowMoreDialog = MutableStateFlow(false) 
    val isShowMoreDialog: StateFlow<Boolean> = _isShowMoreDialog.asStateFlow()
    
    /**
     * The paging counters sit in the companion object, so every instance of this view model reads
     * and writes the same page number.
     */
    companion object {
        private const val TAG = "WallPictureViewModel"

        // 分页相关变量
        private var currentPage = 1
        private var pageSize = 10
    }
    
    /**
     * The callback is registered before the first refresh, so the reply to that first page request
     * has a receiver.
     */
    init {
        OMNIEnjoyCast.INSTANCE.setShareSpaceCallBack(this)
        refreshData()
    }
    
    /**
     * 全选状态改变
     */
    fun setAllCheck(isAllCheck: Boolean) {
        // checkAll updates the list in a launched coroutine, so the list changes after this call
        // returns, not during it.
        _isAllCheck.value = isAllCheck
        checkAll(isAllCheck)
    }

    /**
     * 编辑状态改变
     */
    fun setEdit(isEdit: Boolean) {
        _isEdit.value = isEdit

        // 关闭局部编辑状态，删除全选标记
        if (!isEdit) {
            // Leaving edit mode unchecks every file and drops the select-all flag, so no stale
            // selection survives into the next edit session.
            checkAll(false)
            _isAllCheck.value = false
        }
    }

    fun showDialog(isShow: Boolean = false) {
        _isShowDialog.value = isShow
    }

    /**
     * Index and screen location are stored before the visibility flag, so an observer that reacts
     * to the dialog opening already sees which picture it belongs to.
     */
    fun showMoreDialog(isShow: Boolean = false, position: Int = 0, location: Int = 0) {
        _currentIndex.value = position
        _showLocation.value = location
        _isShowMoreDialog.value = isShow
    }

    /** The more menu of one picture: delete asks to delete just that picture. */
    fun onMoreAction(action: FileMoreType, position: Int) {
        // Called with default arguments, this hides the more dialog and resets the index and
        // location to 0.
        showMoreDialog()
        if (action == FileMoreType.TYPE_DELETE) {
            // Leaves only the tapped picture checked, so the confirmed delete() sends just that
            // file; for example, position 2 in a list of 4 gives checks false, false, true, false.
            _fileList.value = _fileList.value.mapIndexed { index, file -> file.copy(isCheck = index == position) }
            showDialog(true)
        }
    }
    /**
     * 切换单个项目的选择状态
     */
    fun toggleItemSelection(position: Int) {
        viewModelScope.launch {
            // Works on a copy and publishes it at the end, so observers get one new list instead
            // of a changed one.
            val currentList = _fileList.value.toMutableList()
            val currentItem = currentList[position]
            val spaceFile = currentItem.copy(
                isCheck = !currentList[position].isCheck
            )
            currentList[position] = spaceFile
            
            // 检查是否全选
            var count = 0
            var checkState = false
            currentList.forEach { item ->
                if (item.isCheck) {
                    count += 1
                    checkState = true
                }
            }
            // All-check holds only when every item is checked; with 3 items, 3 checked gives true
            // and 2 checked gives false, while isHadChecked is true as soon as one item is
            // checked.
            val isCheck = (_fileList.value.count() == count) 
            _isAllCheck.value = isCheck
            _isHadChecked.value = checkState
            
            // 更新列表
            _fileList.value = currentList
        }
    }
    
    /**
     * 删除图片
     */
    fun delete() {
        viewModelScope.launch {
            // Sends every checked file; the list itself is not changed here but only when the
            // delete reply reaches handleFileDelete.
            val selectedFiles: MutableList<SpaceFile> = _fileList.value.filter { it.isCheck }.toMutableList()
            
            val shareSpaceEntity = ShareSpaceEntity(
                ShareSpaceTypeEnum.SPACE_DELETE_FILE.getType(),
                ShareSpaceTypeEnum.SPACE_FILE_TYPE_WALL.getType(),
                null, null, null, null, null, null, null, null,
                selectedFiles
            )
            OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(shareSpaceEntity)

            AnalyticsReporter.trackSimpleEvent("C1014")
        }
    }
    
    /**
     * 上拉加载更多数据
     */
    fun loadMoreData() {
        viewModelScope.launch {
            // Skips the request while a refresh or another load is still running, or after the
            // last page has been reached.
            if (_isRefreshing.value || _isLoadingMore.value || !_hasMoreData.value) {
                Logger2.d(TAG, "无法加载更多：刷新中=${_isRefreshing.value}, 加载中=${_isLoadingMore.value}, 有更多数据=${_hasMoreData.value}")
                return@launch
            }
            
            _isLoadingMore.value = true
            // The page counter advances before the request is sent, so the request asks for the
            // next page; with page 1 loaded, this requests page 2.
            currentPage++
            
            val shareSpaceEntity = ShareSpaceEntity(
                type = ShareSpaceTypeEnum.SPACE_CONTENT.getType(),
                fileType = ShareSpaceTypeEnum.SPACE_FILE_TYPE_WALL.getType(),
                page = currentPage,
                pageSize = pageSize
            )
            OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(shareSpaceEntity)
        }
    }
    
    /**
     * 删除成功后从列表中移除已删除的文件并提示
     */
    private suspend fun handleFileDelete(shareSpaceEntity: ShareSpaceEntity) {
        // Each returned file removes every list item with the same filePath, so duplicates of that
        // path go too.
        val list = withContext(Dispatchers.IO) {
            val currentList = _fileList.value.toMutableList()
            
            shareSpaceEntity.spaceFiles?.forEach { file ->
                currentList.removeAll { item ->
                    file.filePath == item.filePath
                }
            }
            currentList
        }
        
        showToast(StringResources.txt_file_deleted)
        _fileList.value = list
        // Leaves edit mode, which also clears any checks left on the files that remain.
        setEdit(false)
    }
    
    /**
     * 处理内容数据加载
     */
    private fun handleSpaceContent(shareSpaceEntity: ShareSpaceEntity) {
        // Page 1 replaces the list and any later page is appended to it, so a refresh drops pages
        // that were loaded before.
        shareSpaceEntity.spaceFiles?.let { files ->
            val newList = if (shareSpaceEntity.page != 1) {
                // 追加数据
                val currentList = _fileList.value.toMutableList()
                currentList.addAll(files)
                currentList
            } else {
                // 首次加载或刷新
                files.toMutableList()
            }
            
            _fileList.value = newList
            
            // 保持全选状态
            if (isAllCheck.value) {
                // Re-runs select-all so that newly appended items also come in checked; afterwards
                // a full page means more may follow, so with pageSize 10, a reply of 10 keeps
                // loading on and a reply of 7 stops it.
                checkAll(isAllCheck.value)
            }
            
            // 根据返回数据量判断是否还有更多数据
            _hasMoreData.value = files.size >= pageSize
            
            Logger2.d(TAG, "加载完成：页码=${shareSpaceEntity.page}, 数据量=${files.size}, 还有更多数据=${_hasMoreData.value}")
        } ?: run {
            // A reply with no files empties the list only when it is for page 1, and in every case
            // it stops further loading.
            if (shareSpaceEntity.page == 1) {
                _fileList.value = emptyList()
            }
            _hasMoreData.value = false
        }
    }
    
    /**
     * 全选/取消全选
     */
    private fun checkAll(isCheck: Boolean) {
        // Sets isHadChecked to the same value, since checking all means something is checked and
        // unchecking all means nothing is.
        viewModelScope.launch {
            val updatedList = _fileList.value.map { item ->
                item.copy(isCheck = isCheck)
            }
            _fileList.value = updatedList
            _isHadChecked.value = isCheck
        }
    }
    
    override fun onShareSpaceContent(shareSpaceEntity: ShareSpaceEntity?) {
        Logger2.d(TAG, "shareSpaceEntity:$shareSpaceEntity")
        viewModelScope.launch {
            val entity = shareSpaceEntity ?: return@launch
            // A reply whose type matches neither case changes no data but still clears the two
            // progress flags below.
            when(entity.type) {
                ShareSpaceTypeEnum.SPACE_DELETE_FILE.getType() -> {
                    handleFileDelete(entity)
                }
                ShareSpaceTypeEnum.SPACE_CONTENT.getType() -> {
                    handleSpaceContent(entity)
                }
            }
            
            // 重置刷新状态
            _isRefreshing.value = false
            // Clearing both flags after handling lets the next refresh or load-more pass its
            // guard.
            _isLoadingMore.value = false
        }
    }
    
    /**
     * 下拉刷新数据
     */
    fun refreshData() {
        viewModelScope.launch {
            // Unlike loadMoreData, this does not check hasMoreData, because a refresh always
            // starts again from the first page.
            if (_isRefreshing.value || _isLoadingMore.value) {
                Logger2.d(TAG, "正在刷新或加载中，稍后重试")
                return@launch
            }
            
            _isRefreshing.value = true
            // The page goes back to 1 and hasMoreData is reset, so paging starts over after a list
            // that had run out.
            currentPage = 1
            _hasMoreData.value = true
            
            val shareSpaceEntity = ShareSpaceEntity(
                type = ShareSpaceTypeEnum.SPACE_CONTENT.getType(),
                fileType = ShareSpaceTypeEnum.SPACE_FILE_TYPE_WALL.getType(),
                page = currentPage,
                pageSize = pageSize
            )
            OMNIEnjoyCast.INSTANCE.onShareSpaceRequest(shareSpaceEntity)
        }
    }
}
