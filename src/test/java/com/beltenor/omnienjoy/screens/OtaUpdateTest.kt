package com.beltenor.omnienjoy.screens

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.accounts.startBackend
import com.beltenor.omnienjoy.viewmodel.MainViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import com.beltenor.omnienjoy.R
import java.io.File
import java.net.URL

/**
 * OTA from the main screen's model: a newer version on the backend is offered, downloaded whole
 * and handed to the installer; the installed version (296) is not offered.
 */
@RunWith(RobolectricTestRunner::class)
class OtaUpdateTest {
    @Test
    fun newerVersionIsDownloadedAndInstalledEqualIsNot() {
        val backend = startBackend()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val apk = ByteArray(300_000) { (it % 251).toByte() }

        backend.setLatestVersion(296, apk)
        val same = MainViewModel()
        same.updateVersion(activity, true)
        // Checked from the mine tab, an equal version says it is the newest.
        awaitMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.newest_version) }
        assertFalse(same.isShowDiscoverVersionDialog.value)

        backend.setLatestVersion(297, apk)
        val model = MainViewModel()
        model.updateVersion(activity, true)
        awaitMain { model.isShowDiscoverVersionDialog.value }
        assertEquals(297, model.currentVersionData.value!!.versionCode)

        model.onUpdateVersion()
        // What the system does: the network is up (the download is queued), the download
        // manager fetches the file to the requested place and reports it complete.
        val connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", connected))
        shadowOf(Looper.getMainLooper()).idle()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        val id = (0L..downloads.requestCount).first { downloads.getRequest(it) != null }
        val request = shadowOf(downloads.getRequest(id))
        File(request.destination.path!!).writeBytes(URL(request.uri.toString()).readBytes())
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()

        val install = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }
}
