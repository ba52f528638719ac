/*
 * Builds the app's Compose theme and a set of layout and drawing helpers around it. OMNIEnjoyTheme
 * collects theme state from a ThemeViewModel, maps its theme type and the system dark setting to
 * dark or light mode, and reports dark-mode changes back to the view model. It then wraps content
 * in MaterialTheme and exposes the state's AppColors through LocalAppColor, which appColor()
 * reads. The screen-size helpers convert window, configuration and inset sizes between px and dp.
 * The Modifier extensions add gradient backgrounds and borders, a debounced click, press-only
 * styling and an angled gradient fill.
 */
package ui.theme

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.ThemeViewModel
import com.beltenor.base.ThemeType
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * Dark Material scheme whose primary, secondary and tertiary colors come from the brand palette.
 */
private val darkScheme = darkColorScheme(
    primary = ThemeColors.brandPrimary,
    secondary = ThemeColors.brandSecondary,
    tertiary = ThemeColors.brandTertiary,
)

private val lightScheme = lightColorScheme(
    primary = ThemeColors.brandAssist,
    secondary = ThemeColors.brandAssistSecondary,
    tertiary = ThemeColors.brandAssistTertiary,

)

@Composable
fun OMNIEnjoyTheme(
    themeViewModel: ThemeViewModel,
    content: @Composable () -> Unit
) {
    // collectAsState subscribes to this flow, so every new theme state recomposes the theme and
    // its content.
    val themeState = themeViewModel.getThemeState() // 不使用 .value
    val uiState = themeState.collectAsState()
    val themeType = uiState.value.themeType
    // The three colors are read from the current state and used below as status bar color
    // candidates.
    val (transparent, iconSecondary, bottomBarBg) = uiState.value.colors.let { Triple(it.transparent, it.iconSecondary, it.bottomBarBg) }
    Log.d("OMNIEnjoyTheme", "ThemeViewModel themeType:$themeType")

    val systemDarkMode = isSystemInDarkTheme()

    // Recomputed only when themeType or systemDarkMode changes, and the colors are read at that
    // moment. For example, GLOBAL with the system in dark mode gives (true, iconSecondary), and
    // any unlisted type gives (false, transparent).
    val (isDarkMode, statusBarColor) = remember(themeType, systemDarkMode) {
        when (themeType) {
            ThemeType.DEFAULT -> Pair(false, transparent)
            ThemeType.HOT -> Pair(true, iconSecondary)
            ThemeType.FRAGMENT -> Pair(false, bottomBarBg)
            ThemeType.GLOBAL -> {
                if (systemDarkMode) {
                    Pair(true, iconSecondary)
                } else {
                    Pair(false, transparent)
                }
            }
            else -> Pair(false, transparent)
        }
    }

    // React to system dark mode changes
    LaunchedEffect(systemDarkMode) {
        // Runs on first composition and again each time the system setting flips, so the view
        // model can emit a state that matches it.
        themeViewModel.updateSystemDarkMode(systemDarkMode)
    }

    // Window size in dp from getRealScreenSize, which can differ from the configuration's screen
    // size.
    val (realscreenwidthdp, realScreenheightdp) = getRealScreenSize()
    val context = LocalConfiguration.current
    val systemDensity = LocalDensity.current.density
    val screenWidthPx = realscreenwidthdp.toPx()
    val screenHeightPx = realScreenheightdp.toPx()

    val isPortrait =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // Scale factor against a 375 / 812 dp design baseline
    val rawScale = 1f * screenHeightPx / if (isPortrait) {
        // Both sides are in px at the same density, so density cancels out: in portrait an 800 dp
        // tall window gives 800 / 375 ≈ 2.13.
        375.dp.toPx()
    } else {
        // In landscape the height is divided by 812 dp, so a 400 dp tall window gives about 0.49.
        812.dp.toPx()
    }
    // `context` here holds the Configuration, so this is the user's font scale setting.
    val fontScale = context.fontScale
    val sizescale = remember(rawScale) { rawScale }

    // A Density in which one dp equals sizescale px. It keeps the user's font scale and is rebuilt
    // when either value changes.
    val customDensity = remember(sizescale, fontScale) {
        Density(sizescale, fontScale)
    }

    Log.d(
        "适配参数", """
    | 系统参数：
    | widthPixels = $screenWidthPx x $screenHeightPx isPortrait:$isPortrait
    | screenSize = ${realscreenwidthdp}.dp x ${realScreenheightdp}.dp
    | systemDensity = $systemDensity
    | 计算比例：
    | realScreenWidthDp = ${context.screenWidthDp / systemDensity}
    | scaleFactor = $sizescale
    | fontScale = $fontScale
    | sizeScale = $rawScale
    | Realsize = ${getRealScreenSize()}
    """.trimIndent()
    )

    val viewConfiguration = LocalViewConfiguration.current

    // The scheme is chosen by isDarkMode, while typography and shapes come from AppTypography and
    // AppSession.
    MaterialTheme(
        colorScheme = if (isDarkMode) darkColorScheme() else lightColorScheme(),
        typography = AppTypography.typography,
        shapes = AppSession.shapes,
    ) {
        // Because LocalAppColor is a static local, a new colors value recomposes everything inside
        // content rather than only its readers.
        CompositionLocalProvider(
            LocalAppColor provides uiState.value.colors,
        ) {
            content()
        }
    }
}

@Composable
fun appColor(): AppColors {
    // Only works inside OMNIEnjoyTheme's content. Elsewhere the LocalAppColor default throws.
    return LocalAppColor.current
}

/**
 * Fallback used when no ScreenMetrics is provided. Every size and scale in it is zero.
 */
val LocalScreenMetrics = staticCompositionLocalOf<ScreenMetrics> {
    ScreenMetrics(
        realSize = Dp(0f) to Dp(0f),
        size = Dp(0f) to Dp(0f),
        sizeScale = 0f,
        sizePxScale = 0f,
        pxAgaindp = Dp(0f),
        fontScale = 0f
    )
}

/**
 * There is no usable default, so reading this without a provider fails with IllegalStateException.
 */
val LocalAppColor = staticCompositionLocalOf<AppColors> {
    error("No AppColors provided")
}

@Composable
fun getRealScreenSize(): Pair<Dp, Dp> {
    val context = LocalContext.current
    val density = LocalDensity.current

    // The WindowManager lookup is done once per composition of the caller and reused across
    // recompositions.
    val windowManager = remember {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    val displayMetrics = DisplayMetrics()

    // From API 30 this uses the current window's bounds. Older versions fill the metrics with the
    // default display's real size, which includes system decoration areas.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        val bounds = windowMetrics.bounds
        displayMetrics.widthPixels = bounds.width()
        displayMetrics.heightPixels = bounds.height()
    } else {
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
    }

    // Pixels are divided by the current density, so 1080 px at density 3 becomes 360 dp.
    val screenWidthDp = with(density) { displayMetrics.widthPixels.toDp() }
    val screenHeightDp = with(density) { displayMetrics.heightPixels.toDp() }

    return screenWidthDp to screenHeightDp
}


/**
 * Divides by the current density. For example, 300 px at density 3 gives 100 dp.
 */
@Composable
fun px2dp(px: Float): Dp {
    return with(LocalDensity.current) { px.toDp() }
}

@Composable
fun Dp.toPx(): Float {
    // Inside `with`, toPx resolves to Density's own Dp conversion, not to this extension, so the
    // call does not recurse.
    return with(LocalDensity.current) { this@toPx.toPx() }
}

@Composable
fun getScreenHeight(): Dp {
    // Reads Configuration.screenHeightDp, the available height, which can be smaller than the size
    // getRealScreenSize returns.
    return LocalConfiguration.current.screenHeightDp.dp
}

@Composable
fun getScreenHeightPx(): Float {
    // Same configuration height as getScreenHeight, multiplied by the current density.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    return with(LocalDensity.current) { screenHeight.toPx() }
}

@Composable
fun getStatusBarHeight(): Dp {
    // Top inset of the status bars. It is 0.dp when the window has no status bar inset.
    val statusBarPadding = WindowInsets.statusBars.asPaddingValues()
    return statusBarPadding.calculateTopPadding()
}

@Composable
fun getNavigationBarHeight(): Dp {
    // Bottom inset of the navigation bars. It is 0.dp when they are on the side or hidden.
    val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues()
    return navigationBarPadding.calculateBottomPadding()
}

fun Modifier.horizontalGradient(cornerRadius: Dp,colors: List<Color>): Modifier {
    // An infinite endX makes the gradient span the full width of whatever area it is drawn in.
    val gradientBrush = Brush.horizontalGradient(
        colors = colors,
        startX = 0f,
        endX = Float.POSITIVE_INFINITY
    )
    // The brush is clipped to a rounded rectangle with the given radius.
    return this.then(
        Modifier
            .background(
                shape = RoundedCornerShape(cornerRadius),
                brush = gradientBrush
            )
    )
}

fun Modifier.verticalGradient(cornerRadius: Dp,colors: List<Color>): Modifier {
    // Uses the default start and end, so the gradient runs from the top to the bottom of the drawn
    // area.
    val gradientBrush = Brush.verticalGradient(
        colors = colors,
    )
    return this.then(
        Modifier
            .background(
                shape = RoundedCornerShape(cornerRadius),
                brush = gradientBrush
            )
    )
}

fun Modifier.verticalBoredGradient(
    borderWidth: Dp,
    colors: List<Color>,
    cornerRadius: Dp = 0.dp,
): Modifier {
    val gradientBrush = Brush.verticalGradient(colors)
    // Draws only a gradient stroke of borderWidth, with square corners when cornerRadius keeps its
    // 0.dp default.
    return this.then(
        Modifier
            .border(
                width = borderWidth,
                brush = gradientBrush,
                shape = RoundedCornerShape(cornerRadius)
            )
    )
}

/**
 * Click handler with no ripple that drops repeat clicks. Through `composed`, each modified element
 * gets its own last-click time.
 */
fun Modifier.onClick(
    enabled: Boolean = true,
    debounceMillis: Long = 500L,
    callback: () -> Unit
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        // Shown in the layout inspector only. It has no effect on behavior.
        name = "onClick"
        properties["debounceMillis"] = debounceMillis
        properties["onClick"] = callback
        properties["enabled"] = enabled
    }
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Starting at 0 lets the first click always pass.
    var lastClickTime by remember { mutableLongStateOf(0L) }

    clickable(
        enabled = enabled,
        interactionSource = interactionSource,
        indication = null
    ) {
        // With the 500 ms default, clicks at 1000, 1300 and 1600 ms run the callback at 1000 and
        // 1600. The 1300 click is dropped, and the time is only updated when a click passes.
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that arrive within debounceMillis of the last handled one
        if (currentTime - lastClickTime >= debounceMillis) {
            lastClickTime = currentTime
            callback.invoke()
        }
    }

}

/**
 * Click handler with no ripple that instead shows a background and border while pressed. The 90.dp
 * default radius is clamped by the shape to half the element's size, giving pill-shaped ends.
 */
fun Modifier.onClickPressed(
    backgroundColor: Color = Color(0),
    borderColor: Color = Color(0),
    borderWidth: Dp = 1.dp,
    cornerRadius: Dp = 90.dp,
    callback: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // The same interaction source is passed to clickable below, so its press events drive this
    // state.
    val isPressed by interactionSource.collectIsPressedAsState()
    val shape = RoundedCornerShape(cornerRadius)
    // Background and border are only drawn while pressed
    Modifier
        .then(
            if (isPressed) {
                // The background is drawn first and the border on top of it, both in the same
                // rounded shape.
                Modifier
                    .background(backgroundColor, shape)
                    .border(borderWidth, borderColor, shape)
            } else {
                Modifier
            }
        )
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = callback
        )
}

fun Modifier.gradientBackground(
    angle: Float,
    colors: List<Color>,
    cornerRadius: Dp = 8.dp
) = composed(
    factory = {
        val x by remember(angle) { mutableFloatStateOf(1000 * cos((angle + 90) * PI.toFloat() / 180f)) }
        val y by remember(angle) { mutableFloatStateOf(1000 * sin((angle + 90) * PI.toFloat() / 180f)) }
        val offset = Offset(x, y)
        val brush = remember(offset, colors) {
            // The offset above is a 1000-unit vector at angle + 90 degrees, so angle 45 gives
            // about (-707, 707).
            object : ShaderBrush() {
                /**
                 * Runs only when the draw size changes, so the gradient is refit to each new size.
                 * The brush is remembered with the offset and colors as keys, so it is rebuilt when
                 * either changes. With angle 0 the offset is (0, 1000); on a 200×100 area that
                 * gives from = (200, 0) and to = (0, 1000).
                 */
                override fun createShader(size: Size): Shader {
                    // For angle 45 on a 200×100 area, widthOffset = 200 and heightOffset = 707, so
                    // to = (200, 707) and from = (-507, 0).
                    val widthOffset = max(size.width, offset.x)
                    val heightOffset = max(size.height, offset.y)
                    val positiveOffset = offset.copy(
                        x = if (offset.x < 0) widthOffset else offset.x,
                        y = if (offset.y < 0) heightOffset else offset.y
                    )
                    // On each axis, a non-positive component starts the gradient at the extent
                    // minus its magnitude. A positive one starts it at 0.
                    val negativeOffset = offset.copy(
                        x = if (offset.x <= 0f) widthOffset - abs(offset.x) else 0f,
                        y = if (offset.y <= 0f) heightOffset - abs(offset.y) else 0f
                    )
                    // Because the colors are reversed, the list's last color sits at `from` and
                    // its first at `to`. Clamp extends the end colors beyond both points.
                    return LinearGradientShader(
                        colors = colors.reversed(),
                        colorStops = null,
                        from = negativeOffset,
                        to = positiveOffset,
                        tileMode = TileMode.Clamp
                    )
                }
            }
        }
        Modifier
            .drawBehind {
                // Fills the whole draw area behind the content, with the corner radius converted
                // to px at the draw density.
                drawRoundRect(brush = brush, cornerRadius = CornerRadius(cornerRadius.toPx()))
            }
    }
)
