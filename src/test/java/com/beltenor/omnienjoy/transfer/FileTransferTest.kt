package com.beltenor.omnienjoy.transfer

import android.app.Activity
import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cast.control2.CastingStateManager
import app.startup.ApplicationInitializer
import app.text.TransferManager
import com.beltenor.base.entity.FileDataEntity
import com.beltenor.base.service.BaseServer
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.accounts.awaitMain
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.ScreenDriver
import com.beltenor.omnienjoy.activity.MainActivity
import com.beltenor.omnienjoy.activity.ReceivedFileActivity
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice
import com.beltenor.omnienjoy.callBack.TransferFileCallBack
import com.beltenor.transferlib.FileTransferUtil
import com.beltenor.transferlib.entity.FileTransferProgress
import com.beltenor.transferlib.entity.FileTransferRequestInfo
import com.beltenor.transferlib.enums.TransferType
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubs.peer.PeerDevice
import stubs.peer.PeerFileTransfer

/**
 * Files to and from the peer stand-in over the transfer library stand-in, as the main service
 * (BaseServer) hosts it with TransferManager, and the history screen over the LitePal records.
 */
@RunWith(RobolectricTestRunner::class)
class FileTransferTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var peer: PeerFileTransfer

    private val recorder = object : TransferFileCallBack {
        override fun addTaskTransfer(info: FileTransferRequestInfo, isReceive: Boolean) { events += "task:$isReceive" }
        override fun onTransferDone(taskID: String, isReceive: Boolean) { events += "done:$isReceive" }
        override fun onTransferCancel(taskID: String, isReceive: Boolean) { events += "cancel:$isReceive" }
        override fun onTransferProgressChange(info: FileTransferProgress, isReceive: Boolean) { events += "progress:${info.progress}" }
        override fun onTransferError(taskID: String, isReceive: Boolean, error: String) { events += "error:$isReceive" }
        override fun onLocalCancel() { events += "localCancel" }
    }

    @Before
    fun setUp() {
        ApplicationInitializer.initialize(app)
        LitePal.deleteAll(FileDataEntity::class.java)
        // Fresh ports for each test's library; the service's start sets the receive folder right
        // before it starts the library on them.
        OMNIEnjoyCast.fileControlPort = 0
        OMNIEnjoyCast.fileDataPort = 0
        TransferManager.requestToken = ""
        Robolectric.buildService(BaseServer::class.java).create()
        awaitMain { TransferManager.requestToken.isNotEmpty() }
        TransferManager.instance.callback = recorder
        peer = PeerFileTransfer(File(app.cacheDir, "peer"))
    }

    @After
    fun tearDown() {
        peer.close()
        AndroidUtil.setIsForeground(true)
        FileTransferUtil.getInstance().unInit()
    }

    /** The all-files access that PermissionGroups.hasPermissions checks. */
    private fun allowAllFiles(allowed: Boolean) {
        ShadowEnvironment.addExternalDir("storage")
        val mode = if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    /** The texts a screen's Compose content shows. */
    private fun shownTexts(view: View): List<String> {
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        return if (view is ViewRootForTest) texts(view.semanticsOwner.unmergedRootSemanticsNode)
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { shownTexts((view as ViewGroup).getChildAt(it)) }
    }

    private fun randomFile(dir: File, name: String, size: Int) =
        File(dir.apply { mkdirs() }, name).apply { writeBytes(Random.nextBytes(size)) }

    /** Connected to the peer stand-in, whose file side is the transfer stand-in, on the main screen. */
    private fun connectedMainScreen(): Pair<PeerDevice, MainActivity> {
        val device = PeerDevice("PEER", DeviceType.DEV_TV.type)
        device.bizPorts[1] = peer.listen()
        OMNIEnjoyCast.INSTANCE.connectDevice(OMNIEnjoyDevice().apply { host = "127.0.0.1"; port = device.listen(); devType = device.devType })
        awaitMain { OMNIEnjoyCast.INSTANCE.currentDevice?.fileControlPort == device.bizPorts[1] }
        allowAllFiles(true) // checked before the progress shows
        return device to Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The home tab's send-file card opens the file manager (request 1009); the user picks the file. */
    private fun pick(main: MainActivity, file: File) {
        CastingStateManager.instance.sendFiles(2, main)
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(1009, pick.requestCode)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun pickedFileArrivesAtPeerWithProgressAndIsRecorded() {
        val (device, main) = connectedMainScreen()
        val file = randomFile(app.filesDir, "photo.jpg", 3 * 1024 * 1024 + 17)
        pick(main, file)

        val state = main.viewModel.fileProgressState
        awaitMain { state.value.progressState == 2 }
        assertEquals("photo.jpg" to 1f, state.value.fileName to state.value.progress)
        assertArrayEquals(file.readBytes(), peer.received.poll(5, TimeUnit.SECONDS)!!.readBytes())
        val sent = LitePal.where("isRev = ?", "0").find(FileDataEntity::class.java)
        assertEquals(listOf("photo.jpg" to file.path), sent.map { it.fileName to it.filePath })
        OMNIEnjoyCast.INSTANCE.disconnectDevice(OMNIEnjoyCast.INSTANCE.currentDevice)
        device.close()
    }

    @Test
    fun peerRefusingASendEndsItAndTheNextSendGoesThrough() {
        val (device, main) = connectedMainScreen()
        peer.accept = false
        pick(main, randomFile(app.filesDir, "doc.pdf", 1000))
        assertEquals("NO", peer.results.poll(5, TimeUnit.SECONDS))
        // The file bar ends telling the user, and nothing is recorded as sent.
        val state = main.viewModel.fileProgressState
        awaitMain { state.value.progressState == 3 }
        assertTrue(main.getString(R.string.txt_remote_cancel_send_file) in shownTexts(main.window.decorView))
        assertTrue(LitePal.where("isRev = ?", "0").find(FileDataEntity::class.java).isEmpty())

        peer.accept = true
        val file = randomFile(app.filesDir, "notes.txt", 2000)
        pick(main, file)
        assertArrayEquals(file.readBytes(), peer.received.poll(5, TimeUnit.SECONDS)!!.readBytes())
        awaitMain { state.value.progressState == 2 }
        OMNIEnjoyCast.INSTANCE.disconnectDevice(OMNIEnjoyCast.INSTANCE.currentDevice)
        device.close()
    }

    @Test
    fun cancellingASendMidwayEndsItCancelled() {
        peer.chunkDelayMs = 200
        val port = peer.listen()
        val file = randomFile(app.filesDir, "movie.mp4", 40 * 1024 * 1024)
        val taskId = FileTransferUtil.getInstance().RequestFileTransfer("127.0.0.1", port, 0, TransferType.File, arrayOf(file.path))
        awaitMain { events.any { it.startsWith("progress:") } }
        // What MainViewModel.cancelFile asks of the library.
        FileTransferUtil.getInstance().cancelFileTransfer(taskId)
        awaitMain { "cancel:false" in events }
        assertTrue(events.none { it.startsWith("done") } && peer.received.isEmpty())
    }

    @Test
    fun receivesFileFromPeerIntoDownloads() {
        allowAllFiles(true)
        val file = randomFile(File(app.cacheDir, "peer-out"), "clip.mp4", 2 * 1024 * 1024 + 5)
        Thread { peer.results.add(peer.send("127.0.0.1", OMNIEnjoyCast.fileControlPort, file)) }.start()

        awaitMain { "done:true" in events }
        assertEquals("END", peer.results.poll(5, TimeUnit.SECONDS))
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertArrayEquals(file.readBytes(), File(downloads, "clip.mp4").readBytes())
        val received = LitePal.where("isRev = ?", "1").find(FileDataEntity::class.java)
        assertEquals(listOf(File(downloads, "clip.mp4").path), received.map { it.filePath })
        // The history screen's received list shows it.
        val history = Robolectric.buildActivity(ReceivedFileActivity::class.java, Intent(app, ReceivedFileActivity::class.java).putExtra("type", 1)).setup().get()
        awaitMain { "clip.mp4" in shownTexts(history.window.decorView) }
    }

    @Test
    fun receivedFileNamedLikeOneInDownloadsKeepsBoth() {
        allowAllFiles(true)
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val existing = randomFile(downloads, "report.pdf", 300)
        val before = existing.readBytes()
        val file = randomFile(File(app.cacheDir, "peer-out"), "report.pdf", 500)
        Thread { peer.results.add(peer.send("127.0.0.1", OMNIEnjoyCast.fileControlPort, file)) }.start()

        awaitMain { "done:true" in events }
        assertEquals("END", peer.results.poll(5, TimeUnit.SECONDS))
        // The user's own file stays; the received one is stored under a numbered name and recorded so.
        assertArrayEquals(before, existing.readBytes())
        assertArrayEquals(file.readBytes(), File(downloads, "report(1).pdf").readBytes())
        val received = LitePal.where("isRev = ?", "1").find(FileDataEntity::class.java)
        assertEquals(listOf(File(downloads, "report(1).pdf").path), received.map { it.filePath })
    }

    @Test
    fun withoutFilePermissionInBackgroundTheRequestIsRefused() {
        allowAllFiles(false)
        AndroidUtil.setIsForeground(false)
        val file = randomFile(File(app.cacheDir, "peer-out"), "notes.txt", 100)
        Thread { peer.results.add(peer.send("127.0.0.1", OMNIEnjoyCast.fileControlPort, file)) }.start()
        awaitMain { peer.results.isNotEmpty() }
        assertEquals("NO", peer.results.poll())
        assertTrue(events.isEmpty())
        // The user learns of it from a notification.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals(app.getString(R.string.txt_current_no_rev_file_permission), notification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun historyListsReceivedFilesAndDeletesOne() {
        val dir = File(app.filesDir, "received")
        val kept = randomFile(dir, "a.png", 10)
        val deleted = randomFile(dir, "b.txt", 10)
        FileDataEntity(isRev = "1", fileName = "a.png", filePath = kept.path, dataTime = 1000).save()
        FileDataEntity(isRev = "1", fileName = "b.txt", filePath = deleted.path, dataTime = 2000).save()
        FileDataEntity(isRev = "1", fileName = "gone.txt", filePath = File(dir, "gone.txt").path, dataTime = 3000).save()
        FileDataEntity(isRev = "0", fileName = "sent.txt", filePath = kept.path, dataTime = 4000).save()

        val intent = Intent(app, ReceivedFileActivity::class.java).putExtra("type", 1)
        val screen = Robolectric.buildActivity(ReceivedFileActivity::class.java, intent).setup().get()
        val viewModel = screen.viewModel
        // Newest first; the record whose file is gone is dropped from the store.
        awaitMain { viewModel.fileList.value.map { it.fileName } == listOf("b.txt", "a.png") }
        assertEquals(2, LitePal.where("isRev = ?", "1").find(FileDataEntity::class.java).size)

        // Swipe-delete of the first row: its file and its record go.
        viewModel.onlyOneDelete(0)
        awaitMain { viewModel.fileList.value.map { it.fileName } == listOf("a.png") }
        assertFalse(deleted.exists())
        assertEquals(listOf("a.png"), LitePal.where("isRev = ?", "1").find(FileDataEntity::class.java).map { it.fileName })
    }

    @Test
    fun swipeDeleteAfterAFailedSaveDeletesOnlyThatRow() {
        val dir = File(app.filesDir, "received")
        val older = randomFile(dir, "c.txt", 10)
        val newer = randomFile(dir, "d.txt", 10)
        FileDataEntity(isRev = "1", fileName = "c.txt", filePath = older.path, dataTime = 1000).save()
        FileDataEntity(isRev = "1", fileName = "d.txt", filePath = newer.path, dataTime = 2000).save()
        val screen = Robolectric.buildActivity(ReceivedFileActivity::class.java, Intent(app, ReceivedFileActivity::class.java).putExtra("type", 1)).setup().get()
        val viewModel = screen.viewModel
        awaitMain { viewModel.fileList.value.map { it.fileName } == listOf("d.txt", "c.txt") }
        // Text files are not saved to the album: both stay in the list, still checked, out of edit mode.
        viewModel.setEdit(true)
        viewModel.setAllCheck(true)
        viewModel.onSaveAlbum()
        awaitMain { !viewModel.isEdit.value }

        // Swipe-delete of the first row deletes that row only.
        viewModel.onlyOneDelete(0)
        awaitMain { viewModel.fileList.value.map { it.fileName } == listOf("c.txt") }
        assertFalse(newer.exists())
        assertTrue(older.exists())
    }

    @Test
    fun rowSwipedOpenIsDeletedByItsDeleteKey() {
        val file = randomFile(File(app.filesDir, "received"), "c.png", 10)
        FileDataEntity(isRev = "1", fileName = "c.png", filePath = file.path, dataTime = 1000).save()
        val screen = Robolectric.buildActivity(ReceivedFileActivity::class.java, Intent(app, ReceivedFileActivity::class.java).putExtra("type", 1)).setup().get()
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        fun row(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "c.png" } == true) n else n.children.firstNotNullOfOrNull { row(it) }
        val compose = root(screen.window.decorView)!!
        awaitMain { "c.png" in ScreenDriver.texts() }

        // The user drags the row to the left: it opens on its delete key and takes the one open slot.
        val at = row(compose.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot.center
        val step = 15 * app.resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        for (i in 0..10) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            compose.view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16L, action, at.x - i * step, at.y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        awaitMain { screen.viewModel.currentSwipeItemId.value == file.path }

        // Its delete key deletes that file and its record, and frees the open slot.
        ScreenDriver.click(app.getString(R.string.txt_delete))
        awaitMain { screen.viewModel.fileList.value.isEmpty() }
        assertFalse(file.exists())
        assertTrue(LitePal.where("isRev = ?", "1").find(FileDataEntity::class.java).isEmpty())
        assertEquals("", screen.viewModel.currentSwipeItemId.value)
    }
}
