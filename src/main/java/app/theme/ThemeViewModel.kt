/*
 * Holds the current theme as a StateFlow of ThemeState and resolves a ThemeType into a dark flag
 * and a colour set. On creation it reads the stored type from preferences. setTheme stores a new
 * type and recomputes the state. updateSystemDarkMode records the system mode, which only
 * FOLLOW_SYSTEM uses. Every state change goes through updateFullThemeState, which subclasses may
 * override.
 */
package app.theme

import app.colors.PbkdfHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beltenor.base.ThemeType
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
主题管理器
 */
open class ThemeViewModel : ViewModel() {

    /**
     * Until the saved type loads, the state is FOLLOW_SYSTEM shown with light colours.
     */
    private val _themeState = MutableStateFlow(
        ThemeState(
            themeType = ThemeType.FOLLOW_SYSTEM,
            isDarkMode = false,
            colors = PbkdfHelper.lightColors() // 使用自定义的默认颜色
        )
    )

    private val themeState = _themeState.asStateFlow()

    // 保存系统主题状态，用于跟随系统时实时更新
    private val _systemDarkMode = MutableStateFlow(false)

    init {
        // 在ViewModel初始化时加载保存的主题类型
        viewModelScope.launch {
            flow {
                val savedType = try {
                    // If no type is stored, the default name is LIGHT. An unknown stored name
                    // makes valueOf throw, and the theme falls back to LIGHT.
                    ThemeType.valueOf(PreferenceUtils.getString("theme_type", "LIGHT"))
                } catch (e: Exception) {
                    ThemeType.LIGHT
                }
                emit(savedType)
            }.catch {
                emit(ThemeType.LIGHT)
                }.collect { savedTheme ->
                    // 初始化时只更新状态，不保存（避免重复保存）
                    updateFullThemeState(savedTheme)
                }
        }

    }

    /**
     * 获取主题状态
     */
    fun getThemeState(): StateFlow<ThemeState> {
        return themeState
    }
    /**
     * 设置主题类型
     */
    fun setTheme(themeType: ThemeType) {
        Logger2.d(TAG,"setTheme themeType:$themeType")
        viewModelScope.launch {
            // The type is saved before the state changes, so a new instance restores it in init.
            PreferenceUtils.applyString(
                "theme_type",
                themeType.name
            )
            updateFullThemeState(themeType)
        }
    }

    /**
     * 更新完整的主题状态
     */
    open fun updateFullThemeState(themeType: ThemeType) {
        _themeState.update { currentState ->
            val systemDarkMode = _systemDarkMode.value

            val app = when (themeType) {
                ThemeType.LIGHT -> {
                    false to PbkdfHelper.lightColors()
                }
                ThemeType.DARK -> {
                    true to PbkdfHelper.darkColors()
                }
                ThemeType.ALTERNATE -> {
                    false to PbkdfHelper.alternateColors()
                }
                ThemeType.FOLLOW_SYSTEM -> {
                    // 跟随系统：根据当前系统主题模式决定使用哪个配色
                    if (systemDarkMode) {
                        // For example, FOLLOW_SYSTEM with a dark system gives isDarkMode true and
                        // the dark colours. Before updateSystemDarkMode is called, the system mode
                        // reads false, so the light colours are used.
                        true to PbkdfHelper.darkColors()
                    } else {
                        false to PbkdfHelper.lightColors()
                    }
                }
                else -> false to PbkdfHelper.lightColors()
            }

            ThemeState(
                themeType = themeType,
                isDarkMode = app.first,
                colors = app.second
            )
        }
    }

    fun updateSystemDarkMode(isSystemDarkMode: Boolean) {
        viewModelScope.launch {
            _systemDarkMode.value = isSystemDarkMode
            // Other types ignore the system mode, so the stored value only takes effect once
            // FOLLOW_SYSTEM is selected.
            if (_themeState.value.themeType == ThemeType.FOLLOW_SYSTEM) {
                updateFullThemeState(ThemeType.FOLLOW_SYSTEM)
            }
        }
    }

    companion object {
        private const val TAG = "ThemeViewModel"
    }
}
