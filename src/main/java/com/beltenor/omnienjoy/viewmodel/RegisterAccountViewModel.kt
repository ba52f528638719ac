/*
 * Holds the form state for registering an account and for changing a password; each field is a
 * StateFlow that the screen writes through its setter. requestVerificationCode checks the phone
 * number, starts a 60-second countdown and asks the server to send a code. submitRegister and
 * confirmModification run their checks in a fixed order and stop at the first failure with a
 * toast; otherwise they post MD5 hashes of the passwords. Server replies move registerState
 * between IDLE and SUCCESS, and network errors put it back to IDLE. validate supplies the
 * password-strength rule that both flows share.
 */
package com.beltenor.omnienjoy.viewmodel

import android.os.CountDownTimer
import android.text.TextUtils
import app.theme.BaseViewModel
import com.google.gson.Gson
import com.beltenor.common.AndroidUtil
import com.beltenor.common.Common
import com.beltenor.common.L
import com.beltenor.omnienjoy.base.utils.HttpUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.analytics.RequestCallback
import app.analytics.RequestFactory
import org.json.JSONObject
import com.beltenor.omnienjoy.R.string as AppStrings
import app.logging.logResponse

class RegisterAccountViewModel : BaseViewModel() {

    private val _phoneCode = MutableStateFlow("")
    val phoneCode = _phoneCode.asStateFlow()

    private val _verificationCode = MutableStateFlow("")
    val verificationCode = _verificationCode.asStateFlow()

    private val _oldPassword = MutableStateFlow("")
    val oldPassword = _oldPassword.asStateFlow()

    private val _password = MutableStateFlow("")
    val password = _password.asStateFlow()

    private val _confirmPassword = MutableStateFlow("")
    val confirmPassword = _confirmPassword.asStateFlow()

    /**
     * Holds IDLE or SUCCESS from the companion; the screen reacts to SUCCESS after a submit.
     */
    private val _registerState = MutableStateFlow(0)
    val registerState = _registerState.asStateFlow()

    private val _registerFailedReason = MutableStateFlow("")
    val registerFailedReason = _registerFailedReason.asStateFlow()

    /**
     * Seconds left before another code may be requested; null means no countdown is running.
     */
    private val _countDownSeconds = MutableStateFlow<Int?>(null)
    val countDownSeconds = _countDownSeconds.asStateFlow()

    private var countDownTimer: CountDownTimer? = null


    fun setPhoneCode(value: String) {
        _phoneCode.value = value
    }

    /**
     * Accepts only strings of up to six digits and ignores anything else. So 123 and the empty
     * string are stored, while 12a or 1234567 leave the old value in place.
     */
    fun setVerificationCode(value: String) {
        if (value.length <= 6) {
            for (i in 0 until value.length) {
                if (!Character.isDigit(value[i])) {
                    return
                }
            }
            _verificationCode.value = value
        }
    }

    fun setOldPassword(value: String) {
        _oldPassword.value = value
    }

    fun setPassword(value: String) {
        _password.value = value
    }

    fun setConfirmPassword(value: String) {
        _confirmPassword.value = value
    }

    fun setRegisterState(state: Int) {
        _registerState.value = state
    }

    fun requestVerificationCode() {
        if (!AndroidUtil.isPhoneNumber(phoneCode.value)) {
            showToast(AppStrings.txt_input_phone_num_error)
            return
        }

        // The countdown starts before the request so the screen shows it at once. An error cancels
        // it and clears the seconds, so the user can ask again.
        startCountDown()
        val requestFactory = RequestFactory.getInstance()
        val phone = _phoneCode.value
        val callback = object : RequestCallback {
            override fun onError(errorMsg: String?) {
                _countDownSeconds.value = null
                countDownTimer?.cancel()
            }

            override fun onSuccess(msg: String) {}
        }
        requestFactory.sendVerificationCode(1, phone, callback)
    }

    /**
     * isMineN decides whether the old password is required and sent. With false, only the phone
     * number and the new passwords are checked and posted.
     */
    fun confirmModification(isMineN: Boolean = true) {
        if (!AndroidUtil.isPhoneNumber(phoneCode.value)) {
            showToast(AppStrings.txt_input_phone_num_error)
            return
        }
        if (isMineN && (TextUtils.isEmpty(oldPassword.value) || oldPassword.value.length < 6)) {
            showToast(AppStrings.txt_toast_old_password_error)
            return
        }

        // validate returns empty for an empty password, so that case falls through to the length
        // check below, which rejects it.
        if (validate(password.value).length > 0) {
            showToast(AppStrings.txt_password_need_letters_and_numbers)
            return
        }

        if ((password.value.length < 6 || confirmPassword.value.length < 6) || password.value != confirmPassword.value) {
            showToast(AppStrings.txt_toast_twice_new_password_is_inconsistent)
            return
        }
        // Compared in plain text before hashing. When isMineN is false the old password is usually
        // empty, and it never equals a new password of six or more characters.
        if (password.value == oldPassword.value) {
            showToast(AppStrings.txt_new_and_old_passwords_differ_toast)
            return
        }

        val requestBody = RequestFactory.createBaseRequest<Any>()
        val data = HashMap<String, Any?>()
        data["phone"] = phoneCode.value
        if (isMineN) {
            data["oldPassword"] = Common.getMD5Str(oldPassword.value)
        }
        // Passwords leave the device only as Common.getMD5Str results.
        data["password"] = Common.getMD5Str(password.value)
        data["confirmPassword"] = Common.getMD5Str(confirmPassword.value)
        requestBody.setData(data)
        val json = Gson().toJson(requestBody)
        L.d(TAG, "submitRegister")
        HttpUtils.getInstance().postJson("login/updatePassword", json, object : HttpUtils.HttpCallback() {
            override fun onError(errorMsg: String?) {
                super.onError(errorMsg)
                setRegisterState(IDLE)
                showToast(AppStrings.network_unavailable_check)
            }

            override fun onSuccess(s: String?) {
                logResponse("HttpUtils ", s, TAG)
                // A null body does nothing and leaves registerState unchanged. Code 200 is the
                // only success; any other code shows the server's msg and returns to IDLE.
                s?.let { data ->
                    val jsonObject = JSONObject(data)
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("msg")
                    if (code == 200) {
                        setRegisterState(SUCCESS)
                        showToast(AppStrings.txt_toast_updata_success)
                    } else {
                        showToast(message)
                        setRegisterState(IDLE)
                    }
                }
            }
        })
    }

    fun submitRegister() {
        if (!AndroidUtil.isPhoneNumber(phoneCode.value)) {
            showToast(AppStrings.txt_input_phone_num_error)
            return
        }
        // The setter caps the code at six digits, so passing this check means the code has exactly
        // six.
        if (TextUtils.isEmpty(verificationCode.value) || verificationCode.value.length < 6) {
            showToast(AppStrings.txt_input_verification_num_error)
            return
        }
        if (password.value.isEmpty()) {
            showToast(AppStrings.txt_login_password_hint)
            return
        }
        if (confirmPassword.value.isEmpty()) {
            showToast(AppStrings.txt_confirm_password_hint)
            return
        }
        // The reason is kept in registerFailedReason so the screen can show which rule failed,
        // while the toast stays generic.
        _registerFailedReason.value = validate(password.value)
        if ((registerFailedReason.value?.length ?: 0) > 0) {
            showToast(AppStrings.txt_password_need_letters_and_numbers)
            return
        }
        if (password.value.isEmpty() || confirmPassword.value.isEmpty() || password.value != confirmPassword.value) {
            showToast(AppStrings.txt_twice_password_is_inconsistent)
            return
        }

        val requestBody = RequestFactory.createBaseRequest<Any>()
        val data = HashMap<String, Any?>()
        data["phone"] = phoneCode.value
        data["code"] = verificationCode.value
        data["password"] = Common.getMD5Str(password.value)
        data["confirmPassword"] = Common.getMD5Str(confirmPassword.value)
        requestBody.setData(data)
        val json = Gson().toJson(requestBody)
        L.d(TAG, "submitRegister")
        HttpUtils.getInstance().postJson("user/registration/info", json, object : HttpUtils.HttpCallback() {
            override fun onError(errorMsg: String?) {
                super.onError(errorMsg)
                setRegisterState(IDLE)
                showToast(AppStrings.network_unavailable_check)
            }

            override fun onSuccess(s: String?) {
                logResponse("HttpUtils ", s, TAG)
                s?.let { data ->
                    val jsonObject = JSONObject(data)
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("msg")
                    if (code == 200) {
                        setRegisterState(SUCCESS)
                    } else {
                        showToast(message)
                        setRegisterState(IDLE)
                    }
                }
            }
        })
    }

    /**
     * Any earlier timer is cancelled first, so two countdowns never write the same flow.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(COUNT_DOWN_MILLIS, INTERVAL_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 59_990 ms left shows 59.
                _countDownSeconds.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                _countDownSeconds.value = null
            }
        }.start()
    }

    /**
     * Returns an empty string when the password passes or is empty. Otherwise it returns a
     * non-empty reason for the first rule broken, checked in order: at least six characters, then
     * a letter, then a digit. For example abc12 fails on length, 123456 on letters and abcdef on
     * digits, while abc123 passes.
     */
    fun validate(pwd: String): String {
        if (pwd.isEmpty()) {
            return ""
        }
        if (pwd.length < 6) {
            return "密码至少6位"
        }
        var hasLetter = false
        for (i in pwd.indices) {
            if (Character.isLetter(pwd[i])) {
                hasLetter = true
                break
            }
        }
        if (!hasLetter) {
            return "必须包含字母"
        }
        var hasDigit = false
        for (i in pwd.indices) {
            if (Character.isDigit(pwd[i])) {
                hasDigit = true
                break
            }
        }
        if (!hasDigit) {
            return "必须包含数字"
        }
        return ""
    }

    companion object {
        const val TAG = "RegisterAccountViewModel"
        private const val COUNT_DOWN_MILLIS = 60_000L
        private const val INTERVAL_MILLIS = 1_000L
        /**
         * State values written to registerState by the submit callbacks.
         */
        const val IDLE = 0
        const val SUCCESS = 1
        const val FAIL = 2
    }
}
