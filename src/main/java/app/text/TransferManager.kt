/*
 * Receives callbacks from the file transfer library and reposts each non-null event to
 * messageHandler as a numbered message, so the events are handled on the looper of the thread that
 * first created the singleton, not on the library's calling thread. The companion object holds the
 * shared state for one transfer: the pending request id and token, the library handle, the current
 * task and the receiving flag. confirmReceive answers a waiting request using that stored id and
 * token, so both must be set first. saveFileRecords then writes the current task's files to the
 * LitePal database and, in the background, posts a notification.
 */
package app.text

import app.util.ListUtils
import com.beltenor.omnienjoy.R.string as StringRes
import android.content.Context
import android.os.Handler
import android.os.PowerManager
import com.beltenor.base.entity.FileDataEntity
import com.beltenor.base.service.BaseServer
import com.beltenor.common.Logger2
import com.beltenor.base.utils.TransferScreenReceiver
import com.beltenor.omnienjoy.callBack.TransferFileCallBack
import com.beltenor.omnienjoy.utils.NotificationUtil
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
import kotlin.LazyThreadSafetyMode
import org.litepal.LitePal

class TransferManager : FileTransferEventListener {
    val screenReceiver : TransferScreenReceiver = TransferScreenReceiver()
    var timerHandler : Handler? = null
    var waitRefreshRunnable: WaitRefreshTask? = null
    var waitCount: Int = 0

    /**
     * Built with only a callback, so it binds to the looper of the thread that creates this
     * instance.
     */
    val messageHandler = Handler(TransferMessageHandler(this, 0))

    /** The main screen's view model, which shows the transfers. */
    var callback: TransferFileCallBack? = null

    var cancelFlag = false

    var sendFileTaskId = ""

    /** Accepts the waiting request once the file permission is granted. */
    fun onPermissionGranted() = confirmReceive()

    /**
     * Acts only when a refresh is pending; clearing both fields lets a later startWaitRefresh post
     * a fresh task.
     */
    fun cancelWaitRefresh(){
        if (timerHandler != null && waitRefreshRunnable != null) {
            waitCount = 0
            timerHandler?.removeCallbacks(waitRefreshRunnable!!)
            timerHandler = null
            waitRefreshRunnable = null
        }
    }

    /**
     * Posts at most one delayed task, one second out; the taskId is only logged. The no-argument
     * Handler needs a looper on the calling thread.
     */
    fun startWaitRefresh(taskId: String) {
        Logger2.e("TransferUtil", "startWaitRefreshTimer into count=$waitCount   ,,,taskId=$taskId")
        if (timerHandler != null && waitRefreshRunnable != null) {
            return
        }
        timerHandler = android.os.Handler()
        waitRefreshRunnable = WaitRefreshTask(1, this, false, timerHandler)
        timerHandler?.postDelayed(waitRefreshRunnable!!, 1000)
    }

    override fun lineMsgInfoEvent(message: LineMsgInfo?) {
        Logger2.d("TransferUtil", "lineMsgInfoEvent lineMsgInfo=" + message?.msg + "}")
    }

    override fun logger(level: Int, msg: String) {
        Logger2.d("TransferUtil", "transferlib logger level=$level ，msg=$msg ")
    }

    override fun progressChangeEvent(progress: FileTransferProgress?) {
        progress?.let {
            Logger2.e("TransferUtil", "progressChangeEvent==>$progress")
            messageHandler.sendMessage(
                messageHandler.obtainMessage(
                    MSG_PROGRESS_CHANGE,
                    it
                )
            )
        }
    }

    override fun taskErrorEvent(error: FileTransferError?) {
        error?.let {
            Logger2.e("TransferUtil", "taskErrorEvent==>$error")
            messageHandler.sendMessage(
                messageHandler.obtainMessage(
                    MSG_ERROR,
                    error
                )
            )
        }
    }

    /**
     * A failure while posting is printed and never propagates back into the library.
     */
    override fun taskStateChangeEvent(state: FileTransferState?) {
        Logger2.e("TransferUtil", "taskStateChangeEvent==>$state")
        state?.let {
            try {
                messageHandler.sendMessage(
                    messageHandler.obtainMessage(
                        MSG_STATE_CHANGE,
                        state
                    )
                )
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    override fun transferRequestEvent(transferTask: FileTransferRequestInfo?) {
        transferTask?.let {
            Logger2.e("TransferUtil", "transferRequestEvent==>$it")
            messageHandler.sendMessage(
                messageHandler.obtainMessage(
                    MSG_TRANSFER_REQUEST,
                    it
                )
            )
        }
    }

    companion object {
        /**
         * Codes are matched by value, not by declaration order: request 1, progress 2, state 3,
         * error 4.
         */
        const val MSG_TRANSFER_REQUEST = 1
        const val MSG_STATE_CHANGE = 3
        const val MSG_PROGRESS_CHANGE = 2
        const val MSG_ERROR = 4

        /**
         * Reading this creates the singleton if it does not exist yet.
         */
        val mainViewModel: TransferFileCallBack? get() = instance.callback

        var requestId = ""

        var requestToken = ""

        var fileTransferUtil : FileTransferUtil ?= null

        var currentTask : FileTransferTask ?= null

        var receiving = false

        /**
         * Synchronized lazy init yields a single instance even with concurrent first access.
         */
        val instance: TransferManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TransferManager() }

        /** A finished receive opens the received files only while the app is in the foreground. */
        val isTvCompatible: Boolean get() = ListUtils.isForeground

        var emptyText: String = ""

        /**
         * Accepts with the append strategy. With no library handle nothing is sent, but the
         * notification can still appear. The power manager is used only for logging.
         */
        fun confirmReceive() {
            fileTransferUtil?.FileTransferResponse(requestId, ResponseType.confirming, requestToken, CoverStrategy.Append)
            val pm = serverContext?.getSystemService(Context.POWER_SERVICE) as? PowerManager
            Logger2.i("TransferUtil", "TransferService->isScreenOn:" + pm?.isScreenOn.toString() + "  ,isForeground=" + ListUtils.isForeground)
            if (!ListUtils.isForeground) {
                serverContext?.let {
                    val notifyContext = it.getString(StringRes.txt_receiving_files_hint)
                    NotificationUtil.onCreateNotification(it, notifyContext)
                }
            }
        }

        /**
         * While null, no notifications are posted.
         */
        var serverContext: BaseServer ?= null

        /**
         * Needs currentTask with a non-null file list, or the !! throws. When isFinished is true,
         * every file is recorded; otherwise only files whose stat equals the f_TransferDone
         * ordinal are recorded. Rows are keyed by path plus direction, for example receiving
         * /a.txt matches filePath "/a.txt" and isRev "1".
         */
        fun saveFileRecords(isFinished: Boolean) {
            val files = currentTask?.requestInfo?.fileList!!
            for (file in files) {
                Logger2.i("TransferUtil", "sendFile-----name=${file.name}-----path:${file.path}------file.stat=${file.stat}---f_TransferDone=${FileState.f_TransferDone.ordinal}")
                if (isFinished) {
                    val isRev = if (receiving) "1" else "0"
                    // The stored name is name plus extensionName joined directly, so "doc" and
                    // ".pdf" give "doc.pdf".
                    val data = FileDataEntity(isRev, file.name + file.extensionName, file.path)
                    try {
                        val f = LitePal.where("filePath = ? and isRev = ?", file.path, isRev).find(FileDataEntity::class.java)
                        var isHas = false
                        // isHas becomes true only if the query returned at least one row.
                        for (info in f!!) {
                            Logger2.e("sendFile CheckFile=$info")
                            isHas = true
                        }
                        // Existing rows are updated in place; a new row is inserted otherwise.
                        if (isHas) {
                            Logger2.e("sendFile CheckFile 1 isHas=$isHas")
                            data.saveOrUpdate("filePath = ? and isRev = ?", file.path, isRev)
                        } else {
                            Logger2.e("sendFile CheckFile 2 isHas=$isHas")
                            data.save()
                        }
                    } catch (e: java.lang.Exception) {
                        Logger2.e("TransferUtil", "e.message=" + e.message)
                    }
                } else if (file.stat == FileState.f_TransferDone.ordinal) {
                    val isRev = if (receiving) "1" else "0"
                    val data = FileDataEntity(isRev, file.name + file.extensionName, file.path)
                    try {
                        data.saveOrUpdate("filePath = ? and isRev = ?", file.path, isRev)
                    } catch (e: java.lang.Exception) {
                        Logger2.e("TransferUtil", "e.message=" + e.message)
                    }
                }
            }
            // Runs for both modes, including a partial save with isFinished false.
            if (!ListUtils.isForeground) {
                serverContext?.let {
                    val notifyContext = it.getString(StringRes.txt_receiving_files_down_hint)
                    NotificationUtil.onCreateNotification(it, notifyContext)
                }
            }
        }
    }
}
