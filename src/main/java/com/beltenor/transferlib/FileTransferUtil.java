package com.beltenor.transferlib;

import com.beltenor.transferlib.entity.ControlMsg;
import com.beltenor.transferlib.entity.FileTransferTask;
import com.beltenor.transferlib.enums.CoverStrategy;
import com.beltenor.transferlib.enums.ResponseType;
import com.beltenor.transferlib.enums.TransferType;
import com.beltenor.common.Logger2;

public class FileTransferUtil {

    private static  final  String TAG ="FileTransferUtil";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private volatile static FileTransferUtil instance;
    /**
     * Native module handle; -1 means not initialised, and every public wrapper checks it before
     * passing it to native code.
     */
    private long mNativeFileTransfer = -1;

    private FileTransferUtil() {

    }

    public static FileTransferUtil getInstance() {
        if (instance == null) {
            synchronized (FileTransferUtil.class) {
                // Second check inside the lock stops two threads that both saw null from creating
                // two instances.
                if (instance == null) {
                    instance = new FileTransferUtil();
                }
            }
        }
        return instance;
    }

    static {
        // Runs when the class is loaded, before any native method can be called; if the library is
        // missing, class loading fails.
        System.loadLibrary("transferlib");
    }

    /**
     * 初始化文件传输模块
     * @param nHttpPort HTTP 传输端口
     * @param nCommPort 主控制服务端口
     * @param nProxyPort 上传代理服务端口(不使能时0)
     * @param szLocalAddr 本地地址
     * @param szRemoteAddr 远程地址(无代理时为空)
     * @param fileTransferEventListener 回调的接口
     * @return 本地模块句柄，-1 表示失败
     */
    private native long init(int nHttpPort, int nCommPort, String szLocalAddr, int nProxyPort, String szRemoteAddr, FileTransferEventListener fileTransferEventListener);

    /**
     * 反初始化文件传输模块
     */
    private native int unInit(long mNativeFileTransfer);

    /**
     *
     * @param szReceiveID 接收的目标屏幕 ID
     * @param eTaskType 任务类型
     * @param sFileList 传输的文件列表 String Array
     */
    private native String RequestFileTransfer(long mNativeFileTransfer, String szReceiveID, int nRequestFlag, int nRequestMode, int eTaskType, String[] sFileList);

    /**
     * 申请文件传输
     * @param szReceiverID 接收的目标屏幕 ID
     * @param eTaskType 任务类型
     * @param sFileList 传输的文件列表 String Array
     * @return 任务ID
     */
    public String RequestFileTransfer(String szReceiverID, int nRequestFlag, int nRequestMode, TransferType eTaskType, String[] sFileList) {
        // Without init the handle is -1, so this returns null rather than a task ID; callers must
        // handle null.
        if (mNativeFileTransfer == -1){
            Logger2.e(TAG, "not init");
            return null;
        }
        // The enum ordinal is passed as the native task type, so reordering TransferType constants
        // changes the values sent.
        return RequestFileTransfer(mNativeFileTransfer, szReceiverID, nRequestFlag, nRequestMode, eTaskType.ordinal(), sFileList);
    }

    /**
     * 响应文件传输申请
     * @param szTaskID 任务ID
     * @param eResponse 允许传输、拒绝传输
     * @param szFolderPath 接收文件存储路径
     * @param eCoverStrategy 同名文件覆盖策略
     */
    private native int FileTransferResponse(long mNativeFileTransfer, String szTaskID, int eResponse, String szFolderPath, int eCoverStrategy);

    /**
     *
     * @param szTaskID 任务 ID
     * @param eResponse 允许传输、拒绝传输
     * @param szFolderPath 接收文件的存储路径
     * @param eCoverStrategy 同名文件覆盖策略
     * @return 文件传输错误码
     */
    public int FileTransferResponse(String szTaskID, ResponseType eResponse, String szFolderPath, CoverStrategy eCoverStrategy) {
        if (mNativeFileTransfer == -1){
            Logger2.e(TAG, "not init");
            return -1;
        }
        // Both enums cross as ordinals, so the order of ResponseType and CoverStrategy constants
        // must match the native values.
        return FileTransferResponse(mNativeFileTransfer, szTaskID, eResponse.ordinal(), szFolderPath, eCoverStrategy.ordinal());
    }

    /**
     * 初始化文件传输模块
     * @param nHttpPort HTTP 传输端口
     * @param nCommPort 主控制服务端口
     * @param nProxyPort 上传代理服务端口(不使能时0)
     * @param szLocalAddr 本地地址
     * @param szRemoteAddr 远程地址(无代理时为空)
     * @param fileTransferEventListener 回调的接口
     * @return true 成功 false 失败
     */
    public boolean init(int nHttpPort, int nCommPort, int nProxyPort, String szLocalAddr, String szRemoteAddr, FileTransferEventListener fileTransferEventListener){
        // Calling init again while already initialised keeps the existing handle and ignores the
        // new ports and listener.
        if (mNativeFileTransfer == -1) {
            // Note that the native argument order differs from this method's: the local address
            // comes before the proxy port.
            mNativeFileTransfer = init(nHttpPort, nCommPort, szLocalAddr, nProxyPort, szRemoteAddr, fileTransferEventListener);
        }
        return mNativeFileTransfer != -1;
    }

    /**
     * 反初始化文件传输模块
     * @return -1: 未初始化，否则为本地反初始化的结果
     */
    public int unInit(){
        if (mNativeFileTransfer == -1) {
            Logger2.e(TAG, "not init");
            return -1;
        }

        int ret = unInit(mNativeFileTransfer);
        // Reset whatever the native result, so later calls report "not init" instead of reusing a
        // released handle.
        mNativeFileTransfer = -1;

        return ret;
    }

    private native void ServerMsgReceiveEvent(long mNativeFileTransfer, String szFromID, ControlMsg controlMsg);

    /**
     * 根据任务 ID 取消文件传输
     * @param szTaskID 任务 ID
     * @param cReason 取消原因
     * @return 错误码
     */
    private native int CancelFileTransfer(long mNativeFileTransfer, String szTaskID, String cReason);
    public int cancelFileTransfer(String taskID){
        if (mNativeFileTransfer == -1) {
            Logger2.e(TAG, "not init");
            return -1;
        }

        // Always cancels with an empty reason string.
        return CancelFileTransfer(mNativeFileTransfer, taskID, "");
    }
    private native FileTransferTask GetTask(long mNativeFileTransfer, String szTaskID);
    /**
     * Returns null when not initialised.
     */
    public FileTransferTask getTask(String szTaskID){
        if (mNativeFileTransfer == -1) {
            Logger2.e(TAG, "not init");
            return null;
        }

        return GetTask(mNativeFileTransfer, szTaskID);
    }

    //获取发送任务
    private native FileTransferTask[] GetSenderTaskList(long mNativeFileTransfer);

    //获取接收任务
    private native FileTransferTask[] GetReceiveTaskList(long mNativeFileTransfer);

    /**
     *
     * @param szTaskID 任务 ID
     * @param szFolderPath 文件夹路径
     *
     */
    private native int ReTask(long mNativeFileTransfer, String szTaskID, String szFolderPath);
    /**
     * Returns -1 when not initialised, the same as the other int wrappers, so -1 can also be a
     * native error code.
     */
    public int reTask(String szTaskID, String szFolderPath) {
        if (mNativeFileTransfer == -1) {
            Logger2.e(TAG, "not init");
            return -1;
        }
        return ReTask(mNativeFileTransfer, szTaskID, szFolderPath);
    }


    /**
     *
     * @param nMsgType 消息类型
     *
     */
    private native int MsgLineSend(long mNativeFileTransfer,String szToID, String szFromID, int nMsgType, String sMsgContent);
    public int msgLineSend(String szToID, String szFromID, int nMsgType, String sMsgContent) {
        if (mNativeFileTransfer == -1) {
            Logger2.e(TAG, "not init");
            return -1;
        }
        return MsgLineSend(mNativeFileTransfer, szToID, szFromID, nMsgType, sMsgContent);
    }
    private native int ReDownloadFile(long mNativeFileTransfer, String szTaskID, String szFilePath, String szFileName);

    /**
     * 停止所有传输任务
     * @return 错误码
     */
    private native int StopAll(long mNativeFileTransfer);
    /**
     * Stops tasks through the handle but keeps it; unInit is still needed to release the module.
     */
    public int stopAll() {
        if (mNativeFileTransfer == -1) {
            Logger2.e(TAG, "not init");
            return -1;
        }
        return StopAll(mNativeFileTransfer);
    }


    private native boolean HasRunTransfer(long mNativeFileTransfer);

    /**
     * 处理待处理的事件
     */
    private native void DealEvent(long mNativeFileTransfer);

}
