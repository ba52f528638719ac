/*
 * A composable decoration wrapper for a text field. It places the hint and the field in one
 * full-width box, centred vertically at the start. Because it reads the phone state while
 * composing, the hint appears and disappears as the text changes.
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
import com.beltenor.omnienjoy.R.string as StringResources
import ui.theme.appColor

/**
 * 手机号输入框的装饰容器：输入为空时显示提示文字，再放入输入框本体。
 */
class PhoneInputFieldView(
    private val phoneState: MutableState<String>,
) {

    @Composable
    operator fun invoke(p1: @Composable () -> Unit) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Only an empty string shows the hint. A value made only of spaces counts as input and
            // hides it.
            if (phoneState.value.length == 0) {
                Text(
                    stringResource(StringResources.txt_login_input_phone_code),
                    color = appColor().hintColor,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            // The field is emitted after the hint, so within the Box it is drawn over the hint's
            // position.
            p1.invoke()
        }
    }
}
