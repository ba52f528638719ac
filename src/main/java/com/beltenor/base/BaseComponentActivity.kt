/*
 * Hosts each Compose screen of the app. onCreate records the activity once in the shared
 * ActivityStack list, lets the window draw edge to edge, picks a ThemeViewModel and sets
 * OMNIEnjoyTheme around ProvideScreenContent. That method makes both system bars transparent, then
 * either wraps ActualScreenContent in a Scaffold whose bars come from the open Provide hooks, or
 * renders it with zero padding. ActualScreenContent paints the background and hosts the subclass's
 * ScreenContent.
 */
package com.beltenor.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import app.theme.ThemeViewModel
import app.cast.control.ActivityStack
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.beltenor.omnienjoy.activity.AboutActivity
import java.lang.ref.WeakReference
import ui.theme.OMNIEnjoyTheme
import ui.theme.appColor

/**
 * Compose Activity 的基类。
 *
 * 职责：
 * 1. 维护一份弱引用 Activity 列表（见 [ActivityStack]）；
 * 2. 提供 Scaffold + Box + padding 全屏布局（[ProvideScreenContent]），
 *    子类仅需提供 [getScreenConfig] 与 [ScreenContent]。
 */
abstract class BaseComponentActivity : ComponentActivity() {

    @Composable
    fun ActualScreenContent(innerPadding: PaddingValues) {
        // Background comes before padding, so it fills the whole area including the inset region,
        // while ScreenContent is laid out only inside innerPadding.
        Box(
            modifier = Modifier.fillMaxSize().background(color = background()).padding(paddingValues = innerPadding), contentAlignment = Alignment.TopStart
        ) {
            ScreenContent()
        }
    }

    @Composable
    abstract fun BoxScope.ScreenContent()

    /**
     * Empty by default, so the Scaffold shows no bottom bar unless a subclass overrides this;
     * ProvideTopBar works the same way.
     */
    @Composable
    open fun ProvideBottomBar() {

    }

    @Composable
    open fun ProvideTopBar() {

    }

    @Composable
    fun ProvideScreenContent() {
        SystemBarsConfiguration()
        if (isScaffoldEnabled()){
            // With contentWindowInsets set to systemBars, innerPaddingValues includes the status
            // and navigation bar sizes plus any bar heights, keeping content out from under the
            // transparent bars.
            Scaffold(
                modifier = Modifier.fillMaxSize(), topBar = { ProvideTopBar() }, bottomBar = { ProvideBottomBar() }, floatingActionButton = {}, contentWindowInsets = WindowInsets.systemBars,
            ) { innerPaddingValues ->
                ActualScreenContent(innerPaddingValues)
            }
        }else{
            // No inset padding here, so content runs under the transparent system bars.
            ActualScreenContent(PaddingValues(0.dp))
        }
    }

    /**
     * 子类可返回 false，让 [ActualScreenContent] 直接用空 PaddingValues 渲染（例如 AboutActivity）。
     */
    open fun isScaffoldEnabled(): Boolean {
        return this !is AboutActivity
    }

    @Composable
    fun SystemBarsConfiguration() {
        val systemUiController = rememberSystemUiController()
        val statusBarColor = Color.Transparent
        val navigationBarColor = Color.Transparent

        // SideEffect runs after every successful composition, so the colors are reapplied on each
        // recomposition.
        SideEffect {
            systemUiController.setStatusBarColor(statusBarColor)
            systemUiController.setNavigationBarColor(navigationBarColor)
        }
    }

    @Composable
    open fun background(): Color = appColor().background

    /** The view model whose theme state styles the screen; a plain ThemeViewModel when null. */
    open fun getScreenConfig(): ThemeViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activities = ActivityStack.activities
        synchronized(activities) {
            // 同一 Activity 只登记一次
            if (activities.firstOrNull { it.get() == this } == null) {
                ActivityStack.activities.add(WeakReference(this))
            }
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // ViewModelProvider scopes the fallback to this activity, so it survives configuration
        // changes.
        val theme = getScreenConfig() ?: ViewModelProvider(this)[ThemeViewModel::class.java]
        setContent { OMNIEnjoyTheme(theme) { ProvideScreenContent() } }
    }
}
