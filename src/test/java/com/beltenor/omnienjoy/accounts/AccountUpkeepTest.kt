package com.beltenor.omnienjoy.accounts

import app.analytics.AnalyticsHolder
import app.analytics.RequestCallback
import com.beltenor.common.AppConfigure
import com.beltenor.common.Common
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.activity.CropActivity
import com.beltenor.omnienjoy.activity.RegisterAccountActivity
import com.beltenor.omnienjoy.activity.MyDeviceManagerActivity
import com.beltenor.omnienjoy.viewmodel.AccountSafetyViewModel
import com.beltenor.omnienjoy.viewmodel.PersonalInfoViewModel
import com.beltenor.omnienjoy.viewmodel.RegisterAccountViewModel
import com.beltenor.omnienjoy.viewmodel.RetrievePasswordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.graphics.Bitmap
import java.io.File
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountUpkeepTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = startBackend()
        backend.setSmsCode("112233")
    }

    private fun signIn(phone: String) {
        var done = false
        AnalyticsHolder.instance().loginphoneVerify(true, phone, "112233", object : RequestCallback {
            override fun onSuccess(msg: String) { done = true }
            override fun onError(message: String?) = error("sign-in refused: $message")
        })
        awaitMain { done }
    }

    @Test
    fun registerAccount() {
        // The register screen's phone field keeps the digits, at most 11.
        val controller = Robolectric.buildActivity(RegisterAccountActivity::class.java).setup()
        val screen = controller.get()
        ScreenDriver.setText(0, "139-0000-0001 9")
        val model = screen.getScreenConfig()
        assertEquals("13900000001", model.phoneCode.value)
        model.requestVerificationCode()
        model.setVerificationCode("112233")
        model.setPassword("abc123")
        model.setConfirmPassword("abc123")
        model.submitRegister()
        awaitMain { model.registerState.value == RegisterAccountViewModel.SUCCESS }
        assertTrue(backend.hasAccount("13900000001"))
        // Closed, and its last frames run, so Compose's frame clock is free for the next test.
        controller.pause().stop().destroy()
        ScreenDriver.runMain(200)
    }

    @Test
    fun malformedPhoneIsRefusedBeforeAnyRequest() {
        val model = RegisterAccountViewModel()
        model.setPhoneCode("12345")
        model.requestVerificationCode()
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(AppConfigure.getContext().getString(R.string.txt_input_phone_num_error), ShadowToast.getTextOfLatestToast())
        assertEquals(null, model.countDownSeconds.value)
    }

    @Test
    fun retrieveAndResetPassword() {
        backend.addAccount("13900000002", Common.getMD5Str("old111"))
        val model = RetrievePasswordViewModel()
        model.setPhoneCode("13900000002")
        model.setVerificationCode("112233")
        var verified: Boolean? = null
        model.submitVerificationCode { verified = it }
        awaitMain { verified != null }
        assertTrue(verified!!)
        model.setPassword("new222")
        model.setConfirmPassword("new222")
        var reset: Boolean? = null
        model.submitResetPassword { reset = it }
        awaitMain { reset != null }
        assertTrue(reset!!)
    }

    @Test
    fun updatePassword() {
        backend.addAccount("13900000003", Common.getMD5Str("old111"))
        signIn("13900000003")
        val model = RegisterAccountViewModel()
        model.setPhoneCode("13900000003")
        model.setOldPassword("old111")
        model.setPassword("new333")
        model.setConfirmPassword("new333")
        model.confirmModification()
        awaitMain { model.registerState.value == RegisterAccountViewModel.SUCCESS }
    }

    @Test
    fun personalInfoAliasAndLogout() {
        signIn("13900000004")
        val model = PersonalInfoViewModel()
        awaitMain { model.memberEntity.value != null }
        assertEquals("139****0004", model.account.value)
        model.setAlias("Neo")
        awaitMain { AnalyticsHolder.instance().memberInfo.value?.alias == "Neo" }
        model.logout()
        awaitMain { model.isLogout.value }
        assertFalse(AnalyticsHolder.session().isLoggedIn())
    }

    @Test
    fun headPictureIsCroppedOnAScreenNarrowerThanTheCropBox() {
        val picture = File(AppConfigure.getContext().cacheDir, "head.png")
        picture.outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(AppConfigure.getContext(), CropActivity::class.java).putExtra("image_path", picture.path)
        val screen = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        // The screen is 320 px wide, narrower than the 860 px crop box.
        ScreenDriver.click(screen.getString(R.string.txt_choose))
        awaitMain { screen.isFinishing }
        assertEquals(1010, shadowOf(screen).resultCode)
    }

    @Test
    fun listAndLogOutDevices() {
        signIn("13900000005")
        val screen = Robolectric.buildActivity(MyDeviceManagerActivity::class.java).setup().get()
        val model = screen.getScreenConfig()
        awaitMain { model.myDevice.value.size == 1 }
        // The row's log-out asks first; the dialog's log-out button (under its title) ends the session.
        ScreenDriver.click(screen.getString(R.string.txt_log_out))
        ScreenDriver.click(screen.getString(R.string.txt_log_out), 1)
        awaitMain { model.myDevice.value.isEmpty() }
    }

    @Test
    fun cancelAccount() {
        signIn("13900000006")
        AccountSafetyViewModel().accountLogout()
        assertFalse(AnalyticsHolder.session().isLoggedIn())
        awaitMain { !backend.hasAccount("13900000006") }
    }
}
