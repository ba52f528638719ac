/*
 * Decoration that fills all available space and shows a small hint-coloured hint only while the
 * field's text is empty. The editable inner field is composed whether or not the hint is visible.
 */
package app.loginview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import ui.theme.appColor

internal class RegisterVerificationPlaceholder(
    private val hint: String,
    private val valueState: MutableState<TextFieldValue>,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.CenterStart
    ) {
        if (valueState.value.text.isEmpty()) {
            Text(text = hint, fontSize = 14.sp, color = appColor().hintText)
        }
        // It is composed after the hint, so inside the Box it is placed over the hint text.
        innerTextField()
    }
    }
}
