/*
 * Maps a numeric settings action to the SettingViewModel call that hides the settings window,
 * opens a typed settings window or opens an input dialog. The call runs when this object is
 * invoked as a no-argument callback.
 */
package app.dialog

import com.beltenor.omnienjoy.viewmodel.SettingViewModel

class SettingActionHandler(
    val viewModel: SettingViewModel,
    val actionType: Int
) : Function0<Unit> {
    override fun invoke() {
        when (actionType) {
            0 -> {
                viewModel.setShowSettingWindow(false)
            }
            1 -> {
                viewModel.setShowInputDialog(true, 0)
            }
            2 -> {
                viewModel.setShowSettingWindow(true, viewModel.WINDOW_TYPE_IMG)
            }
            3 -> {
                viewModel.setShowSettingWindow(true, viewModel.WINDOW_TYPE_FPS)
            }
            4 -> {
                viewModel.setShowSettingWindow(true, viewModel.WINDOW_TYPE_ENCODE)
            }
            5 -> {
                viewModel.setShowInputDialog(true, viewModel.INPUT_TYPE_BT_MAC)
            }
            else -> {
                // Every code not listed, including negatives and values above 5, opens the control
                // window.
                viewModel.setShowSettingWindow(true, viewModel.WINDOW_TYPE_CONTROL)
            }
        }
    }
}
