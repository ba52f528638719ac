/*
 * Holds the login screen's state as read-only StateFlows over private mutable flows, and runs code
 * sending, phone login, wx login and device-name saving through the RequestFactory singleton.
 * Setters fill phoneCode and verificationCode, and the request methods read those values only when
 * called, so the UI must set them first. Each request callback hides the loading indicator and
 * then updates the flows or shows a toast. A successful code request starts a 60-second countdown
 * that rewrites the code-button label once a second.
 */
package com.beltenor.omnienjoy.viewmodel

import android.os.CountDownTimer
import app.analytics.AnalyticsReporter
import app.analytics.RequestCallback
import app.analytics.RequestFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.beltenor.omnienjoy.R.string as StringResources
import app.theme.BaseViewModel
import app.toast.showToastText as toast
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2

class LoginViewModel(
) : BaseViewModel() {

    /**
     * This flow comes straight from RequestFactory, so this view model only reads it and never
     * sets it.
     */
    val wxLoginCode : StateFlow<String> = RequestFactory.getInstance().wxLoginCode
    private val _isVerificationCodeLogin = MutableStateFlow(true)
    val isVerificationCodeLogin: StateFlow<Boolean> = _isVerificationCodeLogin.asStateFlow()
    private val _loginType = MutableStateFlow(LOGIN_VERIFICATION_CODE)
    val loginType: StateFlow<Int> = _loginType.asStateFlow()
    private val _isLogin = MutableStateFlow(false)
    val isLogin: StateFlow<Boolean> = _isLogin.asStateFlow()
    private val _isSaveName = MutableStateFlow(false)
    val isSaveName: StateFlow<Boolean> = _isSaveName.asStateFlow()

    private val _phoneCode = MutableStateFlow("")
    val phoneCode: StateFlow<String> = _phoneCode.asStateFlow()
    private val _verificationCode = MutableStateFlow("")
    val verificationCode: StateFlow<String> = _verificationCode.asStateFlow()
    fun setVerificationCodeLogin(verificationCodeLogin: Boolean) {
        _isVerificationCodeLogin.value = verificationCodeLogin
    }

    fun setLoginType( loginType: Int) {
        _loginType.value = loginType
    }
    fun setPhoneCode( value: String) {
        _phoneCode.value = value
    }

    fun setVerificationCode( value: String) {
        _verificationCode.value = value
    }

    /**
     * Sends the code with type 0 for the phone number held at call time. On success the countdown
     * starts. On error a failure toast is shown and any running countdown is cancelled, which
     * leaves the label on its last tick text.
     */
    fun getVerificationCode()  {
        showLoading()
        RequestFactory.getInstance().sendVerificationCode(
            0,
            _phoneCode.value,
            object : RequestCallback {
                override fun onSuccess(msg: String) {
                    hideLoading()
                    countDownTimer.start()
                }

                override fun onError(message: String?) {
                    showToast(StringResources.txt_get_login_verification_code_failed)
                    hideLoading()
                    countDownTimer.cancel()
                }})
    }

    // 定义登录函数
    fun onLogin() {
        showLoading()
        // Passes the current mode flag, phone number and code as they are at this moment, and
        // reports the outcome through the isLogin flow.
        RequestFactory.getInstance().loginphoneVerify (
            _isVerificationCodeLogin.value,
            _phoneCode.value,
            _verificationCode.value,
            object : RequestCallback {
                override fun onSuccess(msg: String) {
                    hideLoading()
                    AnalyticsReporter.trackError("A1002", "")
                    _isLogin.value=true
                }

                override fun onError(message: String?) {
                    hideLoading()
                    // When the message is null no toast is shown, but the message is still tracked
                    // below as the text "null", because toString on a null String? returns "null".
                    if (message != null) {
                        // 验证码相关错误时显示固定提示
                        if (message.contains("验证")) {
                            showToast(StringResources.txt_login_code_error)
                            toast( AppConfigure.getContext().getString(StringResources.txt_login_code_error), AppConfigure.getContext())}
                        else {
                            showToast(message)
                        }   }
                    AnalyticsReporter.trackError("A1003", message.toString())
                    _isLogin.value=false
                }}
        )

    }

    fun onWxLogin() {
        showLoading()
        RequestFactory.getInstance().wxLogin (
            object : RequestCallback {
                override fun onSuccess(msg: String) {
                    hideLoading()
                    AnalyticsReporter.trackError("A1002", "")
                    _isLogin.value=true
                }

                override fun onError(message: String?) {
                    hideLoading()
                    // Unlike onLogin, a null message here is shown as the literal text "null".
                    showToast(message.toString())
                    AnalyticsReporter.trackError("A1003", message.toString())
                    _isLogin.value=false
                }})

    }
    /**
     * isSaveName turns true before the request and stays true whatever the result. This method
     * never calls showLoading, so the hideLoading calls in the callbacks only undo an indicator
     * shown elsewhere.
     */
    fun setDevName() {
        _isSaveName.value=true
        RequestFactory.getInstance().saveDevName(
            object : RequestCallback {
                override fun onSuccess(msg: String) {
                    hideLoading()

                }

                override fun onError(message: String?) {
                    hideLoading()
                    toast( AppConfigure.getContext().getString(StringResources.txt_save_error), AppConfigure.getContext())
                } })

    }
    // 倒计时器
    val countDownInterval = 1000L // 1秒更新一次

    /**
     * Ticks come every countDownInterval ms. For example, a tick with 59990 ms left gives 59990 /
     * 1000 = 59 by integer division, so the label counts down from about 59.
     */
    val countDownTimer = object : CountDownTimer(60000L, countDownInterval) { // 总共60000毫秒，60秒钟倒计时
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / 1000
            Logger2.d( TAG,"CountDownTimer Seconds remaining: $seconds")
            // _txtGetVerificationCode is declared further down. It is still ready here, because
            // ticks only run after start(), and start() is called once the object is fully built.
            _txtGetVerificationCode.value = String.format(AppConfigure.getContext().getString(
                StringResources.txt_send_verification), seconds)
        }

        override fun onFinish() {
            // Puts back the same default label that the flow starts with, so the button reads as
            // it did before the countdown.
            _txtGetVerificationCode.value = AppConfigure.getContext().getString(
                StringResources.txt_get_login_verification_code)
            this.cancel()
        }

    }

    private val _isAgreement = MutableStateFlow(false)
    val isAgreement: StateFlow<Boolean> = _isAgreement.asStateFlow()

    fun setAgreement(agreement: Boolean) {
        _isAgreement.value = agreement
    }


    // 定义 isShowAgreementDialog 状态
private val _isShowAgreementDialog = MutableStateFlow(false)
    val isShowAgreementDialog: StateFlow<Boolean> = _isShowAgreementDialog.asStateFlow()

    // 定义 isGetVerification 状态
    private val _isGetVerification = MutableStateFlow(false)
    val isGetVerification: StateFlow<Boolean> = _isGetVerification.asStateFlow()

    // 定义 txtGetVerificationCode 状态

    private val _txtGetVerificationCode : MutableStateFlow<String> = MutableStateFlow<String>(
        AppConfigure.getContext().getString(StringResources.txt_get_login_verification_code))
    val txtGetVerificationCode: StateFlow<String> = _txtGetVerificationCode.asStateFlow()


    // 显示或隐藏协议对话框的函数
    fun showAgreementDialog(show: Boolean, getVerification: Boolean = false) {
        _isShowAgreementDialog.value = show
        _isGetVerification.value = getVerification
    }

    companion object {
        private const val TAG = "LoginViewModel"

        /**
         * _loginType starts at this value, 0.
         */
        private const val LOGIN_VERIFICATION_CODE = 0
        private const val LOGIN_PWD = 1
        private const val LOGIN_WX = 2
    }

}
