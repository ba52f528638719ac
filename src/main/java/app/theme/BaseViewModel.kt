/*
 * Adds screen-facing UI state to the theme view model: a snackbar message, a loading flag, an
 * error text and a UiState. Each is a MutableStateFlow with a read-only view for collectors.
 * Screens change the snackbar through the show and dismiss methods. The loading, error and UiState
 * flows are public, so they can be written directly as well as through the helpers. Toast helpers
 * hop to the main thread and read the context from AppConfigure.
 */
package app.theme

import androidx.compose.material3.SnackbarDuration
import androidx.lifecycle.viewModelScope
import app.compose.util.SnackbarData
import app.toast.showToastText
import com.beltenor.base.ThemeType
import com.beltenor.common.AppConfigure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 基础ViewModel - 集成主题管理功能
 */
abstract class BaseViewModel : ThemeViewModel() {

    /**
     * Snackbar状态
     */
    private val _snackbarMessage = MutableStateFlow<SnackbarData?>(null)
    val snackbarMessage = _snackbarMessage.asStateFlow()

    /**
     * UI状态 - 使用 StateFlow
     */
    val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    val _loadingState = MutableStateFlow(false)
    val loadingState = _loadingState.asStateFlow()

    val _errorState = MutableStateFlow<String?>(null)
    val errorState = _errorState.asStateFlow()

    /**
     * 显示短消息提示
     */
    fun showSnackbar(
        iconResId: Int,
        message: String,
        actionLabel: String,
        duration: SnackbarDuration = SnackbarDuration.Short
    ) {
        // The message stays in the flow until dismissSnackbar sets it back to null.
        _snackbarMessage.value = SnackbarData(iconResId,message, actionLabel, duration)
    }
    /**
     * 显示短消息提示
     */
    fun showToast(messageResId: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // The context is read on the main thread, and the !! throws if AppConfigure
                // returns no context.
                val context = AppConfigure.getContext()!!
                val msg = context.getString(messageResId)
                showToastText(msg, context)
            }
        }
    }
    /**
     * 显示短消息提示
     */
    fun showToast(msg: String) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                val context = AppConfigure.getContext()!!
                showToastText(msg, context)
            }
        }
    }
    /**
     * 关闭Snackbar提示
     */
    fun dismissSnackbar() {
        // Null means there is no snackbar to show.
        _snackbarMessage.value = null
    }

    /**
     * 显示加载中
     */
    fun showLoading() {
        _loadingState.value = true
    }

    /**
     * 隐藏加载中
     */
    fun hideLoading() {
        _loadingState.value = false
    }

    /**
     * 显示错误
     */
    fun showError(message: String) {
        _errorState.value = message
        // An error also ends loading, so a failed operation need not call hideLoading as well.
        _loadingState.value = false
    }

    /**
     * 清除错误
     */
    fun clearError() {
        // Clearing leaves the loading flag unchanged.
        _errorState.value = null
    }

    /**
     * 主题变化回调 - 子类可以override此函数来响应主题变化
     * 默认空实现，子类可选择性override
     */
    open fun onThemeChanged(themeType: ThemeType) {
        // 子类可以override此函数来实现主题变化逻辑
        // 默认空实现，不强制要求子类实现
    }
}
