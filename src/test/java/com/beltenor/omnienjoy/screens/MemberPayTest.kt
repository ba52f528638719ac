package com.beltenor.omnienjoy.screens

import android.app.Application
import app.analytics.AnalyticsHolder
import app.analytics.RequestCallback
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.viewmodel.MemberViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Buying membership (Alipay, no payment app here) against the stand-in ends unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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

        val model = MemberViewModel()
        awaitMain { model.memberType.value != null }
        model.setCheckedItem(model.memberType.value!!.products[0])
        model.createOrder("Ali")
        // The screen's onResume after the payment app asks for the order's result; it is asked
        // only once the payment was handed over.
        awaitMain { model.onQueryOrderPayResult(); model.isShowPayResultDialog.value }
        assertFalse(model.isPaySuccess.value)
        awaitMain { model.memberEntity.value != null }
        assertEquals(0, model.memberEntity.value!!.isMember)
        assertTrue(AnalyticsHolder.session().isLoggedIn())
    }
}
