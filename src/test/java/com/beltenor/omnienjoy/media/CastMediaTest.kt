package com.beltenor.omnienjoy.media

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.provider.MediaStore
import android.view.Surface
import app.cast.control.ConnectManager
import app.startup.ApplicationInitializer
import com.beltenor.medialib.DecodecThread_TV
import com.beltenor.medialib.DecoderCallback
import com.beltenor.medialib.MP4MuxerManager
import com.beltenor.medialib.RecordEncoderCallback
import com.beltenor.medialib.ScreenCaptureActivity
import com.beltenor.medialib.ScreenRecordManager
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.ScreenDriver.runMain
import com.beltenor.omnienjoy.activity.PlayCastActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IDeviceConnectStateCallback
import com.beltenor.omnienjoy.base.callback.IOECastStateCallback
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.MirrorCastEntity
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.base.p2p.P2PDiscoverHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaCodec
import stubs.peer.PeerDevice
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Cast media between the app and the peer stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class CastMediaTest {
    private val cast get() = OMNIEnjoyCast.INSTANCE
    private val peer = PeerDevice("PEER", DeviceType.DEV_TV.type)
    @Volatile private var castStart: MirrorCastEntity? = null

    private fun connect() {
        P2PDiscoverHelper.getInstance().p2pManager = null
        ApplicationInitializer.initialize(RuntimeEnvironment.getApplication())
        cast.setDeviceConnectStateCallback(object : IDeviceConnectStateCallback {
            override fun onDeviceStartConnect(device: OMNIEnjoyDevice) {}
            override fun onDeviceConnecting(device: OMNIEnjoyDevice, progress: Int, connectType: Int) {}
            override fun onAuthResultNotify(code: Int, msg: String) {}
            override fun onToConnectHot(device: OMNIEnjoyDevice, connectType: Int, type: String) {}
            override fun onDeviceConnected(device: OMNIEnjoyDevice, reason: Int) = true
            override fun onDeviceConnectFail(errorCode: Int, msg: String) {}
            override fun onDeviceInfoChange(device: OMNIEnjoyDevice) {}
            override fun onDeviceDisconnect(device: OMNIEnjoyDevice?) {}
        })
        cast.setOECastStateStateCallback(object : IOECastStateCallback {
            override fun hasA2dpSink() = false
            override fun onCastStart(device: OMNIEnjoyDevice?, castEntity: MirrorCastEntity?) {
                castStart = castEntity
            }
            override fun onCastSuccess(device: OMNIEnjoyDevice?) {}
            override fun onOpenDrawOverlays(device: OMNIEnjoyDevice?) {}
            override fun onCastFila(device: OMNIEnjoyDevice?, failCode: Int, failMsg: String) {}
            override fun onScreenOn() {}
            override fun onScreenOff() {}
            override fun onScreenUnlock() {}
            override fun onScreenLock() {}
            override fun onScreenVisible(type: Int) {}
            override fun onVipExpires(remainDays: Int) {}
        })
        cast.connectDevice(OMNIEnjoyDevice().apply {
            host = "127.0.0.1"
            port = peer.listen()
            devType = DeviceType.DEV_TV.type
        })
        await { cast.currentDevice?.devId == "PEER" && peer.received.any { it.optInt("bizType", -1) == 0 } }
    }

    @After
    fun tearDown() {
        cast.disconnectDevice(cast.currentDevice)
        runMain(1000)
        peer.close()
    }

    @Test
    fun castsThePhoneScreenToThePeer() {
        connect()
        cast.startCast(cast.currentDevice!!)
        assertEquals(1, peer.await(3, 5000)!!.getJSONObject("payload").getInt("type"))
        // The peer's answer starts the capture: the MediaProjection consent screen opens.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        await { app.peekNextStartedActivity()?.component?.className == ScreenCaptureActivity::class.java.name }

        // Robolectric gives no projection, so the encoder's packets are handed on as it does.
        val packet = ByteArray(8) + byteArrayOf(0, 0, 0, 1, 0x65, 0x88.toByte(), 7)
        RecordEncoderCallback(ScreenRecordManager.getInstance(), 1280f, 720f).sendVideoMessage(packet)
        val sent = peer.media.poll(5, TimeUnit.SECONDS)!!
        assertEquals(51, sent[0].toInt())
        assertArrayEquals(packet, sent.copyOfRange(1, sent.size))

        // The peer stops the cast.
        peer.request(3, JSONObject(mapOf("type" to 0)))
        await { castStart?.type == 0 }
        assertFalse(ScreenRecordManager.getInstance().isScreenRecording.get())
    }

    @Test
    fun thePeersCastPlaysInPlayCastActivity() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
        connect()
        // The app's own listeners, as the main screen's view model reaches them at start.
        ConnectManager.instance
        peer.request(3, JSONObject(mapOf("type" to 1, "screenWidth" to 1280, "screenHeight" to 720, "videoCaptureMode" to 0)))
        val answer = peer.await(3, 5000)!!
        assertEquals(1, answer.getJSONObject("payload").getInt("type"))

        // The mirror start opens the player by itself, with the peer's size.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        await { app.peekNextStartedActivity()?.component?.className == PlayCastActivity::class.java.name }
        val intent = app.nextStartedActivity
        assertEquals(1280, intent.getIntExtra("screenWidth", 0))
        // The loading spinner animates for ever: frames only as the clock moves.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(PlayCastActivity::class.java, intent).setup().get()
        await { activity.viewModel.playView.value != null && activity.viewModel.loadingState.value }
        val view = activity.viewModel.playView.value!!
        // Robolectric's SurfaceView makes no surface: hand one to the view as surfaceCreated does.
        view.initDecoder(Surface(SurfaceTexture(0)))

        // An H.264 key frame of 1280x720 (SPS, PPS, then IDR) after the 8-byte timestamp.
        val sps = byteArrayOf(0x67, 0x42, 0x00, 0x1f, 0xda.toByte(), 0x01, 0x40, 0x16, 0xe4.toByte())
        val frame = ByteArray(8) + byteArrayOf(0, 0, 0, 1) + sps + byteArrayOf(0, 0, 0, 1, 0x68, 0xce.toByte(), 0x38, 0x80.toByte(), 0, 0, 0, 1, 0x65, 0x88.toByte(), 1, 2)
        peer.sendMedia(51, frame)
        await { view.video_width == 1280 && view.video_height == 720 && !activity.viewModel.loadingState.value }

        // Recording the received cast (muxed from its frames, after the record button's 3-2-1
        // countdown) and saving a screenshot reach the gallery.
        activity.viewModel.setCountdown(true)
        await { MP4MuxerManager.getInstance().recording }
        peer.sendMedia(51, frame)
        await { MP4MuxerManager.getInstance().muxer.started }
        activity.viewModel.onStopScreenRecord()
        activity.viewModel.onSaveImg(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        val inserts = shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements
        await { inserts.mapNotNull { it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) }.map { it.substringAfter('.') }.containsAll(listOf("mp4", "png")) }
        view.decodecThread.onDestroy()
        activity.finish()
    }

    @Test
    fun theSeekBarSetsThePeersBrightness() {
        connect()
        ShadowChoreographer.setPaused(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayCastActivity::class.java).putExtra("isSystem", true)
        val activity = Robolectric.buildActivity(PlayCastActivity::class.java, intent).setup().get()
        // The peer answers the brightness button with its value: the seek bar shows it.
        activity.viewModel.onBrightnessValue(40)
        runMain(300)
        // The user moves the seek bar to 70% and lets go (Slider's own set-progress action).
        ScreenDriver.setProgress(0, 0.7f)
        await { peer.received.any { it.optJSONObject("payload")?.optString("type") == "set_brightness_value" } }
        val set = peer.received.first { it.optJSONObject("payload")?.optString("type") == "set_brightness_value" }
        assertEquals(70, set.getJSONObject("payload").getInt("value"))
        assertFalse(activity.viewModel.isShowSeekBar.value)
        activity.finish()
    }

    fun aKeyFrameOfOddWidthIsDecoded() {
        val queue = LinkedBlockingQueue<ByteArray>()
        val inputs = LinkedBlockingQueue<ByteArray>()
        val decoder = startDecoder(queue, inputs)
        // A High-profile monochrome SPS cropped to 1279x720, then PPS and IDR, after the timestamp.
        val sps = byteArrayOf(0x67, 0x64, 0x00, 0x1f, 0xf3.toByte(), 0xa0.toByte(), 0x14, 0x01, 0x6f, 0xad.toByte())
        val key = keyFrame(sps)
        queue.add(ByteArray(8) + key)
        queue.add(ByteArray(8) + byteArrayOf(0, 0, 0, 1, 0x41, 0x9a.toByte(), 4, 5))
        try {
            assertArrayEquals(key, inputs.poll(5, TimeUnit.SECONDS))
            // The decoder goes on to the next frame instead of rebuilding itself for the key frame for ever.
            await { queue.isEmpty() }
        } finally {
            decoder.onDestroy()
        }
    }

    @Test
    fun aFrameLargerThanTheCodecBufferCostsNoInputBuffer() {
        val queue = LinkedBlockingQueue<ByteArray>()
        val inputs = LinkedBlockingQueue<ByteArray>()
        val decoder = startDecoder(queue, inputs)
        // A key frame of 1920x1080, the size the decoder starts with, so it goes to the codec as it is.
        val key = keyFrame(fullHdSps)
        val delta = byteArrayOf(0, 0, 0, 1, 0x41, 0x9a.toByte(), 4, 5)
        try {
            queue.add(ByteArray(8) + key)
            assertArrayEquals(key, inputs.poll(5, TimeUnit.SECONDS))
            // A frame larger than the codec's 4096-byte input buffer is dropped; the next one is decoded.
            queue.add(ByteArray(8) + byteArrayOf(0, 0, 0, 1, 0x41) + ByteArray(5000))
            queue.add(ByteArray(8) + delta)
            assertArrayEquals(delta, inputs.poll(5, TimeUnit.SECONDS))
        } finally {
            decoder.onDestroy()
        }
    }

    @Test
    fun theDecoderRendersItsOutputAndTakesFrameAfterFrame() {
        val queue = LinkedBlockingQueue<ByteArray>()
        val inputs = LinkedBlockingQueue<ByteArray>()
        val decoder = startDecoder(queue, inputs)
        val key = keyFrame(fullHdSps)
        val frames = listOf(key, byteArrayOf(0, 0, 0, 1, 0x41, 0x9a.toByte(), 4, 5), byteArrayOf(0, 0, 0, 1, 0x41, 0x9a.toByte(), 6, 7))
        try {
            // The codec takes each frame once the output of the one before it has been released.
            for (frame in frames) {
                queue.add(ByteArray(8) + frame)
                assertArrayEquals(frame, inputs.poll(5, TimeUnit.SECONDS))
            }
        } finally {
            decoder.onDestroy()
        }
    }

    /** An SPS of 1920x1080, the size the decoder starts with. */
    private val fullHdSps = byteArrayOf(0x67, 0x42, 0x00, 0x28, 0xf4.toByte(), 0x03, 0xc0.toByte(), 0x11, 0x3f, 0x2a)

    /** A key frame: the SPS, a PPS and an IDR slice, each after its start code. */
    private fun keyFrame(sps: ByteArray) = byteArrayOf(0, 0, 0, 1) + sps + byteArrayOf(0, 0, 0, 1, 0x68, 0xce.toByte(), 0x38, 0x80.toByte(), 0, 0, 0, 1, 0x65, 0x88.toByte(), 1, 2)

    /** A started DecodecThread_TV on its own queue, over an H.264 codec that copies each input it decodes to inputs. */
    private fun startDecoder(queue: LinkedBlockingQueue<ByteArray>, inputs: LinkedBlockingQueue<ByteArray>): DecodecThread_TV {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output ->
            inputs.add(ByteArray(input.remaining()).also { input.duplicate().get(it) })
            output.put(input)
        })
        val decoder = DecodecThread_TV(Surface(SurfaceTexture(0)), MediaFormat.MIMETYPE_VIDEO_AVC, queue, object : DecoderCallback() {
            override fun decoderCallback(type: Int, msg: Float, errFlag: Int) {}
            override fun decoderCallback(type: Int) {}
            override fun requestKey() {}
            override fun decoderSizeChage(videoWidth: Int, videoHeight: Int, format: MediaFormat?) {}
        })
        decoder.start()
        return decoder
    }

    private fun await(c: () -> Boolean) = assertTrue("timed out", ScreenDriver.await(10_000, c))
}
