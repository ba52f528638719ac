package app.loginview

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.text.PhoneNumberFormatter

/**
 * The input filter of [UpdateViews.RegisterInputField] (kind 5 of the lambda group
 * androidx/compose/foundation/G_2): a Phone or Number field keeps only digits, every field at most
 * 11 characters; the result goes to the field's state and, as a String, to the caller.
 */
class RegisterInputFilter(
    private val keyboardType: KeyboardType,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val onValueChange: (String) -> Unit,
) : (TextFieldValue) -> Unit {

    override fun invoke(value: TextFieldValue) {
        val s = (if (keyboardType == KeyboardType.Phone || keyboardType == KeyboardType.Number) {
            PhoneNumberFormatter.format(value.text)
        } else {
            value.text
        }).take(11)

        // When the text is unchanged the incoming value, selection included, is stored as is,
        // keeping any range selection.
        if (s != value.text) {
            // Positive when formatting shortened the text; for example, 12 characters reduced to
            // 11 gives 1.
            val diff = value.text.length - s.length
            // Moving the cursor left by the same amount, a start of 12 becomes 11; the selection
            // collapses to this single caret.
            val newCursorPosition = value.selection.start - diff
            textFieldValue.value = value.copy(
                text = s,
                selection = TextRange(if (newCursorPosition < 0) 0 else newCursorPosition),
            )
        } else {
            textFieldValue.value = value
        }

        // The callback always receives the processed string, whether or not it differed from the
        // input.
        onValueChange(s)
    }
}
