package com.beltenor.omnienjoy.accounts

import android.app.Application
import android.os.Looper
import app.analytics.AnalyticsHolder
import com.beltenor.common.AppConfigure
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.utils.HttpUtils
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.robolectric.Shadows.shadowOf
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
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
