/*
 * Bundles a status bar colour and a navigation bar colour into a no-argument callback. Invoking it
 * applies both colours through SystemUiController with dark icons, and turns off navigation bar
 * contrast enforcement.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.beltenor.base.BaseComponentActivity

// 更新状态栏和导航栏的颜色（深色图标）
private class ThemeBarsUpdater(
    private val systemUiController: SystemUiController,
    private val statusBarColor: Color,
    private val activity: BaseComponentActivity,
    private val navigationBarColor: Color
) : () -> Unit {
    override fun invoke() {
        systemUiController.setStatusBarColor(statusBarColor, true)
        systemUiController.setNavigationBarColor(navigationBarColor, true, false)
    }
}
