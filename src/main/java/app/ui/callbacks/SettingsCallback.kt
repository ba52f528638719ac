/*
 * A no-argument callback whose mode picks the action: 0 finishes the settings activity, and any
 * other value hides its input dialog through the view model.
 */
package app.ui.callbacks

import com.beltenor.omnienjoy.activity.SettingsActivity

/**
 * 结束界面或关闭输入弹窗的回调
 */
class SettingsCallback(private val activity: SettingsActivity, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when(mode) {
            0 -> {
                activity.finish()
            
            }
            else -> {
                activity.viewModel().setShowInputDialog(false)
            }
            
        }
    }
}
