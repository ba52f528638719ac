/*
 * Keeps the list of sent or received file records stored with LitePal, plus the edit, selection,
 * dialog and swipe state of the screen that shows them. The isSent flow drives loading: init
 * collects it, so each distinct value, starting with true, runs initData, which reads matching
 * records on the IO dispatcher, deletes records whose file is gone and publishes the rest.
 * Selection lives in each entity's isCheck flag: the toggle, select-all and single-delete methods
 * replace the list with copies and recompute isAllCheck and isHadChecked. delete and onSaveAlbum
 * read the checked items, remove their database rows, then strip them from fileList on the main
 * thread.
 */
package com.beltenor.omnienjoy.viewmodel

import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.beltenor.base.entity.FileDataEntity
import com.beltenor.common.FileTools
import com.beltenor.common.L
import util.formatFileSize
import util.getFileMimeType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class ReceivedFileViewModel : BaseViewModel() {

    // 编辑模式状态
    private val _isEdit = MutableStateFlow(false)
    val isEdit: StateFlow<Boolean> = _isEdit.asStateFlow()


    // 全选状态
    private val _isAllCheck = MutableStateFlow(false)
    val isAllCheck: StateFlow<Boolean> = _isAllCheck.asStateFlow()

    // 当前标签页（发送/接收）
    private val _isSent = MutableStateFlow(true)
    /**
     * Starts as true, so the collector in init first loads type 0, the sent records.
     */
    val isSent: StateFlow<Boolean> = _isSent.asStateFlow()

    // 是否有选中项
    private val _isHadChecked = MutableStateFlow(false)
    val isHadChecked: StateFlow<Boolean> = _isHadChecked.asStateFlow()

    // 文件列表
    private val _fileList = MutableStateFlow<List<FileDataEntity>>(emptyList())
    val fileList: StateFlow<List<FileDataEntity>> = _fileList.asStateFlow()

    // 弹窗类型
    private val _dialogType = MutableStateFlow(0)
    val dialogType: StateFlow<Int> = _dialogType.asStateFlow()

    // 是否显示弹窗
    private val _isShowDialog = MutableStateFlow(false)
    val isShowDialog: StateFlow<Boolean> = _isShowDialog.asStateFlow()

    // 当前滑动的item ID
    private val _currentSwipeItemId = MutableStateFlow<String>("")
    val currentSwipeItemId: StateFlow<String> = _currentSwipeItemId.asStateFlow()

    init {
        // 监听标签页切换，加载对应数据
        viewModelScope.launch {
            // StateFlow collection delivers the current value at once and afterwards only changed
            // values; each one launches its own initData coroutine, so two loads can overlap.
            isSent.collect { isSent ->
                initData(if (isSent) 0 else 1)
            }
        }
    }

    // 设置编辑模式
    fun setEdit(edit: Boolean) {
        _isEdit.value = edit
        // checkAll clears the flags inside a launched coroutine, so the list update may land after
        // this method returns, while isAllCheck is reset right away.
        if (!edit) {
            // 退出编辑模式时取消全选
            checkAll(false)
            _isAllCheck.value = false
        }
    }

    // 设置全选状态
    fun setAllCheck(isCheck: Boolean) {
        _isAllCheck.value = isCheck
        // checkAll also sets isHadChecked to the same value, so both flags follow one call.
        checkAll(isCheck)
    }

    // 设置当前标签页
    fun setSent(isSent: Boolean) {
        // Writing the value it already holds emits nothing, so picking the current tab again does
        // not reload the list.
        _isSent.value = isSent
        // 切换标签页时退出编辑模式
        _isEdit.value = false
    }

    // 设置当前滑动的item ID
    fun setCurrentSwipeItem(itemId: String = "") {
        _currentSwipeItemId.value = itemId
    }

    /**
     * 加载文件列表
     * @param type 0: 发送文件
     *             1: 接收文件
     */
    private fun initData(type: Int) {
        viewModelScope.launch {
            // The query and file checks run on the IO dispatcher; the block's result is the
            // filtered list, returned at the end of the block.
            val newDataList = withContext(Dispatchers.IO) {
                val list = mutableListOf<FileDataEntity>()
                // 获取满足条件的文件列表
                LitePal.where("isRev = ?", type.toString())
                    .order("dataTime desc")
                    .find(FileDataEntity::class.java)
                    .apply {
                        // 检查文件是否存在并设置文件大小
                        val invalidFiles = mutableListOf<Long>()
                        // Records whose file is missing are not listed; their ids are gathered and
                        // removed from the database in one call below.
                        forEach { entity ->
                            val file = File(entity.filePath)
                            if (file.exists()) {
                                // 格式化文件大小
                                file.absolutePath.formatFileSize().apply {
                                    // Only the in-memory entity gets the formatted size; nothing
                                    // here saves it back to the database.
                                    entity.fileSize = this

                                }
                                list.add(entity)
                            } else {
                                // 删除无效文件记录
                                invalidFiles.add(entity.id)
                            }
                        }
                        // 移除无效文件记录
                        if (invalidFiles.isNotEmpty()) {
                            // The ids are joined into a SQL list, so missing ids 3 and 7 produce
                            // the condition "id in (3,7)".
                            LitePal.deleteAll(
                                FileDataEntity::class.java,
                                "id in (${invalidFiles.joinToString(",")})"
                            )
                        }
                    }
                list
            }
            // 切换到主线程更新UI
            withContext(Dispatchers.Main) {
                // Each load replaces the whole list, so check flags from the previous tab are
                // lost. A load for a tab left meanwhile (the sent list that init starts before the
                // screen picks its tab) is dropped, so it cannot overwrite the later tab's list.
                if (isSent.value == (type == 0)) _fileList.value = newDataList
            }
        }
    }


    /**
     * Sorts processed files into four outcome buckets. processFileForSaving adds each file's id to
     * exactly one bucket, so totalCount equals the number of files handled and failedCount covers
     * every outcome except success.
     */
    data class SaveResults(
        val successIds: MutableList<Long> = mutableListOf(),
        val failedIds: MutableList<Pair<Long, String>> = mutableListOf(),
        val notFoundIds: MutableList<Long> = mutableListOf(),
        val unsupportedIds: MutableList<Pair<Long, String>> = mutableListOf()
    ) {
        // 添加辅助属性便于计算总失败数
        val failedCount: Int
            get() = failedIds.size + notFoundIds.size + unsupportedIds.size

        // 总文件数计算
        val totalCount: Int
            get() = successIds.size + failedIds.size + notFoundIds.size + unsupportedIds.size
    }


    /**
     * 展示保存结果
     */
    private fun showSaveResults(results: SaveResults) {
        // Example: 3 of 3 saved gives the all-success message; 2 saved and 1 unsupported gives
        // total 3 and failedCount 1, so the mixed message; no successes fall to the retry message.
        val message = when {
            results.successIds.size == results.totalCount ->
                "成功保存 ${results.successIds.size} 个文件"

            results.successIds.isNotEmpty() ->
                "成功保存 ${results.successIds.size} 个，失败 ${results.failedCount} 个"

            else -> "保存失败，请重试"
        }

        // Unsupported files already count in failedCount; this only adds a warning log with their
        // number.
        if (results.unsupportedIds.isNotEmpty()) {
            L.w(TAG, "不支持的文件类型: ${results.unsupportedIds.size}个")
        }

        // Reached on the main thread, since updateUIAfterSave calls this inside
        // withContext(Dispatchers.Main).
        showToast(message)
    }

    /**
     * 处理单个文件的保存逻辑
     */
    private suspend fun processFileForSaving(
        entity: FileDataEntity,
        results: SaveResults
    ) {
        // On the sent tab no file is moved; the record is counted as saved, so onSaveAlbum deletes
        // it and drops it from the list.
        if (isSent.value) {
            results.successIds += entity.id
            return
        }
        try {
            val sourceFile = File(entity.filePath)
            if (!sourceFile.exists()) {
                results.notFoundIds += entity.id
                return
            }

            val mimeType = (sourceFile.path)?.getFileMimeType()
            L.d(TAG, "处理文件: ${sourceFile.path}, MIME: $mimeType")
            // A null MIME type makes the !! throw, and the generic catch below records that file
            // as failed. Only image and video types are passed to moveToAlbum.
            if (mimeType!!.startsWith("image/") || mimeType.startsWith("video/")) {
                val result = FileTools.moveToAlbum(sourceFile, mimeType)
                if (result) {
                    results.successIds += entity.id
                } else {
                    results.failedIds += (entity.id to "移动失败")
                }
            } else {
                results.unsupportedIds += (entity.id to "不支持的文件类型: $mimeType")
            }


        } catch (e: SecurityException) {
            L.e(TAG, "文件访问权限不足: ${entity.filePath}")
            results.failedIds += (entity.id to "权限不足: ${e.message}")
        } catch (e: Exception) {
            L.e(TAG, "处理文件异常: ${entity.filePath}")
            results.failedIds += (entity.id to "处理异常: ${e.message}")
        }
    }

    // 切换单项选中状态后删除选中的文件
    fun onlyOneDelete(index: Int) {
        // Checks only the item at index and clears every other flag before delete runs. Example:
        // with 3 items and index 1 the flags become false, true, false, the count is 1, so
        // isAllCheck is false and isHadChecked is true.
        viewModelScope.launch {
            _fileList.value = _fileList.value.let { files ->
                files.mapIndexed { i, item -> item.copy(isCheck = i == index) }.also {
                    it.apply {
                        count { o -> o.isCheck }.apply {
                            _isAllCheck.value = files.size == this
                            _isHadChecked.value = this != 0
                        }
                    }
                }
            }
            // delete launches its own coroutine and reads the list that was just replaced, so
            // exactly this one item is removed.
            delete()
        }
    }

    /**
     * 保存文件到相册
     */
    fun onSaveAlbum() {
        viewModelScope.launch(Dispatchers.IO) {
            val selectedFiles = _fileList.value.filter { it.isCheck }
            // With nothing checked, no result is shown and nothing changes.
            if (selectedFiles.isEmpty()) return@launch

            // 使用结构化数据跟踪保存结果
            val results = SaveResults()

            try {
                // 1. 处理每个文件
                selectedFiles.forEach { entity -> processFileForSaving(entity, results) }

                // 2. 更新数据库模型
                if (results.successIds.isNotEmpty()) {
                    // Only records of saved files are deleted; failed, missing and unsupported
                    // records stay in the database and in the list.
                    LitePal.deleteAll(
                        FileDataEntity::class.java,
                        "id in (${results.successIds.joinToString(",")})"
                    )
                }

                // 3. 更新UI状态
                updateUIAfterSave(results)
            } catch (e: Exception) {
                // Exceptions from the database delete or the UI update are only logged; per-file
                // errors are already caught in processFileForSaving.
                L.e(TAG, "保存过程发生错误")
            }
        }
    }


    // 更新UI状态
    private suspend fun updateUIAfterSave(results: SaveResults) {
        withContext(Dispatchers.Main) {
            _fileList.value = _fileList.value.let { list ->
                list.toMutableList().apply {
                    // Removal is by id, so unsaved items stay in the list with their isCheck flags
                    // unchanged while edit mode is turned off.
                    removeAll { results.successIds.contains(it.id) }
                }
            }

            // 更新编辑状态
            _isEdit.value = false

            // 展示保存结果
            showSaveResults(results)
        }
    }


    /**
     * 删除选中的文件
     */
    fun delete() {
        viewModelScope.launch(Dispatchers.IO) {
            // 获取选中的文件
            val selectedFiles = _fileList.value.filter { it.isCheck }
            val fileIds = selectedFiles.map { it.id }
            val filePaths = selectedFiles.map { it.filePath }

            if (fileIds.isNotEmpty()) {
                try {

                    // Files on disk are deleted only on the received tab; on the sent tab only the
                    // records go.
                    if (!isSent.value) {
                        filePaths.forEach { path ->
                            try {
                                val file = File(path)
                                // A missing file is skipped silently, and a failed delete is only
                                // logged; in both cases the record is still removed below.
                                if (file.exists() && !file.delete()) {
                                    L.e(TAG, "文件删除失败: $path")
                                }
                            } catch (e: SecurityException) {
                                L.e(TAG, "文件删除权限不足: $path")
                            }
                        }
                    }
                    // 批量删除数据库记录
                    LitePal.deleteAll(
                        FileDataEntity::class.java,
                        "id in (${fileIds.joinToString(",")})"
                    )
                    withContext(Dispatchers.Main) {
                        // 从内存列表中移除已删除项
                        _fileList.value = _fileList.value.let { files ->
                            files.toMutableList().apply {
                                // Removal uses the isCheck flags present at this point, not the id
                                // list taken at the start.
                                removeAll { it.isCheck }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 删除异常时忽略
                }
            }
        }
    }

    /**
     * 全选/取消全选
     */
    private fun checkAll(isCheck: Boolean) {
        viewModelScope.launch {
            _fileList.value = _fileList.value.let {
                it.map { item -> item.copy(isCheck = isCheck) }
            }
            // isHadChecked is set straight from the argument, not counted from the list.
            _isHadChecked.value = isCheck
        }
    }

    /**
     * 切换单项选中状态
     */
    fun checkIsSelect(index: Int = 0) {
        // The item at index is flipped on a copy of the list. Example: with 2 items and one
        // checked, toggling the other gives a count of 2, equal to the size, so isAllCheck becomes
        // true.
        viewModelScope.launch {
            _fileList.value = _fileList.value.let { files ->
                files.toMutableList().apply {
                    set(index, this[index].copy(isCheck = !this[index].isCheck))
                }.also {
                    it.apply {
                        count { o -> o.isCheck }.apply {
                            _isAllCheck.value = files.size == this
                            _isHadChecked.value = this != 0
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示弹窗
     */
    fun showDialog(isShow: Boolean = false, dialogType: Int = 0) {
        // The type is written before visibility, so an observer reacting to isShowDialog already
        // sees the new type.
        _dialogType.value = dialogType
        _isShowDialog.value = isShow
    }

    companion object {
        /**
         * Tag passed to every L log call in this class.
         */
        private const val TAG = "ReceivedFileViewModel"
    }
}
