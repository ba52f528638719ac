/*
 * Copies the source text into the text field's value and puts a collapsed cursor at its end,
 * replacing any earlier selection.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.beltenor.omnienjoy.activity.WebpageControlActivity
import kotlinx.coroutines.CoroutineScope

/**
 * [WebpageControlActivity] 中更新文本 的回调
 */
class TextFieldCursorSync(
    private val textState: State<String>,
    private val fieldValueState: MutableState<TextFieldValue>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // For the text "abc" the selection becomes TextRange(3), which places the caret after the
        // last character.
        fieldValueState.value = TextFieldValue(
            text = textState.value,
            selection = TextRange(textState.value.length)
        )
    }

}
