/*
 * Holds the app's colour palette as one immutable object. Callers supply the brand, text, button,
 * window and Material-slot colours through the constructor. The assist, icon, overlay, gradient,
 * hint and line colours are fixed literals, identical in every instance. A long run of getter
 * properties gives screens alternative names, and each one reads a stored colour on every access,
 * so changing a constructor argument changes every name mapped to it. Equality, hashing and the
 * string form are written by hand over the stored properties only and leave the alias getters out,
 * since those hold no state of their own.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Each constructor parameter becomes a read-only property. All of them are required except
 * brandAssist, brandAssistSecondary and carBrandColor, which have defaults. Compose's Color(Long)
 * reads its argument as ARGB, so the top byte is alpha. brandAssist defaults to alpha 0x1A = 26,
 * about 10% of 255, and brandAssistSecondary to 0x0D = 13, about 5%, both over the same RGB. As a
 * plain class rather than a data class, it gets no generated equality or string form, so those are
 * written out below.
 */
class AppColors(
    val brandPrimary: Color,
    val brandSecondary: Color,
    val brandThirdly: Color,
    val brandAssist: Color = Color(0x1A335EFF),
    val brandAssistSecondary: Color = Color(0x0D335EFF),
    val primary: Color,
    val secondary: Color,
    val background: Color,
    //黑色透明8%
    val blackTransparent8: Color,
    //黑色透明30%
    val blackTransparent30: Color,
    //黑色透明50%
    val blackTransparent50: Color,
    //窗口背景
    val windowBg: Color,
    //文本色
    val textPrimary: Color,
    val textSecondary: Color,
    val textThirdly: Color,
    val textFour: Color,
    //按钮
    val buttonPrimary: Color,
    val buttonSecondary: Color,
    val buttonBrandPrimary: Color,
    val buttonBrandSecondary: Color,

    // material theme colors
    val surface: Color,
    val error: Color,
    val onPrimary: Color,
    val onSecondary: Color,
    val onBackground: Color,
    val onSurface: Color,
    val onError: Color,
    val carBrandColor: Color = Color(0xFF017BFF),
) {
    /**
     * The colours from here down to dialogLineBg are literals, not parameters, so every instance
     * holds the same values. For a theme to vary one of them, it has to move into the constructor.
     * equals, hashCode and toString already include every one of them.
     */
    val assistIndigoBlue = Color(0xFF005376)
    val assistBlackishGreen = Color(0xFF00685C)
    /**
     * Alpha 0x99 = 153 of 255, which is 60% opacity, unlike the opaque 0xFF colours around it.
     */
    val assistCyan = Color(0x9936EBFF)
    val assistPurple = Color(0xFF4C00A4)
    /**
     * Each ...Secondary in this group repeats its primary's RGB at alpha 0x1A, about 10%, giving a
     * faint tint of the same colour rather than an unrelated one.
     */
    val assistPurpleSecondary = Color(0x1A4C00A4)
    val assistOrange = Color(0xFFF66700)
    val assistOrangeSecondary = Color(0x1AF66700)
    val assistRed = Color(0xFFE60001)
    val assistRedSecondary = Color(0x1AE60001)



    /**
     * The four icon greys are all opaque, and their RGB rises from 0x55 to 0xCC per channel, so
     * each step is lighter. indicatorInactive and both progress-track aliases below read iconFour.
     */
    val iconPrimary = Color(0xFF555555)
    val iconSecondary = Color(0xFF888888)
    val iconThirdly = Color(0xFFAAAAAA)
    val iconFour = Color(0xFFCCCCCC)

    /**
     * All four ARGB bytes are zero, so alpha is 0 and the colour is fully see-through whatever its
     * RGB. topBarBackground returns this value.
     */
    val transparent = Color(0x00000000)
    val black = Color(0xFF000000)
    /**
     * Alpha 0x66 = 102 of 255 is 40%, and the next line's 0xB2 = 178 is about 70%, matching the
     * numbers in the names. Unlike blackTransparent8, 30 and 50, these two are fixed literals
     * rather than constructor values.
     */
    val blackTransparent40 = Color(0x66000000)
    val blackTransparent70 = Color(0xB2000000)
    //底部工具栏色值
    val bottomBarBg = Color(0x99FFFFFF)
    /**
     * These window tints share bottomBarBg's RGB, with alpha falling from 0xCC (80%) to 0x99 (60%)
     * to 0x66 (40%). windowBgThirdly holds exactly the same value as bottomBarBg, yet they are
     * separate properties, so editing one literal leaves the other unchanged.
     */
    val windowBgSecondary = Color(0xCCFFFFFF)
    val windowBgThirdly = Color(0x99FFFFFF)
    val windowBgFour = Color(0x66FFFFFF)

    /**
     * textAssistSecondary is textAssistPrimary's RGB at alpha 0xCC, which is 80%. vipText and
     * memberTypeText read the primary, while vipAccent reads textAssistThirdly.
     */
    val textAssistPrimary = Color(0xFF722F06)
    val textAssistSecondary = Color(0xCC722F06)
    val textAssistThirdly = Color(0xFFA05600)
    /**
     * ss is stored, compared, hashed and printed like the other colours, but none of the alias
     * getters below reads it.
     */
    val ss = Color(0xFFFF705B)

    /**
     * Each gradient list is built once per instance. List equality compares elements in order, so
     * two palettes' gradients are equal whenever their colours match, even though the lists are
     * different objects.
     */
    val gradientBlue = listOf(Color(0xFF188CFF), Color(0xFFDCEBFF))
    val gradientPurple = listOf(Color(0xFF6870FF), Color(0xFFD5D7FF))
    val gradientRed = listOf(Color(0xFFFF7878), Color(0xFFFF2121))
//渐变色
    val gradientPurpleSecondary = listOf(Color(0xFF9F89FF), Color(0xFFD8DDFF), Color(0xFFF4F5FF))
    /**
     * The ...Secondary gradients have three colours where the ones above have two, so code that
     * indexes into them cannot assume a fixed size.
     */
    val gradientBlueSecondary = listOf(Color(0xFF77E6FF), Color(0xFFCEECFF), Color(0xFFF4FEFF))
    val gradientGreenSecondary = listOf(Color(0xFF7AFFCC), Color(0xFFE0FFFB), Color(0xFFF4FFFF))


    /**
     * hintSecondary and hintThirdly reuse hintPrimary's RGB at alpha 0x99 (60%) and 0x66 (40%).
     * hintBg is a separate opaque colour. updateText reads hintPrimary.
     */
    val hintPrimary = Color(0xFFDA3B3B)
    val hintSecondary = Color(0x99DA3B3B)
    val hintThirdly = Color(0x66DA3B3B)
    val hintBg = Color(0xFFF8D8D8)
    val purplePrimary = Color(0xFF9C27B0)
    val purpleSecondary = Color(0xFF7B1FA2)
    /**
     * Alpha 0x33 = 51 of 255 is 20%, so the divider blends with whatever is drawn under it.
     * dividerColor returns this value.
     */
    val divider = Color(0x33CECECE)
    //红色按钮色的渐变
    val btnRedPrimary = Color(0xFFE60001)
    /**
     * btnRedPrimary has the same value as assistRed, and btnRedThirdly the same as
     * assistRedSecondary. They are still independent literals, so changing one does not move the
     * other.
     */
    val btnRedSecondary = Color(0x99E60001)
    val btnRedThirdly = Color(0x1AE60001)


    /**
     * Both are opaque greys, and dialogLineBg holds the same value as iconFour.
     */
    val lineBg = Color(0xFFEEEEEE)
    val dialogLineBg = Color(0xFFCCCCCC)



    // The names the screens read, each standing for one of the palette's colours above.
    val accent: Color get() = brandPrimary
    /**
     * Every alias is a getter with no backing field, so it re-reads its target on each access and
     * can never drift from it. Because aliases hold no state, leaving them out of equals, hashCode
     * and toString loses nothing.
     */
    val accentColor: Color get() = brandPrimary
    val accentText: Color get() = brandPrimary
    val textAccent: Color get() = brandPrimary
    val primaryColor: Color get() = brandPrimary
    val highlightText: Color get() = brandPrimary
    val textHighlight: Color get() = brandPrimary
    val buttonAccent: Color get() = brandPrimary
    val progressColor: Color get() = brandPrimary
    val selectedText: Color get() = brandPrimary
    val tabSelectedText: Color get() = brandPrimary
    val textSelected: Color get() = brandPrimary
    val buttonBorder: Color get() = brandPrimary
    val buttonStrokeColor: Color get() = brandPrimary
    val action_btn_bg: Color get() = buttonPrimary
    val buttonBackground: Color get() = buttonPrimary
    val bg_item_mode: Color get() = windowBg
    val itemBackground: Color get() = windowBg
    val cardBackground: Color get() = windowBg
    val contentBackground: Color get() = windowBg
    val surfaceColor: Color get() = windowBg
    val dialogBackground: Color get() = windowBg
    val inputBackground: Color get() = windowBg
    val buttonSurface: Color get() = windowBg
    val tabBackground: Color get() = windowBg
    /**
     * These three read blackTransparent8, not the Material-slot surface parameter, so a palette
     * that changes surface leaves them unchanged.
     */
    val surfaceVariant: Color get() = blackTransparent8
    val hintBackground: Color get() = blackTransparent8
    val unselectedBg: Color get() = blackTransparent8
    /**
     * The selected and tag backgrounds follow brandAssist, which takes its 10%-alpha default when
     * the argument is omitted. They therefore track brandAssist rather than brandPrimary.
     */
    val selectedBg: Color get() = brandAssist
    val tabSelectedBackground: Color get() = brandAssist
    val tagBackground: Color get() = brandAssist
    val bodyText: Color get() = textPrimary
    val primaryText: Color get() = textPrimary
    val primaryTextColor: Color get() = textPrimary
    val textColor: Color get() = textPrimary
    val text: Color get() = textPrimary
    val titleText: Color get() = textPrimary
    val titleTextColor: Color get() = textPrimary
    val titleColor: Color get() = textPrimary
    val cardText: Color get() = textPrimary
    val inputText: Color get() = textPrimary
    val inputColor: Color get() = textPrimary
    val sectionTitle: Color get() = textPrimary
    val secondaryText: Color get() = textSecondary
    val secondaryTextColor: Color get() = textSecondary
    val subtitleText: Color get() = textSecondary
    val cancelText: Color get() = textSecondary
    val skipText: Color get() = textSecondary
    /**
     * Hint, disabled and light text all share textThirdly, so one constructor argument sets all
     * six.
     */
    val hintText: Color get() = textThirdly
    val hintTextColor: Color get() = textThirdly
    val hintColor: Color get() = textThirdly
    val textHint: Color get() = textThirdly
    val disabledTextColor: Color get() = textThirdly
    val textLight: Color get() = textThirdly
    val bottomBarBackground: Color get() = bottomBarBg
    /**
     * Button text and, further down, labelText read onPrimary, the Material-slot colour, rather
     * than any of the text* parameters.
     */
    val buttonText: Color get() = onPrimary
    val buttonTextColor: Color get() = onPrimary
    val carBackground: Color get() = background
    val pageBackground: Color get() = background
    val screenBackground: Color get() = background
    /**
     * danger, inputErrorColor and stopCastText all follow the error constructor parameter.
     */
    val danger: Color get() = error
    val inputErrorColor: Color get() = error
    val stopCastText: Color get() = error
    val dividerColor: Color get() = divider
    val indicatorInactive: Color get() = iconFour
    val progressTrack: Color get() = iconFour
    val progressTrackColor: Color get() = iconFour
    /**
     * The three mask names share blackTransparent50, a constructor value, while toastBackground
     * just below reads the fixed 70% literal.
     */
    val maskBackground: Color get() = blackTransparent50
    val screenMask: Color get() = blackTransparent50
    val scrim: Color get() = blackTransparent50
    val onlineText: Color get() = assistBlackishGreen
    val toastBackground: Color get() = blackTransparent70
    /**
     * This reads the zero-alpha transparent literal, so it is fully see-through in every palette
     * regardless of constructor arguments.
     */
    val topBarBackground: Color get() = transparent
    val updateText: Color get() = hintPrimary
    val vipText: Color get() = textAssistPrimary
    val vipAccent: Color get() = textAssistThirdly
    val agreementText: Color get() = textSecondary
    val linkText: Color get() = brandPrimary
    val memberTypeText: Color get() = textAssistPrimary
    val labelText: Color get() = onPrimary
    /**
     * Unlike the other aliases, this builds a fresh two-element list on every read, in the order
     * assistOrange then assistRed. Two reads are equal by content but are not the same object.
     */
    val recommendGradient: List<Color> get() = listOf(assistOrange, assistRed)

    /**
     * The identity check returns true at once. Anything that is not an AppColors, including null,
     * returns false. After that, the stored properties are compared in turn and the first mismatch
     * returns false. The body literals match across all instances, so in practice only the 28
     * constructor values can make two palettes unequal. Any new stored property has to be added
     * here, in hashCode and in toString, or palettes that differ only in it would compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppColors) return false

        if (brandPrimary != other.brandPrimary) return false
        if (brandSecondary != other.brandSecondary) return false
        if (brandThirdly != other.brandThirdly) return false
        if (brandAssist != other.brandAssist) return false
        if (brandAssistSecondary != other.brandAssistSecondary) return false
        if (assistIndigoBlue != other.assistIndigoBlue) return false
        if (assistBlackishGreen != other.assistBlackishGreen) return false
        if (assistCyan != other.assistCyan) return false
        if (assistPurple != other.assistPurple) return false
        if (assistPurpleSecondary != other.assistPurpleSecondary) return false
        if (assistOrange != other.assistOrange) return false
        if (assistOrangeSecondary != other.assistOrangeSecondary) return false
        if (assistRed != other.assistRed) return false
        if (assistRedSecondary != other.assistRedSecondary) return false
        if (iconPrimary != other.iconPrimary) return false
        if (iconSecondary != other.iconSecondary) return false
        if (iconThirdly != other.iconThirdly) return false
        if (iconFour != other.iconFour) return false
        if (primary != other.primary) return false
        if (secondary != other.secondary) return false
        if (background != other.background) return false
        if (transparent != other.transparent) return false
        if (black != other.black) return false
        // Of the black overlays, 8, 30 and 50 come from the constructor while 40 and 70 are
        // literals, so only the first three can differ between palettes.
        if (blackTransparent8 != other.blackTransparent8) return false
        if (blackTransparent30 != other.blackTransparent30) return false
        if (blackTransparent40 != other.blackTransparent40) return false
        if (blackTransparent50 != other.blackTransparent50) return false
        if (blackTransparent70 != other.blackTransparent70) return false
        if (bottomBarBg != other.bottomBarBg) return false
        if (windowBg != other.windowBg) return false
        if (windowBgSecondary != other.windowBgSecondary) return false
        if (windowBgThirdly != other.windowBgThirdly) return false
        if (windowBgFour != other.windowBgFour) return false
        if (textPrimary != other.textPrimary) return false
        if (textSecondary != other.textSecondary) return false
        if (textThirdly != other.textThirdly) return false
        if (textFour != other.textFour) return false
        if (textAssistPrimary != other.textAssistPrimary) return false
        if (textAssistSecondary != other.textAssistSecondary) return false
        if (textAssistThirdly != other.textAssistThirdly) return false
        if (ss != other.ss) return false
        if (gradientBlue != other.gradientBlue) return false
        if (gradientPurple != other.gradientPurple) return false
        if (gradientRed != other.gradientRed) return false
        if (gradientPurpleSecondary != other.gradientPurpleSecondary) return false
        if (gradientBlueSecondary != other.gradientBlueSecondary) return false
        if (gradientGreenSecondary != other.gradientGreenSecondary) return false
        if (buttonPrimary != other.buttonPrimary) return false
        if (buttonSecondary != other.buttonSecondary) return false
        if (buttonBrandPrimary != other.buttonBrandPrimary) return false
        if (buttonBrandSecondary != other.buttonBrandSecondary) return false
        if (hintPrimary != other.hintPrimary) return false
        if (hintSecondary != other.hintSecondary) return false
        if (hintThirdly != other.hintThirdly) return false
        if (hintBg != other.hintBg) return false
        if (surface != other.surface) return false
        if (error != other.error) return false
        if (onPrimary != other.onPrimary) return false
        if (onSecondary != other.onSecondary) return false
        if (onBackground != other.onBackground) return false
        if (onSurface != other.onSurface) return false
        if (onError != other.onError) return false
        if (purplePrimary != other.purplePrimary) return false
        if (purpleSecondary != other.purpleSecondary) return false
        if (divider != other.divider) return false
        if (btnRedPrimary != other.btnRedPrimary) return false
        if (btnRedSecondary != other.btnRedSecondary) return false
        if (btnRedThirdly != other.btnRedThirdly) return false
        if (lineBg != other.lineBg) return false
        if (dialogLineBg != other.dialogLineBg) return false
        if (carBrandColor != other.carBrandColor) return false

        return true
    }

    /**
     * This folds the same properties, in the same order as equals, with the usual 31 multiplier,
     * so palettes that are equal always hash equal. Int overflow simply wraps. For two fields a
     * and b, the result would be 31 * a.hashCode() + b.hashCode(), and each further field repeats
     * that step on the running total.
     */
    override fun hashCode(): Int {
        var result = brandPrimary.hashCode()
        result = 31 * result + brandSecondary.hashCode()
        result = 31 * result + brandThirdly.hashCode()
        result = 31 * result + brandAssist.hashCode()
        result = 31 * result + brandAssistSecondary.hashCode()
        result = 31 * result + assistIndigoBlue.hashCode()
        result = 31 * result + assistBlackishGreen.hashCode()
        result = 31 * result + assistCyan.hashCode()
        result = 31 * result + assistPurple.hashCode()
        result = 31 * result + assistPurpleSecondary.hashCode()
        result = 31 * result + assistOrange.hashCode()
        result = 31 * result + assistOrangeSecondary.hashCode()
        result = 31 * result + assistRed.hashCode()
        result = 31 * result + assistRedSecondary.hashCode()
        result = 31 * result + iconPrimary.hashCode()
        result = 31 * result + iconSecondary.hashCode()
        result = 31 * result + iconThirdly.hashCode()
        result = 31 * result + iconFour.hashCode()
        result = 31 * result + primary.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + transparent.hashCode()
        result = 31 * result + black.hashCode()
        result = 31 * result + blackTransparent8.hashCode()
        result = 31 * result + blackTransparent30.hashCode()
        result = 31 * result + blackTransparent40.hashCode()
        result = 31 * result + blackTransparent50.hashCode()
        result = 31 * result + blackTransparent70.hashCode()
        result = 31 * result + bottomBarBg.hashCode()
        result = 31 * result + windowBg.hashCode()
        result = 31 * result + windowBgSecondary.hashCode()
        result = 31 * result + windowBgThirdly.hashCode()
        result = 31 * result + windowBgFour.hashCode()
        result = 31 * result + textPrimary.hashCode()
        result = 31 * result + textSecondary.hashCode()
        result = 31 * result + textThirdly.hashCode()
        result = 31 * result + textFour.hashCode()
        result = 31 * result + textAssistPrimary.hashCode()
        result = 31 * result + textAssistSecondary.hashCode()
        result = 31 * result + textAssistThirdly.hashCode()
        result = 31 * result + ss.hashCode()
        result = 31 * result + gradientBlue.hashCode()
        result = 31 * result + gradientPurple.hashCode()
        result = 31 * result + gradientRed.hashCode()
        result = 31 * result + gradientPurpleSecondary.hashCode()
        result = 31 * result + gradientBlueSecondary.hashCode()
        result = 31 * result + gradientGreenSecondary.hashCode()
        result = 31 * result + buttonPrimary.hashCode()
        result = 31 * result + buttonSecondary.hashCode()
        result = 31 * result + buttonBrandPrimary.hashCode()
        result = 31 * result + buttonBrandSecondary.hashCode()
        result = 31 * result + hintPrimary.hashCode()
        result = 31 * result + hintSecondary.hashCode()
        result = 31 * result + hintThirdly.hashCode()
        result = 31 * result + hintBg.hashCode()
        result = 31 * result + surface.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + onPrimary.hashCode()
        result = 31 * result + onSecondary.hashCode()
        result = 31 * result + onBackground.hashCode()
        result = 31 * result + onSurface.hashCode()
        result = 31 * result + onError.hashCode()
        result = 31 * result + purplePrimary.hashCode()
        result = 31 * result + purpleSecondary.hashCode()
        result = 31 * result + divider.hashCode()
        result = 31 * result + btnRedPrimary.hashCode()
        result = 31 * result + btnRedSecondary.hashCode()
        result = 31 * result + btnRedThirdly.hashCode()
        result = 31 * result + lineBg.hashCode()
        result = 31 * result + dialogLineBg.hashCode()
        result = 31 * result + carBrandColor.hashCode()
        return result
    }

    /**
     * This prints every stored property in the same order as equals and leaves out the alias
     * getters. Each Color contributes its own toString text, and the gradient lists print as
     * bracketed, comma-separated elements.
     */
    override fun toString(): String {
        return "AppColors(brandPrimary=$brandPrimary, brandSecondary=$brandSecondary, brandThirdly=$brandThirdly, brandAssist=$brandAssist, brandAssistSecondary=$brandAssistSecondary, assistIndigoBlue=$assistIndigoBlue, assistBlackishGreen=$assistBlackishGreen, assistCyan=$assistCyan, assistPurple=$assistPurple, assistPurpleSecondary=$assistPurpleSecondary, assistOrange=$assistOrange, assistOrangeSecondary=$assistOrangeSecondary, assistRed=$assistRed, assistRedSecondary=$assistRedSecondary, iconPrimary=$iconPrimary, iconSecondary=$iconSecondary, iconThirdly=$iconThirdly, iconFour=$iconFour, primary=$primary, secondary=$secondary, background=$background, transparent=$transparent, black=$black, blackTransparent8=$blackTransparent8, blackTransparent30=$blackTransparent30, blackTransparent40=$blackTransparent40, blackTransparent50=$blackTransparent50, blackTransparent70=$blackTransparent70, bottomBarBg=$bottomBarBg, windowBg=$windowBg, windowBgSecondary=$windowBgSecondary, windowBgThirdly=$windowBgThirdly, windowBgFour=$windowBgFour, textPrimary=$textPrimary, textSecondary=$textSecondary, textThirdly=$textThirdly, textFour=$textFour, textAssistPrimary=$textAssistPrimary, textAssistSecondary=$textAssistSecondary, textAssistThirdly=$textAssistThirdly, ss=$ss, gradientBlue=$gradientBlue, gradientPurple=$gradientPurple, gradientRed=$gradientRed, gradientPurpleSecondary=$gradientPurpleSecondary, gradientBlueSecondary=$gradientBlueSecondary, gradientGreenSecondary=$gradientGreenSecondary, buttonPrimary=$buttonPrimary, buttonSecondary=$buttonSecondary, buttonBrandPrimary=$buttonBrandPrimary, buttonBrandSecondary=$buttonBrandSecondary, hintPrimary=$hintPrimary, hintSecondary=$hintSecondary, hintThirdly=$hintThirdly, hintBg=$hintBg, surface=$surface, error=$error, onPrimary=$onPrimary, onSecondary=$onSecondary, onBackground=$onBackground, onSurface=$onSurface, onError=$onError, purplePrimary=$purplePrimary, purpleSecondary=$purpleSecondary, divider=$divider, btnRedPrimary=$btnRedPrimary, btnRedSecondary=$btnRedSecondary, btnRedThirdly=$btnRedThirdly, lineBg=$lineBg, dialogLineBg=$dialogLineBg, carBrandColor=$carBrandColor)"
    }


}
