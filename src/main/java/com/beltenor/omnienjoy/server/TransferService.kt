/*
 * Runs a bound Android service that hosts the file-transfer engine: on creation it picks two free
 * local ports, stores them in SDKEngine and initializes the FileTransferUtil singleton with itself
 * as the event listener. Engine callbacks are wrapped in Messages and posted to ServerHandler on
 * the main looper, which calls back into the service through a weak reference. There, incoming
 * requests are accepted at once into the public Downloads folder, and state changes drive a wait
 * timer, LitePal records of received files and the callback held by TransferManageUtil. One shared
 * isReceiver flag, set by whichever side last started a task, is passed along with every callback.
 * A broadcast receiver tracks whether the app is in the foreground, so a notification is raised
 * for requests received in the background and cleared when the app comes back.
 */
package com.beltenor.omnienjoy.server

import android.app.KeyguardManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.text.TextUtils

import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.FileDataEntity
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.callBack.TransferFileCallBack
import com.beltenor.omnienjoy.utils.NotificationUtil
import com.beltenor.omnienjoy.utils.TransferManageUtil
import com.beltenor.transferlib.FileTransferEventListener
import com.beltenor.transferlib.FileTransferUtil
import com.beltenor.transferlib.entity.FileTransferError
import com.beltenor.transferlib.entity.FileTransferProgress
import com.beltenor.transferlib.entity.FileTransferRequestInfo
import com.beltenor.transferlib.entity.FileTransferState
import com.beltenor.transferlib.entity.FileTransferTask
import com.beltenor.transferlib.entity.LineMsgInfo
import com.beltenor.transferlib.enums.CoverStrategy
import com.beltenor.transferlib.enums.FileState
import com.beltenor.transferlib.enums.ResponseType
import com.beltenor.transferlib.enums.TaskState

import java.lang.ref.WeakReference
import java.net.ServerSocket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.litepal.LitePal

/**
 * Acts as both the service and the engine's listener; onBind hands clients the TransferBinder so
 * they can reach this instance directly and call cancelTransferFile, stopAll or onStop.
 */
class TransferService : Service(), FileTransferEventListener {

    /**
     * Created with the service and never replaced; its pending messages are removed in onDestroy.
     */
    private val handler = ServerHandler(this)
    /**
     * runnableWait, handlerWait and count together form the wait timer: both references non-null
     * means a timer is running, and count holds the ticks since it started.
     */
    private var runnableWait: Runnable? = null
    private var handlerWait: Handler? = null
    private var count = 0
    /**
     * Set to the current epoch milliseconds on each state change and reset to empty at the end of
     * saveFileToDatabase.
     */
    private var startTime = ""
    /**
     * Last task fetched from the engine in transferTaskStateChange; saveFileToDatabase reads its
     * file list, so a save only sees the task of the most recent state change.
     */
    private var transferTask: FileTransferTask? = null

    /**
     * True after addTransferTask accepts an incoming request, false after a CheckLocalFileInfo
     * state or sendFile; it is one flag for the whole service, not one per task.
     */
    private var isReceiver = false

    /**
     * Holds the last incoming request handed over by ServerHandler.
     */
    private var fileTransferRequestInfo: FileTransferRequestInfo? = null
    private val myTransferBinder = TransferBinder()

    /**
     * Starts as true until a switch broadcast says otherwise; addTransferTask reads it to decide
     * whether to raise the receiving notification.
     */
    var isForeground = true
        private set
    /**
     * Screen on, screen off and unlock actions are only logged; only the app switch action changes
     * state.
     */
    private val screenBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        val ACTION_SWITCH_APP = "com.beltenor.omnienjoy.foreground"
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_SCREEN_OFF == action) {
                L.i(TAG, "->broadcastReceiver->ACTION_SCREEN_OFF")
            } else if (Intent.ACTION_SCREEN_ON == action) {
                L.i(TAG, "->broadcastReceiver->ACTION_SCREEN_ON")
            } else if (Intent.ACTION_USER_PRESENT == action) {
                L.i(TAG, "->broadcastReceiver->ACTION_USER_PRESENT")
            } else if (ACTION_SWITCH_APP == action) {
                // The extra defaults to false, so a switch broadcast without it counts as going to
                // the background.
                this@TransferService.isForeground =
                    intent.getBooleanExtra("isForeground", false)
                L.e(TAG, "onSwitchApp=" + this@TransferService.isForeground)
                this@TransferService.isForeground = this@TransferService.isForeground
                // Returning to the foreground clears the pending flag and stops the notification,
                // but only when addTransferTask set that flag while in the background.
                if (this@TransferService.isForeground) {
                    if (hasTransferTask) {
                        hasTransferTask = false
                        NotificationUtil.setStop(this@TransferService)
                    }
                }
            }
        }
    }

    /**
     * Lets a bound client stop the service; the engine cleanup then happens in onDestroy.
     */
    fun onStop() {
        stopSelf()
    }

    /**
     * Filled with the engine singleton in onCreate; before that it is null and every safe call on
     * it does nothing.
     */
    var fileTransferUtil: FileTransferUtil? = null

    override fun onCreate() {
        super.onCreate()
        L.i(TAG, "TransferService->onCreate s")
        // Incoming files go to the public Downloads folder; addTransferTask passes this path when
        // accepting a request.
        savePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        fileTransferUtil = FileTransferUtil.getInstance()
        // The launched coroutine belongs to GlobalScope, not to runBlocking, so runBlocking
        // returns as soon as it is started; the receiver below is registered before the ports are
        // chosen, and the engine init runs later on the main thread.
        runBlocking {
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    // 取两个空闲端口作为文件控制端口和数据端口
                    try {
                        // Binding to port 0 lets the system pick a free port; the socket is closed
                        // right away so only the number is kept for the engine. If any step
                        // throws, SDKEngine keeps whatever ports it held before.
                        val controlSocket = ServerSocket(0)
                        val localControlPort = controlSocket.localPort
                        controlSocket.close()
                        val dataSocket = ServerSocket(0)
                        val localDataPort = dataSocket.localPort
                        dataSocket.close()
                        SDKEngine.fileControlPort = localControlPort
                        SDKEngine.fileDataPort = localDataPort
                    } catch (e: Exception) {
                    }
                }
                L.i(
                    TAG,
                    "onCreate->android fileControlPort ${SDKEngine.fileControlPort}\n fileDataPort ${SDKEngine.fileDataPort}"
                )
                // Runs back on the main dispatcher after the IO block finishes, so it reads the
                // ports just stored; it passes a 1 MiB buffer, the device ID and name, and this
                // service as listener.
                val isInit = fileTransferUtil?.init(
                    SDKEngine.fileControlPort,
                    SDKEngine.fileDataPort,
                    bufferSize,
                    AppConfigure.getAndroidID(),
                    AppConfigure.getBtName(),
                    this@TransferService
                )
                L.i(TAG, "isInit=$isInit")
            }
        }
        registerNetworkConnectChangeReceiver()
        L.i(
            TAG,
            "onCreate->android ID ${AppConfigure.getAndroidID()}\n deviceName ${AppConfigure.getBtName()}"
        )
    }

    /**
     * Registers screenBroadcastReceiver for the three screen actions and the app switch action;
     * the matching unregister is in onDestroy.
     */
    private fun registerNetworkConnectChangeReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        intentFilter.addAction("com.beltenor.omnienjoy.foreground")
        // On Android 14 and later a receiver for non-system broadcasts must state whether it is
        // exported; this one is exported so the custom switch action can be delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(screenBroadcastReceiver, intentFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(screenBroadcastReceiver, intentFilter)
        }
    }


    /**
     * Every bind returns the same binder instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return myTransferBinder
    }


    /**
     * Empty task IDs are ignored; any other ID is passed to the engine singleton's cancel call.
     */
    fun cancelTransferFile(taskId: String) {
        L.e(TAG, "cancelTransferFile 0000 taskId=$taskId")
        if (!TextUtils.isEmpty(taskId)) {
            L.e(TAG, "cancelTransferFile 1111taskId=$taskId")
            val fileTransferUtil = FileTransferUtil.getInstance()
            fileTransferUtil.cancelFileTransfer(taskId)
        }
    }

    /**
     * 文件传输相关回调
     */
    override fun taskStateChangeEvent(transferState: FileTransferState?) {
        // Each non-null listener event is wrapped in a Message with its own what code and posted
        // to handler, which processes it on the main looper in arrival order.
        L.e(TAG, "taskStateChangeEvent==>$transferState")
        if (transferState == null) return

        try {
            // Only this event path catches exceptions from posting.
            handler.sendMessage(handler.obtainMessage(TRANSFER_STATE_CHANGE, transferState))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun transferRequestEvent(requestInfo: FileTransferRequestInfo?) {
        if (requestInfo == null) return
        L.e(TAG, "transferRequestEvent==>$requestInfo")
        handler.sendMessage(handler.obtainMessage(TRANSFER_REQUEST_EVENT, requestInfo))
    }

    override fun progressChangeEvent(progress: FileTransferProgress?) {
        if (progress == null) return
        L.e(TAG, "progressChangeEvent==>$progress")
        val message = handler.obtainMessage(TRANSFER_PROGRESS_CHANGE, progress) //父类的obtainMessage
        handler.sendMessage(message)
    }

    override fun taskErrorEvent(error: FileTransferError?) {
        if (error == null) return
        L.e(TAG, "taskErrorEvent==>$error")
        handler.sendMessage(handler.obtainMessage(TRANSFER_ERROR, error))
    }

    override fun lineMsgInfoEvent(lineMsgInfo: LineMsgInfo?) {
        // Line messages are only logged; nothing is posted to the handler.
        L.e(TAG, "lineMsgInfoEvent lineMsgInfo=" + lineMsgInfo?.msg + "}")
    }

    /**
     * Engine stop and un-init run on a new thread so onDestroy does not wait on them, while the
     * receiver and all queued handler messages are removed right away, so events still queued are
     * dropped.
     */
    override fun onDestroy() {
        L.i(TAG, "TransferService->onDestroy s")
        stopForeground(true)
        Thread { runDestroyCleanup() }.start()
        unregisterReceiver(screenBroadcastReceiver)
        handler.removeCallbacksAndMessages(null)
        L.e(TAG, "TransferService->onDestroy e")
        super.onDestroy()
    }

    override fun logger(level: Int, msg: String) {
        // Engine log output always goes to L at error level, whatever level the engine gives.
        L.e(TAG, "transferlib logger level=$level ，msg=$msg ")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service if its process is killed; the
        // intent is not read.
        return START_STICKY
    }

    /**
     * Stops all engine tasks but leaves the engine initialized; exceptions are swallowed. It runs
     * on the worker thread started by stopAll.
     */
    private fun runStopAll() {
        try {
            val stopResult = fileTransferUtil?.stopAll()
            L.i(TAG, "TransferService->onDestroy stopResult=$stopResult")
        } catch (e: Exception) {
        }
    }

    /**
     * Does the same stop as runStopAll and then unInit; if the stop throws, unInit is skipped.
     */
    private fun runDestroyCleanup() {
        try {
            val stopResult = fileTransferUtil?.stopAll()
            L.i(TAG, "TransferService->onDestroy stopResult=$stopResult")
            val unInit = fileTransferUtil?.unInit()
            L.i(TAG, "TransferService->onDestroy unInit=$unInit")
        } catch (e: Exception) {
        }
    }

    /**
     * Local binder: a client in the same process casts the IBinder from onBind and reads service
     * to call methods directly.
     */
    inner class TransferBinder : Binder() {
        val service: TransferService
            get() = this@TransferService
    }

    /**
     * Returns at once; the stop itself runs on a new thread.
     */
    fun stopAll() {
        Thread { runStopAll() }.start()
    }


    /**
     * Records received files in LitePal as FileDataEntity rows with isRev "1", matched by
     * filePath. With transferDone true every file of the task is stored; otherwise only files
     * whose stat equals the ordinal of FileState.f_TransferDone, so a cancelled or failed task
     * keeps what finished. When isReceiver is false nothing is written. taskId is not read; the
     * files come from transferTask.
     */
    private fun saveFileToDatabase(transferDone: Boolean, taskId: String) {
        val f = transferTask?.requestInfo
        val fileList = f?.fileList
        // Requires transferTask to hold a file list; a null list throws here before any row is
        // written.
        val size = fileList!!.size

        for (i in 0 until size) {
            val file = fileList[i]
            val name = file.name
            val path = file.path
            val stat = file.stat
            val fTransferDone = FileState.f_TransferDone.ordinal
            L.i("sendFile-----name=$name-----path:$path------file.stat=$stat---f_TransferDone=$fTransferDone")
            if (transferDone) {

                if (isReceiver) {
                    // The stored name is name and extensionName joined as given, with no separator
                    // added.
                    val createFileEntity = file.name + file.extensionName
                    val fileEntity =
                        FileDataEntity(
                            "1",
                            createFileEntity,
                            file.path
                        ) //isRev 1 已接收

                    try {
                        // A lookup for an existing row with the same path and isRev chooses
                        // between saveOrUpdate and save, so receiving a file again to the same
                        // path updates its row instead of adding a second one.
                        var isHas = false//标识数据库中是否已保存
                        for (obj in LitePal.where(
                            "filePath = ? and isRev = ?",
                            file.path,
                            "1"
                        ).find(
                            FileDataEntity::class.java
                        )) {
                            L.e("sendFile CheckFile=$obj")
                            isHas = true
                        }
                        if (isHas) {
                            L.e("sendFile CheckFile 1 isHas=$isHas")
                            fileEntity.saveOrUpdate(
                                "filePath = ? and isRev = ?",
                                file.path,
                                "1"
                            )
                        } else {
                            L.e("sendFile CheckFile 2 isHas=$isHas")
                            fileEntity.save()
                        }
                    } catch (e: Exception) {
                        L.e(TAG, "e.message=" + e.message)
                    }
                }
            } else {
                // For partial results only files the engine marked done are written, and
                // saveOrUpdate alone covers both new and existing rows.
                if (stat == FileState.f_TransferDone.ordinal) {
                    if (isReceiver) {
                        val createFileEntity = file.name + file.extensionName
                        val fileEntity =
                            FileDataEntity(
                                "1",
                                createFileEntity,
                                file.path
                            ) //isRev 1 已接收
                        try {
                            fileEntity.saveOrUpdate(
                                "filePath = ? and isRev = ?",
                                file.path,
                                "1"
                            )
                        } catch (e: Exception) {
                            L.e(TAG, "e.message=" + e.message)
                        }

                    }
                }
            }
        }
        // startTime goes back to empty after each save, whatever was written.
        startTime = ""
    }

    /**
     * Starts a main-looper tick every timeInterval ms unless a timer already runs. Each tick only
     * adds one to count and reposts; when a tick finds count at 60 it closes the timer. With the
     * 1000 ms used here, ticks at 1 s to 60 s raise count to 60 and the tick at 61 s stops it,
     * unless closeRefreshTimer runs first. taskId is only logged.
     */
    private fun startWaitRefreshTimer(timeInterval: Long, taskId: String) {
        L.e(TAG, "startWaitRefreshTimer into count=$count" + "   ,,,taskId=" + taskId)
        if (handlerWait != null && runnableWait != null) return
        val period = timeInterval
        // Handler() binds to the calling thread's looper; the callers here run on the main thread
        // via ServerHandler.
        val handler = Handler()
        handlerWait = handler
        val runnable: Runnable = object : Runnable {
            override fun run() {
                //定义超时
                if (count >= 60) {
                    closeRefreshTimer()
                    return
                }
                count++
                handler.postDelayed(this, period)
            }
        }
        runnableWait = runnable
        handler.postDelayed(runnable, period)
    }

    /**
     * Cancels the pending tick and resets count and both references so a later start begins
     * afresh; does nothing when no timer is running.
     */
    private fun closeRefreshTimer() {
        if (handlerWait != null && runnableWait != null && runnableWait != null) {
            count = 0
            handlerWait?.removeCallbacks(runnableWait!!)
            runnableWait = null
            handlerWait = null
        }
    }

    /**
     * Progress goes to the callback held by TransferManageUtil, together with the current
     * isReceiver; with no callback registered it is dropped.
     */
    private fun transferProgressChange(progress: FileTransferProgress) {
        L.i(TAG, "transferProgressChange--3333333333->$progress")
        var transferFileCallBack: TransferFileCallBack? = null
        if (TransferManageUtil.instance.getTransferFileCallBack()?.also {
                transferFileCallBack = it
            } != null) {
            L.i(TAG, "transferProgressChange--44444444->")
            transferFileCallBack!!.onTransferProgressChange(progress, isReceiver)
        }
        L.e(TAG, "post transferProgressChange")
    }

    /**
     * Main-thread handler for engine state changes. It first refreshes transferTask from the
     * engine by ID, then acts by stat: Waiting and CheckLocalFileInfo start the wait timer,
     * Confirming, Reject and Cancel stop it, TransferDone, TransferCancel and InError save
     * received files and notify the callback, and Transmitting or any other value only logs.
     */
    private fun transferTaskStateChange(transferState: FileTransferState) {
        // Fetched before the branches so saveFileToDatabase below works on this very task.
        transferTask = FileTransferUtil.getInstance().getTask(transferState.taskId)
        L.e("updateTaskState", "f= $transferTask")
        L.e(TAG, "post transferProgressChange---transferState=$transferState")
        startTime = System.currentTimeMillis().toString()
        if (transferState.stat == TaskState.Waiting.value) {
            L.e(
                TAG,
                "post transferProgressChange-等待对方接收--transferState=$transferState"
            )
            startWaitRefreshTimer(1000, transferState.taskId)
        } else if (transferState.stat == TaskState.CheckLocalFileInfo.value) {
            //本端为发送端
            isReceiver = false
            L.e(TAG, "transferTask CheckLocalFileInfo transferLength= ${transferTask?.transferLength}")
            // CheckLocalFileInfo marks this side as the sender, then reports the task's request to
            // the callback with isReceiver false; transferTask must be set, or the non-null
            // assertion throws.
            startWaitRefreshTimer(1000, transferState.taskId)
            var transferFileCallBack: TransferFileCallBack? = null
            TransferManageUtil.instance.getTransferFileCallBack()?.also {
                transferFileCallBack = it
            }?.addTaskTransfer(transferTask!!.requestInfo, false)
        } else if (transferState.stat == TaskState.Confirming.value) {
            closeRefreshTimer()
        } else if (transferState.stat == TaskState.Reject.value) {
            closeRefreshTimer()
        } else if (transferState.stat == TaskState.Transmitting.value) {
            L.e("SZdfasdffasdfasdfsdf")
        } else if (transferState.stat == TaskState.TransferDone.value) {
            // A completed task stores every file before the callback hears onTransferDone.
            saveFileToDatabase(true, transferState.taskId)
            var transferFileCallBack: TransferFileCallBack? = null
            if (TransferManageUtil.instance.getTransferFileCallBack()?.also {
                    transferFileCallBack = it
                } != null) {
                transferFileCallBack!!.onTransferDone(transferState.taskId, isReceiver)
            }
        } else if (transferState.stat == TaskState.Cancel.value) {
            closeRefreshTimer()
        } else if (transferState.stat == TaskState.TransferCancel.value) {
            // A cancelled task stores only files already marked done before onTransferCancel is
            // sent.
            saveFileToDatabase(false, transferState.taskId)
            var transferFileCallBack: TransferFileCallBack? = null
            if (TransferManageUtil.instance.getTransferFileCallBack()?.also {
                    transferFileCallBack = it
                } != null) {
                transferFileCallBack!!.onTransferCancel(transferState.taskId, isReceiver)
            }
        } else if (transferState.stat == TaskState.InError.value) {
            // A failed task is saved the same partial way before onTransferError is sent.
            saveFileToDatabase(false, transferState.taskId)
            L.e("transferRequestEvent transferError Transmitting-----1")
            var transferFileCallBack: TransferFileCallBack? = null
            if (TransferManageUtil.instance.getTransferFileCallBack()?.also {
                    transferFileCallBack = it
                } != null) {
                transferFileCallBack!!.onTransferError(transferState.taskId, isReceiver)
            }
        }
        L.e(TAG, "post transferTaskStateChange")
    }

    /**
     * Reports whether the lock screen is secured by a PIN, pattern, password or locked SIM.
     */
    private fun isScreenHasKey(context: Context): Boolean {
        val manager = context.getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        return manager.isKeyguardSecure //是否锁屏处于安全模式
    }

    /**
     * True while the keyguard restricts input, that is while the device is locked.
     */
    private fun isScreenLocked(context: Context): Boolean {
        val manager = context.getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        return manager.inKeyguardRestrictedInputMode()//是否处于锁屏状态
    }

    /**
     * Only marks this side as the sender; taskId is not used.
     */
    fun sendFile(taskId: String) {
        isReceiver = false
    }

    /**
     * Nested rather than inner and holding the service weakly, so queued messages do not keep a
     * destroyed service alive; once the service is collected, its messages are dropped.
     */
    class ServerHandler(server: TransferService) : Handler(Looper.getMainLooper()) {
        val weakServer: WeakReference<TransferService> =
            WeakReference(server)

        override fun handleMessage(msg: Message) {

            when (msg.what) {

                // Errors are only logged; the check prints null when the object is not a
                // FileTransferError.
                TRANSFER_ERROR -> {
                    val f = msg.obj
                    L.e(
                        TAG,
                        "post taskErrorEvent-------2222222-------=" + (if (f is FileTransferError) f else null)
                    )
                }

                TRANSFER_PROGRESS_CHANGE -> {
                    // The safe cast skips messages whose object has another type, and each handler
                    // branch does the same.
                    val f = msg.obj as? FileTransferProgress
                    f?.run {
                        weakServer.get()?.transferProgressChange(this)
                    }
                }

                // The request is stored on the service before addTransferTask accepts it.
                TRANSFER_REQUEST_EVENT -> {
                    val info = msg.obj as? FileTransferRequestInfo

                    L.e(TAG, "transferRequestEvent  2==>$info")
                    info?.apply {
                        weakServer.get()?.let {
                            it.fileTransferRequestInfo = this
                            it.addTransferTask(this)
                        }
                    }
                }

                TRANSFER_STATE_CHANGE -> {
                    val f = msg.obj as? FileTransferState
                    f?.run {
                        weakServer.get()?.transferTaskStateChange(this)
                    }
                }


            }
        }
    }

    /**
     * Handles an incoming request: marks this side as receiver, reports the task to the callback,
     * then accepts it straight away with ResponseType.confirming into savePath using
     * CoverStrategy.Append, with no prompt from this code.
     */
    private fun addTransferTask(transferTask: FileTransferRequestInfo) {
        L.e(TAG, "post addTransferTask---transferTask=$transferTask")

        isReceiver = true

        var transferFileCallBack: TransferFileCallBack? = null
        if (TransferManageUtil.instance.getTransferFileCallBack()?.also {
                transferFileCallBack = it
            } != null) {
            transferFileCallBack!!.addTaskTransfer(transferTask, isReceiver)
        }

        fileTransferUtil?.FileTransferResponse(
            transferTask.taskId,
            ResponseType.confirming,
            savePath,
            CoverStrategy.Append
        )

        // Screen state is only logged here and changes nothing.
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        L.i("TransferService->isScreenOn:" + pm.isScreenOn)

        // In the background, hasTransferTask is set so the switch receiver can later stop the
        // notification, and NotificationUtil is called with the receiving hint text.
        if (!isForeground) {
            hasTransferTask = true
            NotificationUtil.createNotificationChannel(
                this,
                getString(R.string.txt_receiving_files_hint)
            )
        }
    }


    /**
     * savePath and hasTransferTask live here, so they are shared by every instance and outlive any
     * one service.
     */
    companion object {
        private const val TAG = "TransferService"
        private const val controlPort = 11340
        private const val dataPort = 11341
        /**
         * 1024 × 1024 = 1,048,576 bytes, passed to the engine at init.
         */
        private const val bufferSize = 1024 * 1024

        /**
         * Message what codes: each listener method posts with one of these and ServerHandler
         * branches on them.
         */
        private const val TRANSFER_REQUEST_EVENT = 1
        private const val TRANSFER_PROGRESS_CHANGE = 2
        private const val TRANSFER_STATE_CHANGE = 3
        private const val TRANSFER_ERROR = 4

        private const val notifyWindowBottomGapDp: Float = 6f
        private const val notifyWindowHeightDp: Float = 120f
        private const val notifyWindowYDp: Float = 144f
        var savePath = ""
        var hasTransferTask: Boolean = false

    }

}
