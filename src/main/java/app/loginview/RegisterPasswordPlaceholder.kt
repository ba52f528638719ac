/*
 * Decoration for a text field. It draws the hint, vertically centred at the start of a full-width
 * box, only while the field's text is empty, and draws the inner text field in every case.
 */
package app.loginview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import ui.theme.appColor

internal class RegisterPasswordPlaceholder(
    private val hint: String,
    private val valueState: MutableState<TextFieldValue>,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // The state is read during composition, so the hint comes back as soon as the text is
        // cleared.
        if (valueState.value.text.isEmpty()) {
            Text(text = hint, fontSize = 14.sp, color = appColor().hintText)
        }
        innerTextField()
    }
    }
}
