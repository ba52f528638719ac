/*
 * Runs a password-reset screen: the phone number, a code of up to six digits, the new password and
 * its confirmation are held as state flows that the UI reads and changes through the setters.
 * requestVerificationCode checks the phone number, starts a 60-second resend countdown and asks
 * the server to send a code, and it stops the countdown if the request fails.
 * submitVerificationCode posts the phone and code, then records the server's answer in
 * verifyState. submitResetPassword checks the phone, the password rules and the matching
 * confirmation before any network call, and then posts both passwords with the same phone and
 * code. Server replies are JSON objects, and an integer "code" of 200 means success.
 */
package com.beltenor.omnienjoy.viewmodel

import android.os.CountDownTimer
import app.analytics.RequestCallback
import app.analytics.RequestFactory
import app.logging.logResponse
import com.beltenor.omnienjoy.R.string as StringResources
import app.theme.BaseViewModel
import com.google.gson.Gson
import com.beltenor.common.AndroidUtil
import com.beltenor.common.Common
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.utils.HttpUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class RetrievePasswordViewModel : BaseViewModel() {

    companion object {
        const val TAG = "RetrievePasswordViewModel"

        /**
         * onTick divides the remaining milliseconds by 1000 and truncates, so 59,500 ms left shows
         * as 59.
         */
        private const val COUNT_DOWN_MILLIS: Long = 60000
        private const val INTERVAL_MILLIS: Long = 1000

        /**
         * verifyState starts at IDLE, goes to SUCCESS or FAIL from the verify response, and goes
         * back to IDLE after a network error in either request.
         */
        const val SUCCESS = 1
        const val FAIL = 2
        const val IDLE = 0

    }

    private val _verifyState = MutableStateFlow(IDLE)
    val verifyState = _verifyState.asStateFlow()

    // 输入手机号
    private val _phoneCode = MutableStateFlow("")
    val phoneCode = _phoneCode.asStateFlow()

    // 输入验证码
    private val _verificationCode = MutableStateFlow("")
    val verificationCode = _verificationCode.asStateFlow()

    // 密码
    private val _password = MutableStateFlow("")
    val password = _password.asStateFlow()


    // 确认密码
    private val _confirmPassword = MutableStateFlow("")
    val confirmPassword = _confirmPassword.asStateFlow()

    /**
     * Null means no countdown is running; a number is the whole seconds left before another code
     * may be requested.
     */
    private val _countDownSeconds = MutableStateFlow<Int?>(null)
    val countDownSeconds = _countDownSeconds.asStateFlow()
    /**
     * The timer is kept so that a restart, a failed send or onCleared can stop the one already
     * running.
     */
    private var countDownTimer: CountDownTimer? = null


    fun setPhoneCode(value: String) {
        _phoneCode.value = value
    }

    /**
     * The new value replaces the old one only as a whole: "12a" and "1234567" are both rejected,
     * and the previous code stays.
     */
    fun setVerificationCode(value: String) {
        // 只允许最多6位数字
        if (value.length <= 6 && value.all { it.isDigit() }) {
            _verificationCode.value = value
        }
    }

    // 累加输入单个数字
    fun appendDigit(digit: String) {
        // Only the current length is checked, not the argument, so a code that already has six
        // characters is left unchanged.
        val current = _verificationCode.value
        if (current.length < 6) {
            _verificationCode.value = current + digit
        }
    }

    // 删除最后一位数字
    fun deleteDigit() {
        val current = _verificationCode.value
        if (current.isNotEmpty()) {
            // take(length - 1) drops the last character, so "123" becomes "12".
            val newCode =
                current.take((if (current.length - 1 < 0) 0 else current.length - 1))
            _verificationCode.value = newCode
        }
    }

    fun setVerifyState(verifyState: Int) {
        _verifyState.value = verifyState
    }

    fun setPassword(value: String) {
        _password.value = value
    }

    fun setConfirmPassword(value: String) {
        _confirmPassword.value = value
    }

    /**
     * Cancelling here stops the timer from writing to the flow after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }

    fun startCountDown() {
        // A running timer is stopped first so two timers never write the countdown at once, and
        // every call starts again from 60 seconds.
        countDownTimer?.cancel()

        countDownTimer = object : CountDownTimer(COUNT_DOWN_MILLIS, INTERVAL_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000).toInt()
                _countDownSeconds.value = seconds
            }

            override fun onFinish() {
                // Resetting to null marks the countdown as over.
                _countDownSeconds.value = null
            }
        }.start()
    }

    // 发送验证码
    fun requestVerificationCode() {
        // With an invalid number only a toast is shown, and neither the countdown nor the request
        // starts.
        if (!AndroidUtil.isPhoneNumber(phoneCode.value)) {
            showToast(StringResources.txt_input_phone_num_error)
            return
        }
        // The countdown starts before the server answers, so the UI shows the wait right away;
        // onError undoes this.
        startCountDown()
        RequestFactory.getInstance().sendVerificationCode(2,
            _phoneCode.value,
            object : RequestCallback {
                override fun onSuccess(msg: String) {
                }

                override fun onError(msg: String?) {
                    // Clearing the seconds and cancelling the timer lets the user ask for a code
                    // again at once.
                    _countDownSeconds.value = null
                    countDownTimer?.cancel()
                }
            })
    }

    // 提交手机验证码
    fun submitVerificationCode(callBack: (Boolean) -> Unit) {
        // On a network error the callback is not called; verifyState goes back to IDLE and a toast
        // is shown instead.
        val baseRequest = RequestFactory.createBaseRequest<Map<String, Any>>()
        val params = hashMapOf<String, Any>(
            "phone" to phoneCode.value,
            "code" to _verificationCode.value,
            "type" to 2
        )
        // 将参数添加到请求中
        baseRequest.data = params

        val jsonStr = Gson().toJson(baseRequest)
        Logger2.d("RegisterAccountViewModel", "json=$jsonStr")

        HttpUtils.getInstance()
            .postJson("login/smsCode/verify", jsonStr, object :
                HttpUtils.HttpCallback() {
                override fun onSuccess(data: String?) {
                    logResponse("HttpUtils ", data, "RegisterAccountViewModel")
                    data?.let {
                        val json = JSONObject(it)
                        val code = json.getInt("code")
                        val msg = json.getString("msg")
                        // Code 200 sets SUCCESS and passes true; any other code sets FAIL and
                        // passes false.
                        if (code == 200) {
                            setVerifyState(SUCCESS)
                            callBack.invoke(true)
                        } else {
                            setVerifyState(FAIL)
                            callBack.invoke(false)
                        }
                    }
                }

                override fun onError(error: String?) {
                    super.onError(error)
                    setVerifyState(IDLE)
                    showToast(StringResources.network_unavailable_check)
                }
            })

    }

    /**
     * Returns an empty string when the password passes or is empty, or else the message for the
     * first rule it breaks: "ab12" fails on length, "abcdef" fails on digits, and "abc123" passes.
     */
    fun validate(pwd: String): String {
        // 密码校验规则
        if (pwd.isEmpty()) return ""
        if (pwd.length < 6) return "密码至少6位"
        if (!pwd.any { it.isLetter() }) return "必须包含字母"
        if (!pwd.any { it.isDigit() }) return "必须包含数字"
        return ""
    }


    fun submitResetPassword(callBack: (Boolean) -> Unit) {
        if (!AndroidUtil.isPhoneNumber(phoneCode.value)) {
            showToast(StringResources.txt_input_phone_num_error)
            return
        }
        // Only whether the result is empty matters here, so every rule failure shows the same
        // toast.
        val validateResult = validate(password.value)
        if (validateResult.isNotEmpty()) {
            showToast(StringResources.txt_password_need_letters_and_numbers)
            return
        }
        // The empty check catches the empty password that validate lets through.
        if (password.value.isEmpty() || confirmPassword.value.isEmpty() ||
            password.value != confirmPassword.value
        ) {
            showToast(StringResources.txt_twice_password_is_inconsistent)
            return
        }


        val baseRequest = RequestFactory.createBaseRequest<Map<String, Any>>()

        // The phone and code are the same values used in the verify step, and each password goes
        // through Common.getMD5Str before it is sent.
        val params = hashMapOf<String, Any>(
            "phone" to phoneCode.value,
            "code" to _verificationCode.value,
            "password" to Common.getMD5Str(password.value),
            "confirmPassword" to Common.getMD5Str(confirmPassword.value),
        )

        // 将参数添加到请求中
        baseRequest.data = params

        val jsonStr = Gson().toJson(baseRequest)

        HttpUtils.getInstance()
            .postJson("login/resetPassword", jsonStr, object : HttpUtils.HttpCallback() {

                override fun onSuccess(data: String?) {
                    logResponse("HttpUtils ", data, TAG)
                    data?.let {
                        val json = JSONObject(it)
                        val code = json.getInt("code")
                        val msg = json.getString("msg")
                        // The callback runs before the toast; on a non-200 code the server's own
                        // msg is shown.
                        if (code == 200) {
                            callBack.invoke(true)
                            showToast(StringResources.txt_toast_updata_success)
                        } else {
                            callBack.invoke(false)
                            showToast(msg)
                        }
                    }
                }

                override fun onError(error: String?) {
                    super.onError(error)
                    // A network error here also puts verifyState back to IDLE and shows the same
                    // toast as a failed verify.
                    setVerifyState(IDLE)
                    showToast(StringResources.network_unavailable_check)
                }
            })

    }
}
