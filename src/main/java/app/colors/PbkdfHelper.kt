package app.colors

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** The app's three palettes, chosen by ThemeViewModel from the saved theme type. */
object PbkdfHelper {
    fun lightColors() = AppColors(
        brandPrimary = Color(0xFF335EFF), brandSecondary = Color(0xFF6A8BFF), brandThirdly = Color(0xFFB3C4FF),
        primary = Color(0xFF335EFF), secondary = Color(0xFF6A8BFF), background = Color(0xFFF4F6FA),
        blackTransparent8 = Color(0x14000000), blackTransparent30 = Color(0x4D000000), blackTransparent50 = Color(0x80000000),
        windowBg = Color(0xFFFFFFFF), textPrimary = Color(0xFF1A1A1A), textSecondary = Color(0xFF555555),
        textThirdly = Color(0xFF888888), textFour = Color(0xFFBBBBBB),
        buttonPrimary = Color(0xFF335EFF), buttonSecondary = Color(0xFFE6ECFF),
        buttonBrandPrimary = Color(0xFF335EFF), buttonBrandSecondary = Color(0xFFFFFFFF),
        surface = Color(0xFFFFFFFF), error = Color(0xFFE60001), onPrimary = Color(0xFFFFFFFF),
        onSecondary = Color(0xFF1A1A1A), onBackground = Color(0xFF1A1A1A), onSurface = Color(0xFF1A1A1A),
        onError = Color(0xFFFFFFFF)
    )

    fun darkColors() = AppColors(
        brandPrimary = Color(0xFF5C7DFF), brandSecondary = Color(0xFF8AA3FF), brandThirdly = Color(0xFF2A3A73),
        primary = Color(0xFF5C7DFF), secondary = Color(0xFF8AA3FF), background = Color(0xFF121212),
        blackTransparent8 = Color(0x14000000), blackTransparent30 = Color(0x4D000000), blackTransparent50 = Color(0x80000000),
        windowBg = Color(0xFF1E1E1E), textPrimary = Color(0xFFF2F2F2), textSecondary = Color(0xFFBBBBBB),
        textThirdly = Color(0xFF888888), textFour = Color(0xFF555555),
        buttonPrimary = Color(0xFF5C7DFF), buttonSecondary = Color(0xFF2A3A73),
        buttonBrandPrimary = Color(0xFF5C7DFF), buttonBrandSecondary = Color(0xFF1E1E1E),
        surface = Color(0xFF1E1E1E), error = Color(0xFFFF5C5C), onPrimary = Color(0xFFFFFFFF),
        onSecondary = Color(0xFFF2F2F2), onBackground = Color(0xFFF2F2F2), onSurface = Color(0xFFF2F2F2),
        onError = Color(0xFF000000)
    )

    fun alternateColors() = lightColors().let {
        AppColors(
            brandPrimary = Color(0xFF00685C), brandSecondary = Color(0xFF36A597), brandThirdly = Color(0xFFB3E0DA),
            primary = Color(0xFF00685C), secondary = Color(0xFF36A597), background = it.background,
            blackTransparent8 = it.blackTransparent8, blackTransparent30 = it.blackTransparent30,
            blackTransparent50 = it.blackTransparent50, windowBg = it.windowBg, textPrimary = it.textPrimary,
            textSecondary = it.textSecondary, textThirdly = it.textThirdly, textFour = it.textFour,
            buttonPrimary = Color(0xFF00685C), buttonSecondary = Color(0xFFDDF2EF),
            buttonBrandPrimary = Color(0xFF00685C), buttonBrandSecondary = it.buttonBrandSecondary,
            surface = it.surface, error = it.error, onPrimary = it.onPrimary, onSecondary = it.onSecondary,
            onBackground = it.onBackground, onSurface = it.onSurface, onError = it.onError
        )
    }
}
