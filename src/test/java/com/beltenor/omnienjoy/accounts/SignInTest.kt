package com.beltenor.omnienjoy.accounts

import app.analytics.AnalyticsHolder
import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignInTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = startBackend()
        backend.setSmsCode("246810")
    }

    @Test
    fun signInWithSmsCode() {
        val model = LoginViewModel()
        model.setPhoneCode("13800000001")
        model.getVerificationCode()
        awaitMain { !model.loadingState.value }
        model.setVerificationCode("246810")
        model.onLogin()
        awaitMain { model.isLogin.value }
        assertTrue(AnalyticsHolder.session().isLoggedIn())
        assertEquals("13800000001", AnalyticsHolder.session().currentUser()!!.phone)
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val model = LoginViewModel()
        model.setPhoneCode("13800000002")
        model.setVerificationCode("111111")
        model.onLogin()
        awaitMain { !model.loadingState.value }
        assertFalse(model.isLogin.value)
        assertFalse(AnalyticsHolder.session().isLoggedIn())
        assertEquals(AppConfigure.getContext().getString(R.string.txt_login_code_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signInWithPassword() {
        backend.addAccount("13800000003", com.beltenor.common.Common.getMD5Str("abc123"))
        val model = LoginViewModel()
        model.setVerificationCodeLogin(false)
        model.setPhoneCode("13800000003")
        model.setVerificationCode("abc123")
        model.onLogin()
        awaitMain { model.isLogin.value }
        assertTrue(AnalyticsHolder.session().isLoggedIn())
    }
}
