package com.beltenor.omnienjoy.accounts

import android.app.Application
import app.analytics.AnalyticsHolder
import com.beltenor.common.AppConfigure
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.base.utils.HttpUtils
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/**
 * Starts the backend stand-in and sets up what the application does for the account layer, signed
 * out.
 */
fun startBackend(): BackendStandIn {
    val backend = BackendStandIn.start()
    val app = RuntimeEnvironment.getApplication() as Application
    AppConfigure.configure(app)
    PreferenceUtils.init("OMUIEnjoy")
    HttpUtils.getInstance().init(false)
    AnalyticsHolder.instance().logout()
    return backend
}

/**
 * Runs the main looper until the condition holds (the HTTP answers arrive on other threads).
 */
fun awaitMain(condition: () -> Boolean) = check(ScreenDriver.await(10_000, condition)) { "timed out" }
