package app.ui.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.beltenor.omnienjoy.activity.EnterVerificationActivity
import kotlinx.coroutines.CoroutineScope

internal class VerificationCodeSync(
    private val activity: EnterVerificationActivity,
    private val codeState: MutableState<TextFieldValue>,
    private val verificationCode: State<String>,
    private val errorState: MutableState<Boolean>,
    private val loadingState: State<Boolean>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The field is only reassigned when the text differs, so an equal value keeps the user's
        // cursor and selection.
        if (codeState.value.text != verificationCode.value) {
            // The cursor goes to the end; for a 4-character code, TextRange(4).
            codeState.value = TextFieldValue(
                verificationCode.value,
                TextRange(verificationCode.value.length)
            )
        }
        // Submission runs only at exactly six characters; shorter or longer codes are never sent.
        if (verificationCode.value.length == 6) {
            activity.getScreenConfig().submitVerificationCode(
                ActivityCallbackLambda(
                    activity,
                    errorState,
                    loadingState,
                    verificationCode,
                    0
                )
            )
        }
    }
}
