/*
 * Composes the settings input dialog from values held in Ref holders and routes its result to a
 * SettingsDialogHandler in mode 0. Each Ref element is read once per composition, so a later
 * change appears only when this runs again.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialog.CommonInputDialog
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.activity.SettingsActivity
import kotlin.jvm.internal.Ref

class SettingsScreenContent(private val nameText: Ref.ObjectRef<String>,private val macText: Ref.ObjectRef<String>,private val passwordText: Ref.ObjectRef<String>,private val pinCodeText: Ref.ObjectRef<String>,private val mirrorText: Ref.ObjectRef<String>,private val accountText: Ref.ObjectRef<String>,private val inputType: Ref.IntRef,private val autoConnect: Ref.BooleanRef,private val hideNotice: Ref.BooleanRef,private val pinText: Ref.ObjectRef<String>,private val deviceState: State<Int>,private val activity: SettingsActivity,private val connectionState: State<String>) {
    @Composable
    operator fun invoke() {
        CommonInputDialog.InputDialog(
            nameText.element,
            macText.element,
            passwordText.element,
            pinCodeText.element,
            mirrorText.element,
            accountText.element,
            inputType.element,
            autoConnect.element,
            hideNotice.element,
            pinText.element,
            stringResource(R.string.txt_cancel),
            callback = remember(deviceState, activity, connectionState) {
                // The handler reads deviceState as the open input kind and connectionState as the
                // current device name. remember is keyed on these state objects rather than on
                // their values, so one handler lasts across recompositions and still reads current
                // values when called.
                SettingsDialogHandler(0, activity, deviceState, connectionState)
            }::invoke
        )
    }

}
