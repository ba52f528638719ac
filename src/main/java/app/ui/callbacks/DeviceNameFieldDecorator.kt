/*
 * Draws the decoration for the device-name text field and shows a hint while the shared name state
 * is empty. The hint and the field share one full-width box aligned to the start and centred
 * vertically, so the hint takes the field's place instead of pushing it aside.
 */
package app.ui.callbacks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.beltenor.omnienjoy.R.string as AppStrings
import ui.theme.appColor

/**
 * 编辑框的装饰，在为空时显示提示信息
 */
class DeviceNameFieldDecorator(private val deviceNameState: MutableState<String>) {

    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        //判断输入内容是否为空，如果为空则显示提示内容
        Box(
            contentAlignment = Alignment.CenterStart,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Reading the state here makes the box recompose on each change, so the hint
            // disappears as soon as the first character is typed.
            if (deviceNameState.value.isEmpty()) {
                Text(
                    text = stringResource(AppStrings.txt_please_device_name),
                    style = MaterialTheme.typography.bodyLarge,
                    color = appColor().hintText

                )
            }
            innerTextField.invoke()
        }
    }

}
