/*
 * Handler callback that routes a message by kind: 0 handles transfer events reposted by
 * TransferManager, while 1, 2 and any other value forward to BleOperations, OMNIEnjoyCastImpl and
 * DeviceDiscoveryManager respectively. target must have the type that matches kind, since each
 * branch casts it directly. For transfers, an incoming request sets the shared request state and
 * is confirmed, rejected or left pending according to permission and foreground state. State
 * changes reload currentTask from the library, start or stop the wait timer, save file records and
 * report to the view model. Kind 0 returns false, so the Handler's own handleMessage still runs
 * afterwards.
 */
package app.text

import app.util.ListUtils
import com.beltenor.omnienjoy.R.string as StringRes
import android.os.Handler
import android.os.Message
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.utils.NotificationUtil
import com.beltenor.omnienjoy.base.ble.BleOperations
import com.beltenor.omnienjoy.base.impl.OMNIEnjoyCastImpl
import com.beltenor.omnienjoy.base.server.DeviceDiscoveryManager
import com.beltenor.transferlib.FileTransferUtil
import com.beltenor.transferlib.entity.FileTransferError
import com.beltenor.transferlib.entity.FileTransferProgress
import com.beltenor.transferlib.entity.FileTransferRequestInfo
import com.beltenor.transferlib.entity.FileTransferState
import com.beltenor.transferlib.enums.CoverStrategy
import com.beltenor.transferlib.enums.ResponseType
import com.beltenor.transferlib.enums.TaskState

class TransferMessageHandler(
    val target: Any,
    val kind: Int
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (kind) {
            0 -> {
                // A wrong target for kind 0 throws ClassCastException here, before msg.what is
                // checked.
                val m = target as TransferManager
                when (msg.what) {
                    TransferManager.MSG_TRANSFER_REQUEST -> {
                        val transferTask = msg.obj as? FileTransferRequestInfo
                        Logger2.e("TransferUtil", "transferRequestEvent  2==>$transferTask")
                        transferTask?.let {
                            Logger2.e("TransferUtil", "post addTransferTask---transferTask=$it")
                            // receiving and requestId are set before the permission check, so
                            // every branch below reports the task as incoming.
                            TransferManager.receiving = true
                            TransferManager.requestId = it.taskId
                            val isPermission = PermissionGroups.hasPermissions(AppConfigure.getApplicationContext())
                            if (!isPermission) {
                                // Without permission in the background the request is rejected at
                                // once with Append and the user is notified; in the foreground it
                                // is only shown and left unanswered until onPermissionGranted
                                // confirms it.
                                if (!ListUtils.isForeground) {
                                    FileTransferUtil.getInstance().FileTransferResponse(TransferManager.requestId, ResponseType.reject, TransferManager.requestToken, CoverStrategy.Append)
                                    TransferManager.serverContext?.let {
                                        val notifyContext = it.getString(StringRes.txt_current_no_rev_file_permission)
                                        NotificationUtil.onCreateNotification(it, notifyContext)
                                    }
                                } else {
                                    TransferManager.mainViewModel?.addTaskTransfer(it, TransferManager.receiving)
                                }
                            } else {
                                // With permission the task is shown first and then confirmed right
                                // away.
                                TransferManager.mainViewModel?.addTaskTransfer(it, TransferManager.receiving)
                                TransferManager.Companion.confirmReceive()
                            }
                        }
                    }
                    TransferManager.MSG_PROGRESS_CHANGE -> {
                        // The as? casts here and below skip a null or wrongly typed obj silently.
                        val mProgress = msg.obj as? FileTransferProgress
                        if (null != mProgress) {
                            Logger2.d("TransferUtil", "transferProgressChange--3333333333->" + mProgress)
                            TransferManager.mainViewModel?.onTransferProgressChange(mProgress, TransferManager.receiving)
                            Logger2.d("TransferUtil", "post transferProgressChange")
                        }
                    }
                    TransferManager.MSG_STATE_CHANGE -> {
                        val transferState = msg.obj as? FileTransferState
                        if (transferState != null) {
                            // currentTask is refreshed before the state switch so that
                            // saveFileRecords in the branches reads this task's file list.
                            val f1 = FileTransferUtil.getInstance().getTask(transferState.taskId)
                            TransferManager.currentTask = f1
                            Logger2.e("updateTaskState", "f= $f1")
                            Logger2.e("TransferUtil", "post transferProgressChange---transferState=$transferState")
                            System.currentTimeMillis().toString()
                            when (transferState.stat) {
                                // CheckLocalFileInfo marks a local send, so receiving turns false
                                // and the timer starts before the task is shown.
                                TaskState.CheckLocalFileInfo.value -> {
                                    TransferManager.receiving = false
                                    val t1 = TransferManager.currentTask
                                    Logger2.d("TransferUtil", "transferTask CheckLocalFileInfo transferLength= ${t1?.transferLength}")
                                    m.startWaitRefresh(transferState.taskId)
                                    TransferManager.mainViewModel?.addTaskTransfer(f1.getRequestInfo(), TransferManager.receiving)
                                }
                                // Confirming, Reject and Cancel all end the wait, so the timer is
                                // stopped.
                                TaskState.Confirming.value -> {
                                    m.cancelWaitRefresh()
                                }
                                TaskState.Waiting.value -> {
                                    Logger2.d("TransferUtil", "post transferProgressChange-等待对方接收--transferState=$transferState")
                                    m.startWaitRefresh(transferState.taskId)
                                }
                                TaskState.Reject.value -> {
                                    m.cancelWaitRefresh()
                                }
                                TaskState.Transmitting.value -> {
                                    Logger2.d("SZdfasdffasdfasdfsdf")
                                }
                                // Records are saved before the view model is told, so a listener
                                // that reloads history sees the new rows.
                                TaskState.TransferDone.value -> {
                                    TransferManager.Companion.saveFileRecords(true)
                                    TransferManager.mainViewModel?.onTransferDone(transferState.taskId, TransferManager.receiving)
                                }
                                TaskState.TransferNoFile.value -> {
                                    Logger2.d("TransferUtil", "transferRequestEvent TransferNoFile -----")
                                }
                                // A cancelled transfer keeps records only for files that had
                                // already completed.
                                TaskState.TransferCancel.value -> {
                                    TransferManager.Companion.saveFileRecords(false)
                                    TransferManager.mainViewModel?.onTransferCancel(transferState.taskId, TransferManager.receiving)
                                }
                                TaskState.Cancel.value -> {
                                    m.cancelWaitRefresh()
                                }
                                // A local error saves completed files like a cancel; a remote
                                // error below reports only and saves nothing.
                                TaskState.InError.value -> {
                                    TransferManager.Companion.saveFileRecords(false)
                                    Logger2.d("TransferUtil", "transferRequestEvent transferError Transmitting-----1")
                                    TransferManager.mainViewModel?.onTransferError(transferState.taskId, TransferManager.receiving, "异常")
                                }
                                TaskState.RemoteInError.value -> {
                                    TransferManager.mainViewModel?.onTransferError(transferState.taskId, TransferManager.receiving, "对方进入阻断性错误导致任务终止")
                                }
                            }
                            Logger2.e("TransferUtil", "post transferTaskStateChange")
                        }
                    }
                    // Library errors are only logged; the task's failure reaches the view model
                    // through the state branches above.
                    TransferManager.MSG_ERROR -> {
                        val mWifiTransferError = msg.obj as? FileTransferError
                        Logger2.e("TransferUtil", "post taskErrorEvent-------2222222-------=$mWifiTransferError")
                    }
                }
            }
            1 -> {
                return BleOperations.handleAdvertiseMessage(target as BleOperations,msg)
            }
            2 -> {
                return OMNIEnjoyCastImpl.handleExitMessage(target as OMNIEnjoyCastImpl,msg)
            }
            else -> {
                return DeviceDiscoveryManager.handleScanMessage(target as DeviceDiscoveryManager,msg)
            }

        }
        // Kind 0 always returns false, while the other kinds return their delegate's result
        // directly.
        return false

    }
}
