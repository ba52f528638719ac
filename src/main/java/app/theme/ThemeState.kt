package app.theme

import com.beltenor.base.ThemeType

/**
主题状态
同时包含主题类型和实际的颜色对象
 */
data class ThemeState(
    val themeType: ThemeType, // 主题类型（LIGHT, DARK, ALTERNATE, FOLLOW_SYSTEM）
    val isDarkMode: Boolean, // 是否为暗色模式
    val colors: AppColors // 实际的颜色对象（自定义的）
)
