package com.beltenor.omnienjoy.screens

import android.app.Application
import android.provider.Settings
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.viewmodel.HelpAndFeedbackViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Help's log upload: the app's log files, zipped, reach file/upload, then the feedback is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpLogUploadTest {
    @Test
    fun zippedLogsReachTheBackend() {
        val backend = startBackend()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's device has no ANDROID_ID (which a device also answers from Settings.System,
        // where the app reads it); the upload names the device by it.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        Logger2.init(app, true, true, true)
        Logger2.i("HelpLogUploadTest", "a line for the log file")
        awaitMain { File(app.filesDir, "log").listFiles()?.any { it.length() > 0 } == true }
        val before = backend.logUploads()

        var result = ""
        HelpAndFeedbackViewModel().uploadLog(object : HelpAndFeedbackViewModel.OnLoadCallback {
            override fun onLoading() {}
            override fun onDone() { result = "done" }
            override fun onFail(serverError: Boolean) { result = "fail $serverError" }
        })
        awaitMain { result.isNotEmpty() }
        assertEquals("done", result)
        assertEquals(before + 1, backend.logUploads())
    }
}
