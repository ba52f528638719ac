package app.ui.callbacks

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuUiKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridDslKt
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import com.beltenor.omnienjoy.R.string as AppStrings
import app.text.PhoneNumberFormatter
import com.beltenor.omnienjoy.activity.SettingsActivity
import kotlin.jvm.internal.Ref

/**
 * 输入弹窗的回调处理
 */
class SettingsDialogHandler(private val mode: Int,private val firstArg: Any?,private val secondArg: Any?,private val thirdArg: Any?) : (Any?, Any?) -> Any? {
    /**
     * The mode picks how the three constructor arguments and the two call arguments are cast. Mode
     * 0 handles the input dialog. Modes 1 to 4 only forward their arguments.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(mode) {
            0 -> {
                // p1 is true when the input was confirmed. When it is false, nothing is stored and
                // the dialog still closes.
                val selected = p1 as Boolean
                val inputValue = p2 as String
                val activity = firstArg as SettingsActivity
                val inputTypeState = secondArg as State<Int>
                val deviceNameState = thirdArg as State<String>
                val inputType = inputTypeState.value
                if (inputType == activity.viewModel().INPUT_TYPE_NAME) {
                    if (selected) {
                        // A blank name is not saved. The user is asked again for a device name.
                        if (inputValue.isBlank()) {
                            PhoneNumberFormatter.showMessage(activity.getString(AppStrings.txt_please_device_name), activity)
                        } else if (deviceNameState.value != inputValue) {
                            activity.viewModel().updateDeviceName(inputValue)
                            PhoneNumberFormatter.showMessage(activity.getString(AppStrings.txt_modification_device_name_success), activity)
                        }
                    }
                } else if (inputType == activity.viewModel().INPUT_TYPE_BT_MAC) {
                    if (selected) {
                        // The MAC and the password are stored exactly as entered, including when
                        // they are blank.
                        activity.viewModel().setLocalDevMac(inputValue)
                    }
                } else if (inputType == activity.viewModel().INPUT_TYPE_PWD) {
                    if (selected) {
                        activity.viewModel().setLocalPwd(inputValue)
                    }
                }
                // This runs for every input type and outcome, so the dialog always closes after a
                // callback.
                activity.viewModel().setShowInputDialog(false)
                return Unit
            }
            1 -> {
                // Modes 1 to 4 cast their arguments to the exact types the library function takes.
                // A mismatch throws ClassCastException.
                return ContextMenuUiKt.a(firstArg as Modifier, secondArg as ContextMenuColors, thirdArg as Function1<*, *>, p1 as Composer, p2 as Int)
            }
            2 -> {
                return LazyStaggeredGridDslKt.d(firstArg as PaddingValues, secondArg as StaggeredGridCells, thirdArg as Arrangement.Horizontal, p1 as Density, p2 as Constraints)
            }
            3 -> {
                return LazyStaggeredGridDslKt.e(firstArg as PaddingValues, secondArg as StaggeredGridCells, thirdArg as Arrangement.Vertical, p1 as Density, p2 as Constraints)
            }
            else -> {
                return TextFieldSelectionState.e(firstArg as Ref.LongRef, secondArg as TextFieldSelectionState, thirdArg as Ref.LongRef, p1 as PointerInputChange, p2 as Offset)
            }
            
        }
    }
}
