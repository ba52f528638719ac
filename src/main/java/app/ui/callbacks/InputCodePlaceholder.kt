/*
 * This draws the decoration box for a text field: the hint sits at the start while the input is
 * empty, and the field's own inner text field is always drawn in the same box.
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
import ui.theme.appColor

class InputCodePlaceholder(
    private val inputText: MutableState<String>,
    private val hintText: MutableState<String>
) {

    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // Reading inputText.value here makes the box recompose when the text changes, so the
            // hint disappears as soon as any character, even a space, is typed.
            if (inputText.value.isEmpty()) {
                Text(
                    text = hintText.value,
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = appColor().secondaryText,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            innerTextField()
        }
    }
}
