package com.beltenor.omnienjoy.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaRecorder
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import com.beltenor.common.AppConfigure
import com.beltenor.medialib.ScreenCaptureActivity
import com.beltenor.medialib.ScreenRecordMP4Service
import com.beltenor.medialib.ScreenRecordMP4Service_sys
import com.beltenor.medialib.ScreenRecordManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.lang.reflect.Proxy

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

    @Test
    fun rotationKeepsTheRunningRecordingInItsFile() {
        val app = RuntimeEnvironment.getApplication()
        AppConfigure.configure(app)
        ScreenRecordManager.sInstance = null
        // The consent result as the system hands it over: the granted projection's binder.
        val type = Class.forName("android.media.projection.IMediaProjection")
        lateinit var binder: Binder
        val projection = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "asBinder" -> binder
                "isValid" -> true
                "equals" -> proxy === args!![0]
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "projection"
                else -> null
            }
        } as IInterface
        binder = object : Binder() {
            override fun queryLocalInterface(descriptor: String) = projection
        }
        val consent = Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) })
        val file = File(app.cacheDir, "record.mp4").path
        val start = Intent(app, ScreenRecordMP4Service::class.java)
            .putExtra("resultCode", Activity.RESULT_OK).putExtra("resultData", consent).putExtra("filePath", file)
        val controller = Robolectric.buildService(ScreenRecordMP4Service::class.java, start).create()
        val service = controller.get()
        val recorder = CountingRecorder(app)
        service.mMediaRecorder = recorder
        controller.startCommand(0, 1)
        // Turning the phone keeps the recording going into the file: a reset would start it anew.
        rotate(recorder, service::onConfigurationChanged)
        controller.destroy()
    }

    @Test
    fun systemRecordingGoesOnThroughRotation() {
        val app = RuntimeEnvironment.getApplication()
        AppConfigure.configure(app)
        ScreenRecordManager.sInstance = null
        val file = File(app.cacheDir, "record.mp4").path
        val start = Intent(app, ScreenRecordMP4Service_sys::class.java).putExtra("filePath", file)
        val controller = Robolectric.buildService(ScreenRecordMP4Service_sys::class.java, start).create()
        val service = controller.get()
        val recorder = CountingRecorder(app)
        service.mMediaRecorder = recorder
        controller.startCommand(0, 1)
        // The system service likewise goes on recording through a turn of the phone.
        rotate(recorder, service::onConfigurationChanged)
        controller.destroy()
    }

    /** A recorder that counts its resets: each one starts the file anew. */
    private class CountingRecorder(context: Context) : MediaRecorder(context) {
        var resets = 0
        override fun reset() {
            resets++
            super.reset()
        }
    }

    /** Turns the phone while the recorder records, and checks that it goes on without a reset. */
    private fun rotate(recorder: CountingRecorder, onConfigurationChanged: (Configuration) -> Unit) {
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).state)
        val recorded = recorder.resets
        RuntimeEnvironment.setQualifiers("+land")
        onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
        assertEquals(recorded, recorder.resets)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).state)
    }
}
