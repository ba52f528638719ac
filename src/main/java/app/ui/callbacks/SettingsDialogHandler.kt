/*
 * Applies the result of the settings input dialog. It takes a flag and the entered text, reads
 * from a state which kind of input is open, and sends the text to the matching view model setter.
 * It then closes the dialog. Only mode 0 acts; other modes just return Unit.
 */
package app.ui.callbacks

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.R.string as AppStrings
import app.text.PhoneNumberFormatter
import com.beltenor.omnienjoy.activity.SettingsActivity

/**
 * 输入弹窗的回调处理
 */
class SettingsDialogHandler(private val mode: Int,private val firstArg: Any?,private val secondArg: Any?,private val thirdArg: Any?) : (Any?, Any?) -> Any? {
    /**
     * Mode 0 handles the input dialog; the others were library lambdas merged into this class.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(mode) {
            0 -> {
                val selected = p1 as Boolean
                val inputValue = p2 as String
                val activity = firstArg as SettingsActivity
                val inputTypeState = secondArg as State<Int>
                val deviceNameState = thirdArg as State<String>
                // The kind is read when the handler is called, so it reflects the current dialog
                // even though the handler was created earlier.
                val inputType = inputTypeState.value
                if (inputType == activity.viewModel().INPUT_TYPE_NAME) {
                    if (selected) {
                        // A blank name such as "   " only brings up a prompt and is not saved. A
                        // name equal to the current one is neither saved nor announced.
                        if (inputValue.isBlank()) {
                            PhoneNumberFormatter.showMessage(activity.getString(AppStrings.txt_please_device_name), activity)
                        } else if (deviceNameState.value != inputValue) {
                            activity.viewModel().updateDeviceName(inputValue)
                            PhoneNumberFormatter.showMessage(activity.getString(AppStrings.txt_modification_device_name_success), activity)
                        }
                    }
                } else if (inputType == activity.viewModel().INPUT_TYPE_BT_MAC) {
                    if (selected) {
                        activity.viewModel().setLocalDevMac(inputValue)
                    }
                } else if (inputType == activity.viewModel().INPUT_TYPE_PWD) {
                    if (selected) {
                        activity.viewModel().setLocalPwd(inputValue)
                    }
                }
                // Runs for every input kind whether or not the flag is true, so even an unmatched
                // kind dismisses the dialog.
                activity.viewModel().setShowInputDialog(false)
                return Unit
            }
            else -> return Unit
            
        }
    }
}
