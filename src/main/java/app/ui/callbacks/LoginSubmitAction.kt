/*
 * Checks the login form in a fixed order and reports only the first problem. The phone number
 * comes first, then the password or code length, then the agreement. Only when all pass is onLogin
 * called; an unticked agreement opens its dialog instead of logging in.
 */
package app.ui.callbacks

import android.text.TextUtils
import androidx.compose.runtime.State
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.R.string as AppStrings

internal class LoginSubmitAction(
    private val activity: LoginActivity,
    private val phoneState: State<String?>,
    private val passwordState: State<String?>,
    private val codeSentState: State<Boolean?>,
    private val agreementState: State<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        // The phone value is cast to a non-null String, so a null value throws here rather than
        // counting as invalid.
        if (!AndroidUtil.isPhoneNumber(phoneState.value as String)) {
            activity.viewModel.showToast(AppStrings.txt_input_phone_num_error)
        } else if (TextUtils.isEmpty(passwordState.value as String?) || (passwordState.value as String).length < 6) {
            if (codeSentState.value as Boolean) {
                activity.viewModel.showToast(AppStrings.txt_input_verification_num_error)
            } else {
                activity.viewModel.showToast(AppStrings.txt_login_password_hint)
            }
        } else if (!(agreementState.value as Boolean)) {
            activity.viewModel.showAgreementDialog(true)
        } else {
            activity.viewModel.onLogin()
        }
    }
}
