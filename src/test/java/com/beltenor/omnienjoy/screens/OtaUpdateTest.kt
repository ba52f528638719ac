package com.beltenor.omnienjoy.screens

import android.app.Activity
import android.net.Uri
import app.ota.UpdateListener
import app.ota.UpdateManager
import com.beltenor.igrsota.entity.CheckParams
import com.beltenor.igrsota.entity.VersionData
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** OTA check: a newer version on the backend is offered, the installed one (296) is not. */
@RunWith(RobolectricTestRunner::class)
class OtaUpdateTest {
    class Recorder : UpdateListener {
        var offered: VersionData? = null
        var status = -1
        override fun discoerVersion(versionData: VersionData) { offered = versionData }
        override fun downloadComplete(uri: Uri, flag: Boolean) {}
        override fun downloadProgress(downloaded: Int, total: Int) {}
        override fun versionCallback(status: Int) { this.status = status }
    }

    @Test
    fun newerVersionIsOfferedEqualIsNot() {
        val backend = startBackend()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        backend.setLatestVersion(297, ByteArray(1000) { it.toByte() })
        val newer = Recorder()
        UpdateManager(activity, "{}", CheckParams(), false, newer)
        awaitMain { newer.offered != null || newer.status >= 0 }
        assertEquals(297, newer.offered!!.versionCode)

        backend.setLatestVersion(296, ByteArray(0))
        val same = Recorder()
        UpdateManager(activity, "{}", CheckParams(), false, same)
        awaitMain { same.offered != null || same.status >= 0 }
        assertEquals(0, same.status)
        assertEquals(null, same.offered)
    }
}
