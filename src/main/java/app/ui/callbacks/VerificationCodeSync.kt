/*
 * Keeps the verification text field in line with the current code and submits the code once six
 * characters are present. A verified code opens ResetPasswordActivity with the phone number and
 * the code, then closes this screen.
 */
package app.ui.callbacks

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.beltenor.omnienjoy.activity.EnterVerificationActivity
import com.beltenor.omnienjoy.activity.ResetPasswordActivity
import kotlinx.coroutines.CoroutineScope

internal class VerificationCodeSync(
    private val activity: EnterVerificationActivity,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val verificationCode: String,
    private val isUpdatingFromViewModel: MutableState<Boolean>,
    private val phoneNumber: String
) {
    suspend fun invoke(scope: CoroutineScope) {
        // The field is only rewritten when its text differs, and the cursor goes to the end: for
        // "1234" the range is 4.
        if (textFieldValue.value.text != verificationCode) {
            textFieldValue.value = TextFieldValue(
                verificationCode,
                TextRange(verificationCode.length)
            )
        }
        // Only a length of exactly 6 submits; shorter or longer codes just update the field.
        if (verificationCode.length == 6) {
            activity.getScreenConfig().submitVerificationCode { verified ->
                // A refused code shows the failure dialog; an accepted one opens the reset screen
                // and closes this one.
                isUpdatingFromViewModel.value = !verified
                if (verified) {
                    activity.startActivity(
                        Intent(activity, ResetPasswordActivity::class.java)
                            .putExtra("phoneNumber", phoneNumber)
                            .putExtra("verifyCode", verificationCode)
                    )
                    // Finishing after the start removes this screen, so going back from the reset
                    // screen does not return here.
                    activity.finish()
                }
            }
        }
    }
}
