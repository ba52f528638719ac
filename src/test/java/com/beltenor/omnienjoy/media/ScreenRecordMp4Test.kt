package com.beltenor.omnienjoy.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.projection.MediaProjectionManager
import com.beltenor.common.AppConfigure
import com.beltenor.medialib.ScreenCaptureActivity
import com.beltenor.medialib.ScreenRecordMP4Service
import com.beltenor.medialib.ScreenRecordManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Recording the phone screen to an MP4 file: consent, then the MP4 service with the file path. */
@RunWith(RobolectricTestRunner::class)
class ScreenRecordMp4Test {
    @Test
    fun consentStartsTheMp4ServiceWithTheFile() {
        val app = RuntimeEnvironment.getApplication()
        AppConfigure.configure(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        // The system's consent screen, as a device has it.
        val consent = app.getSystemService(MediaProjectionManager::class.java)!!.createScreenCaptureIntent()
        shadowOf(app.packageManager).addActivityIfNotPresent(consent.component!!)

        val file = File(app.cacheDir, "record.mp4").path
        val manager = ScreenRecordManager.getInstance()
        manager.setFilePath(file)
        manager.start(ScreenRecordManager.EncoderEnum.ENCODER_MP4.ordinal, 1920, 30, 1, true)
        val capture = shadowOf(app).nextStartedActivity
        assertEquals(ScreenCaptureActivity::class.java.name, capture.component!!.className)

        val activity = Robolectric.buildActivity(ScreenCaptureActivity::class.java, capture).setup().get()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(consent.component, asked.intent.component)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent())

        val service = shadowOf(app).nextStartedService
        assertEquals(ScreenRecordMP4Service::class.java.name, service.component!!.className)
        assertEquals(file, service.getStringExtra("filePath"))
        // Robolectric hands out no MediaProjection, so the service can only try and stop itself.
        Robolectric.buildService(ScreenRecordMP4Service::class.java, service).create().startCommand(0, 1)
    }
}
