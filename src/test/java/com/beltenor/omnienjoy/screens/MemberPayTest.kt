package com.beltenor.omnienjoy.screens

import app.analytics.AnalyticsHolder
import app.analytics.RequestCallback
import app.ui.callbacks.MemberActivityHandler
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.activity.MemberActivity
import com.beltenor.omnienjoy.viewModel.view.TextViewLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Buying membership on the member screen against the stand-in: WeChat is not installed here, so
 * WeChat Pay asks for it; Alipay's order ends unpaid and the screen shows the failed result.
 */
@RunWith(RobolectricTestRunner::class)
class MemberPayTest {
    @Test
    fun orderEndsUnpaid() {
        val backend = startBackend()
        backend.setSmsCode("135790")
        AnalyticsHolder.instance().loginphoneVerify(true, "13800000021", "135790", object : RequestCallback {
            override fun onSuccess(msg: String) {}
            override fun onError(message: String?) {}
        })
        awaitMain { AnalyticsHolder.session().isLoggedIn() }

        val controller = Robolectric.buildActivity(MemberActivity::class.java).setup()
        val screen = controller.get()
        val model = screen.getScreenConfig()
        awaitMain { model.memberType.value != null }
        // The stand-in's plans at their prices (in fen; the screen shows yuan).
        val texts = listOf("Monthly membership", "15", "Only ¥0.50 a day", "Yearly membership", "128", "Only ¥0.35 a day")
        awaitMain { ScreenDriver.texts().containsAll(texts) }
        // Entering the screen focuses the first plan, which picks it; tapping another picks that one.
        val plans = model.memberType.value!!.products
        awaitMain { model.checkItem.value == plans[0] }
        ScreenDriver.click(plans[1].memberTypeName)
        assertEquals(plans[1], model.checkItem.value)
        model.setAgree(true)
        model.pay(screen)
        assertTrue(model.isShowPayWindow.value)

        MemberActivityHandler(screen, 0).invoke("Wx")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(screen.getString(R.string.txt_please_install_wx_retry), ShadowToast.getTextOfLatestToast())

        MemberActivityHandler(screen, 0).invoke("Alipay")
        assertFalse(model.isShowPayWindow.value)
        // Coming back from the payment app resumes the screen, which asks for the order's result.
        awaitMain { controller.pause().resume(); model.isShowPayResultDialog.value }
        assertFalse(model.isPaySuccess.value)
        awaitMain { model.memberEntity.value != null }
        assertEquals(0, model.memberEntity.value!!.isMember)
    }

    @Test
    fun priceColoredWithoutBoldStaysRegular() {
        // The plan's price view (item_member_pay's tvPrice) colors a range, bold only when asked.
        val price = TextViewLine(RuntimeEnvironment.getApplication())
        price.text = "¥15 / month"
        price.setmTextLengthColorAndBold(0, 3, Color.RED, false)
        val text = price.text as Spanned
        assertEquals(1, text.getSpans(0, text.length, ForegroundColorSpan::class.java).size)
        assertEquals(0, text.getSpans(0, text.length, StyleSpan::class.java).size)
    }
}
