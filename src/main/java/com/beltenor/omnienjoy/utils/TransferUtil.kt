/*
 * Connects the transferlib file-transfer engine to the app. It starts the engine on two newly
 * chosen local ports, answers incoming transfer requests and passes progress and state to a
 * TransferFileCallBack. Engine callbacks arrive through the FileTransferEventListener overrides
 * and are turned into Handler messages. Those messages are handled on the Looper thread that
 * constructed this object, so the handlers that write taskId, isReceiver and transferTask all run
 * there. onCreate must run before any transfer, and onDestroy releases what it set up. Ended
 * receiving tasks are written to the LitePal database, and a one-second timer ticks while a task
 * waits for the peer.
 */
package com.beltenor.omnienjoy.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.PowerManager
import android.text.TextUtils

import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.FileDataEntity
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.callBack.TransferFileCallBack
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

import java.net.ServerSocket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import kotlin.LazyThreadSafetyMode

import org.litepal.LitePal

/**
 * The lint suppression matters because the static lazy instance keeps mContext reachable for the
 * life of the process.
 */
@SuppressLint("StaticFieldLeak")
class TransferUtil : FileTransferEventListener {
    //接收发送端接口
    internal var fileTransferUtil: FileTransferUtil? = null

    /**
     * Holds the most recent incoming request, stored by the TRANSFER_REQUEST_EVENT branch.
     */
    private var fileTransferRequestInfo: FileTransferRequestInfo? = null
    /**
     * Direction flag passed with every callback and checked before any database write.
     * addTransferTask sets it to true and sendFile sets it to false, so it always reflects the
     * last of those two calls.
     */
    private var isReceiver = false
    /**
     * Id of the latest incoming request; acceptFile and refuseTransferFile both answer this id, so
     * a newer request replaces the one they respond to.
     */
    private var taskId: String = "";
    private var mContext: Context? = null

    /**
     * The Handler(Callback) constructor binds to the calling thread's Looper, so every engine
     * event is handled on the thread that first built this object. Returning false lets the
     * Handler's own handleMessage run after the callback.
     */
    private val transferHandler: Handler = Handler { msg ->

        when (msg.what) {
            TRANSFER_REQUEST_EVENT -> {
                // A safe cast is used, so a message whose obj has an unexpected type is ignored
                // instead of throwing.
                val fileTransferRequestInfo = msg.obj as? FileTransferRequestInfo
                L.e(TAG, "transferRequestEvent  2==>${fileTransferRequestInfo}")
                if (fileTransferRequestInfo != null) {
                    this.fileTransferRequestInfo = fileTransferRequestInfo
                    addTransferTask(fileTransferRequestInfo)
                }
            }
            TRANSFER_PROGRESS_CHANGE -> {
                val transferProgress = msg.obj as? FileTransferProgress
                if (transferProgress != null) {
                    transferProgressChange(transferProgress)
                }
            }
            TRANSFER_STATE_CHANGE -> {
                val transferState = msg.obj as? FileTransferState
                if (transferState != null) {
                    transferTaskStateChange(transferState)
                }
            }
            // Errors are only logged here; task failures reach the callback through the InError
            // state instead.
            TRANSFER_ERROR -> {
                val transferError = msg.obj as? FileTransferError
                L.e(TAG, "post taskErrorEvent-------2222222-------=$transferError")
            }
        }
        return@Handler false
    }

    /**
     * Returns the engine's init result. runBlocking blocks the caller until both the port lookup
     * and init have finished.
     */
    fun onCreate(context: Context): Boolean {
        var isInit = false
        L.i(TAG, "TransferService->onCreate s")
        mContext = context
        // Every accepted or refused response uses this public Downloads directory as its save
        // path.
        savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath()
        fileTransferUtil = FileTransferUtil.getInstance()
        L.e(TAG, "onCreate->android fileControlPort ${SDKEngine.fileControlPort}\n fileDataPort ${SDKEngine.fileDataPort}")

        runBlocking {
            launch {
                withContext(Dispatchers.IO) { // Runs in a background thread pool
                    try {
                        // Binding to port 0 makes the OS pick a free port. The socket is closed at
                        // once, so only the number is kept for the engine to bind later.
                        val portServer = ServerSocket(0)
                        val fileControlPort = portServer.localPort
                        portServer.close()
                        val portServer2 = ServerSocket(0)
                        val fileDataPort = portServer2.localPort
                        portServer2.close()
                        // The ports are assigned only after both lookups succeed. If either socket
                        // throws, the exception is swallowed and the previous SDKEngine ports are
                        // used instead.
                        SDKEngine.fileControlPort = fileControlPort
                        SDKEngine.fileDataPort = fileDataPort
                    } catch (e: Exception) {
                    }
                }

                // Passes this object as the event listener, so the engine's events come back
                // through the overrides below.
                isInit = fileTransferUtil?.init(
                    SDKEngine.fileControlPort,
                    SDKEngine.fileDataPort,
                    bufferSize,
                    AppConfigure.getAndroidID(),
                    AppConfigure.getBtName(),
                    this@TransferUtil
                )!!

                L.e(TAG, "isInit=$isInit")
            }
        }
        registerNetworkConnectChangeReceiver()

        L.i(
            TAG,
            "onCreate->android ID ${AppConfigure.getAndroidID()}\n deviceName ${AppConfigure.getBtName()}"
        )
        return isInit
    }

    /**
     * Each step is wrapped so that a failed unInit or an unregistered receiver does not stop the
     * Handler cleanup.
     */
    fun onDestroy() {
        L.i(TAG, "--->onDestroy s")
        try {
            fileTransferUtil?.unInit()
            mContext?.unregisterReceiver(screenBroadcastReceiver)
        } catch (e: Exception) {
        }
        // Clears the wait timer's pending tick, but handlerWait and runnableWait stay non-null, so
        // closeRefreshTimer can still remove them later.
        handlerWait?.removeCallbacksAndMessages(null)

        transferHandler.removeCallbacksAndMessages(null)
        L.d(TAG, "TransferService->onDestroy e")
    }

    private var transferFileCallBack: TransferFileCallBack? = null
    fun setTransferFileCallBack(transferFileCallBack: TransferFileCallBack) {
        this.transferFileCallBack = transferFileCallBack;
    }

    /**
     * Runs on the transferHandler thread. With file permission, the request is shown and accepted
     * at once. Without permission, a background app refuses and posts a notification, while a
     * foreground app only shows the request and leaves the answer to acceptFile or
     * refuseTransferFile.
     */
    private fun addTransferTask(info: FileTransferRequestInfo) {
        L.e(TAG, "post addTransferTask---transferTask=$info")
        isReceiver = true
        taskId = info.taskId
        isReceiver = true
        if (PermissionsListUtil.onCheckFilePermission(AppConfigure.getApplicationContext())) {
            transferFileCallBack?.addTaskTransfer(info, isReceiver)
            acceptFile()
        } else {
            if (!Constants.IS_FOREGROUND) {
                refuseTransferFile()
                mContext?.let {
                    NotificationUtil.onCreateNotification(
                        it,
                        it.getString(R.string.txt_current_no_rev_file_permission)
                    )
                }
            } else {
                transferFileCallBack?.addTaskTransfer(info, isReceiver)
            }
        }
    }

    fun isForeground(): Boolean {
        return Constants.IS_FOREGROUND
    }

    private var count = 0
    private var handlerWait: Handler? = null
    private var runnableWait: Runnable? = null

    /**
     * Resets count and nulls both fields so startWaitRefreshTimer can create a new timer later; if
     * either field is already null it does nothing.
     */
    private fun closeRefreshTimer() {
        if (handlerWait != null && runnableWait != null) {
            if (runnableWait != null) {
                count = 0
                handlerWait!!.removeCallbacks(runnableWait!!)
                handlerWait = null
                runnableWait = null
            }
        }
    }

    /**
     * An empty id is ignored; otherwise the engine singleton is asked to cancel that task.
     */
    fun cancelTransferFile(taskId: String) {
        if (!TextUtils.isEmpty(taskId)) {
            FileTransferUtil.getInstance().cancelFileTransfer(taskId)
        }
    }

    /**
     * Confirms the stored taskId. The screen state is read only for the log. When the app is in
     * the background it also sets hasTransferTask and posts a notification.
     */
    fun acceptFile() {
        fileTransferUtil?.FileTransferResponse(
            taskId,
            ResponseType.confirming,
            savePath,
            CoverStrategy.Append
        )//同名文件另存为新编号的文件
        val powerManager = mContext?.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val isScreenOn = powerManager?.isScreenOn
        L.i(TAG, "TransferService->isScreenOn:" + isScreenOn + "  ,isForeground=" + Constants.IS_FOREGROUND)
        if (!Constants.IS_FOREGROUND) {
            hasTransferTask = true
            mContext?.let {
                NotificationUtil.onCreateNotification(
                    it,
                    it.getString(R.string.txt_receiving_files_hint)
                )
            }
        }
    }

    /**
     * Rejects the stored taskId with the same save path and strategy as acceptFile, fetching the
     * engine through getInstance instead of the field.
     */
    fun refuseTransferFile() {
        FileTransferUtil.getInstance().FileTransferResponse(
            taskId,
            ResponseType.reject,
            savePath,
            CoverStrategy.Append
        )
    }

    /**
     * Only switches the direction flag, so later state events and database writes are treated as
     * sending.
     */
    fun sendFile(taskId: String) {
        isReceiver = false
    }

    /**
     * Ignores a second start while a timer exists. With time=1000, ticks at 1s through 60s raise
     * count from 0 to 60, and the tick at 61s finds count>=60 and closes the timer.
     */
    private fun startWaitRefreshTimer(time: Long, taskId: String) {
        L.e(TAG, "startWaitRefreshTimer into count=$count   ,,,taskId=$taskId")
        if (handlerWait != null && runnableWait != null) {
            return
        }
        // The no-argument Handler uses the current thread's Looper, here the transferHandler
        // thread.
        handlerWait = Handler()
        runnableWait = object : Runnable {
            override fun run() {
                if (count >= 60) { // stop the timer after 60 ticks
                    closeRefreshTimer()
                } else {
                    count++
                    handlerWait!!.postDelayed(this, time)
                }
            }
        }
        handlerWait!!.postDelayed(runnableWait!!, time)
    }

    /**
     * Looks up the task again on every state event and keeps it in transferTask, which
     * saveFileToDatabase reads. States start or stop the wait timer, write records and forward the
     * outcome to the callback.
     */
    private fun transferTaskStateChange(transferState: FileTransferState) {
        transferTask = FileTransferUtil.getInstance().getTask(transferState.taskId)
        L.e("updateTaskState", "f= $transferTask")
        L.e(TAG, "post transferProgressChange---transferState=$transferState")
        startTime = System.currentTimeMillis().toString()

        if (transferState.stat == TaskState.Waiting.value) {
            L.d(TAG, "post transferProgressChange-等待对方接收--transferState=$transferState")
            startWaitRefreshTimer(1000, transferState.taskId)
        } else if (transferState.stat == TaskState.CheckLocalFileInfo.value) {
            L.d(TAG, "transferTask CheckLocalFileInfo transferLength= " + transferTask?.transferLength);
            startWaitRefreshTimer(1000, transferState.taskId)
            transferFileCallBack?.addTaskTransfer(transferTask!!.requestInfo, isReceiver)
        } else if (transferState.stat == TaskState.Confirming.value) {
            closeRefreshTimer()
        } else if (transferState.stat == TaskState.Reject.value) {
            closeRefreshTimer()
        } else if (transferState.stat == TaskState.Transmitting.value) {
            L.d("SZdfasdffasdfasdfsdf");
        } else if (transferState.stat == TaskState.TransferDone.value) {
            //在数据库存入记录
            saveFileToDatabase(true, transferState.taskId)
            transferFileCallBack?.onTransferDone(transferState.taskId, isReceiver)
        } else if (transferState.stat == TaskState.Cancel.value) {
            closeRefreshTimer()
        } else if (transferState.stat == TaskState.TransferCancel.value) {
            saveFileToDatabase(false, transferState.taskId)
            transferFileCallBack?.onTransferCancel(transferState.taskId, isReceiver)
        } else if (transferState.stat == TaskState.InError.value) {
            //远端文件传输异常
            //在数据库存入记录
            saveFileToDatabase(false, transferState.taskId)

            L.d(TAG, "transferRequestEvent transferError Transmitting-----1")
            transferFileCallBack?.onTransferError(transferState.taskId, isReceiver)

        }
        L.e(TAG, "post transferTaskStateChange")
    }

    /**
     * Set to the current epoch milliseconds as a string on each state event and cleared after a
     * database write.
     */
    private var startTime = ""

    //文件存入数据库
    private fun saveFileToDatabase(isSuccess: Boolean, taskId: String) {
        //添加记录
        val transferFileInfos = transferTask!!.requestInfo.fileList

        for (i in transferFileInfos.indices) {
            val file = transferFileInfos[i]
            val fileName = file.name
            val filePath = file.path
            val fileState = file.stat
            L.i(
                TAG,
                "sendFile-----name=" + fileName + "-----path:" + filePath + "------file.stat=" + fileState + "---f_TransferDone=" + FileState.f_TransferDone.ordinal
            )
            if (isSuccess) {
                if (isReceiver) {
                    val fileDataEntity = FileDataEntity("1", file.name + file.extensionName, file.path)
                    try {
                        // Scans for an existing received row with the same path; any match
                        // switches from save to an update of the matching rows.
                        var isHas = false
                        val iterator = LitePal.where("filePath = ? and isRev = ?", file.path, "1")
                            .find(
                                FileDataEntity::class.java
                            ).iterator()
                        while (iterator.hasNext()) {
                            L.e("sendFile CheckFile=" + iterator.next())
                            isHas = true
                        }
                        if (isHas) {
                            L.e("sendFile CheckFile 1 isHas=$isHas")
                            fileDataEntity.saveOrUpdate(
                                "filePath = ? and isRev = ?",
                                file.path,
                                "1"
                            )
                        } else {
                            L.e("sendFile CheckFile 2 isHas=$isHas")
                            fileDataEntity.save()
                        }
                    } catch (e: Exception) {
                        L.e(TAG, "e.message=" + e.message)
                    }
                }
            } else if (file.stat == FileState.f_TransferDone.ordinal &&
                isReceiver
            ) {
                // With LitePal, saveOrUpdate updates the rows matching the conditions or inserts a
                // new row when none match.
                val fileDataEntity =
                    FileDataEntity("1", file.name + file.extensionName, file.path)
                try {
                    fileDataEntity.saveOrUpdate(
                        "filePath = ? and isRev = ?",
                        file.path,
                        "1"
                    )
                } catch (e: Exception) {
                    L.e(TAG, "e.message=" + e.message)
                }
            }
        }
        startTime = ""
    }

    private var transferTask: FileTransferTask? = null
    /**
     * Forwards progress unchanged together with the current direction flag.
     */
    private fun transferProgressChange(transferProgress: FileTransferProgress) {

        L.d(TAG, "transferProgressChange--3333333333->$transferProgress")
        transferFileCallBack?.onTransferProgressChange(transferProgress, isReceiver)
        L.d(TAG, "post transferProgressChange")
    }

    /**
     * Each listed action is only logged; the custom foreground action does nothing.
     */
    private val screenBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_SCREEN_OFF == action) {
                L.i("TransferService->broadcastReceiver->ACTION_SCREEN_OFF")
            } else if (Intent.ACTION_SCREEN_ON == action) {
                L.i("TransferService->broadcastReceiver->ACTION_SCREEN_ON")
            } else if (Intent.ACTION_USER_PRESENT == action) {
                L.i("TransferService->broadcastReceiver->ACTION_USER_PRESENT")
            } else if ("com.beltenor.omnienjoy.foreground" == action) {
            }
        }
    }

    /**
     * Despite its name it registers for screen and user-present events plus the app's foreground
     * action. From Android 14, receivers registered at runtime must state their export flag, so
     * RECEIVER_NOT_EXPORTED is passed there.
     */
    private fun registerNetworkConnectChangeReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        filter.addAction("com.beltenor.omnienjoy.foreground")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mContext?.registerReceiver(screenBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            mContext?.registerReceiver(screenBroadcastReceiver, filter)
        }
    }

    /**
     * This and the three overrides below drop null events and queue the rest on transferHandler
     * under the matching code.
     */
    override fun transferRequestEvent(tranferRequest: FileTransferRequestInfo?) {
        if (tranferRequest != null) {
            L.e(TAG, "transferRequestEvent==>$tranferRequest")
            transferHandler.sendMessage(transferHandler.obtainMessage(TRANSFER_REQUEST_EVENT, tranferRequest))
        }
    }

    override fun progressChangeEvent(tranferProgress: FileTransferProgress?) {
        if (tranferProgress != null) {
            L.e(TAG, "progressChangeEvent==>$tranferProgress")
            transferHandler.sendMessage(transferHandler.obtainMessage(TRANSFER_PROGRESS_CHANGE, tranferProgress))
        }
    }

    override fun taskStateChangeEvent(transferState: FileTransferState?) {
        L.e(TAG, "taskStateChangeEvent==>$transferState");
        if (transferState != null) {
            try {
                transferHandler.sendMessage(
                    transferHandler.obtainMessage(
                        TRANSFER_STATE_CHANGE,
                        transferState
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun taskErrorEvent(transferError: FileTransferError?) {
        if (transferError != null) {
            L.e(TAG, "taskErrorEvent==>$transferError");
            transferHandler.sendMessage(transferHandler.obtainMessage(TRANSFER_ERROR, transferError))
        }
    }

    /**
     * Line messages are only logged.
     */
    override fun lineMsgInfoEvent(lineMsgInfo: LineMsgInfo?) {
        L.d(TAG, "lineMsgInfoEvent lineMsgInfo=${lineMsgInfo?.msg}}")
    }

    override fun logger(level: Int, msg: String) {
        L.d(TAG, "transferlib logger level=$level ，msg=$msg ")
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy builds one shared object on first access, and the thread that
         * accesses it first sets the Looper that transferHandler uses.
         */
        val instance: TransferUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            TransferUtil()
        }
        /**
         * Written by onCreate and passed as the save location in every response.
         */
        var savePath: String = ""
        private const val TAG = "TransferUtil";
        //buffer,供分配的空间。不大不小，目前1M
        private const val bufferSize = 1024 * 1024
        /**
         * Message codes that link the listener overrides to the branches of transferHandler.
         */
        private const val TRANSFER_REQUEST_EVENT = 1;
        private const val TRANSFER_PROGRESS_CHANGE = 2;
        private const val TRANSFER_STATE_CHANGE = 3;
        private const val TRANSFER_ERROR = 4;
        /**
         * Set to true when a request is accepted while the app is in the background.
         */
        var hasTransferTask = false
    }
}
