/*
 * Bridges share-space messages between this app and the current cast device. Incoming payloads are
 * parsed into a ShareSpaceEntity and handed to one of two registered callbacks, and the message's
 * task id is remembered. Outgoing requests get a fresh UUID, while replies from serverResponse
 * reuse the remembered task id. A reply therefore pairs with whichever message arrived most
 * recently through onRevSpaceType.
 */
package com.beltenor.omnienjoy.base.utils

import com.google.gson.Gson
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.callback.IShareSpaceCallback
import com.beltenor.omnienjoy.base.callback.IShareSpaceRequestCallBack
import com.beltenor.omnienjoy.base.entity.BizTypeEnum
import com.beltenor.omnienjoy.base.entity.MsgTypeEnum
import com.beltenor.omnienjoy.base.entity.ShareSpaceEntity
import com.beltenor.omnienjoy.base.entity.ShareSpaceTypeEnum
import com.beltenor.omnienjoy.base.manager.SendCastManage
import org.json.JSONObject
import java.util.UUID

class ShareSpaceUtil {
    companion object {
        /**
         * Created lazily, once, under a lock, so every caller shares one instance and with it the
         * same callbacks and currentTaskId.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShareSpaceUtil() }

        fun getInstance(): ShareSpaceUtil = instanceLazy
        const val TAG: String = "ShareSpaceUtil"
    }

    /**
     * Each setter keeps only the latest listener, replacing any earlier one; while a listener is
     * unset, matching incoming messages are dropped through the safe call.
     */
    private var shareSpaceCallback: IShareSpaceCallback? = null
    private var shareSpaceRequestCallBack: IShareSpaceRequestCallBack? = null
    /**
     * Task id of the last message received; it stays empty until the first onRevSpaceType call.
     */
    private var currentTaskId = ""

    fun setShareSpaceCallback(onShareSpaceCallback: IShareSpaceCallback) {
        this.shareSpaceCallback = onShareSpaceCallback
    }

    fun setShareSpaceRequestCallBack(onShareSpaceRequestCallBack: IShareSpaceRequestCallBack) {
        this.shareSpaceRequestCallBack = onShareSpaceRequestCallBack
    }

    /**
     * The task id is stored before parsing; request true goes to the request callback, and false
     * goes to the content callback.
     */
    fun onRevSpaceType(request: Boolean, taskId: String, payload: JSONObject) {
        this.currentTaskId = taskId
        val shareSpaceEntity = Gson().fromJson<ShareSpaceEntity>(payload.toString(), ShareSpaceEntity::class.java)
        if (request) {
            shareSpaceRequestCallBack?.onShareSpace(shareSpaceEntity)
        } else {
            shareSpaceCallback?.onShareSpaceContent(shareSpaceEntity)
        }
    }

    /**
     * Sends nothing and returns quietly when no device is current. Payload fields depend on type:
     * open or rename add path and name, delete, save, TV play or wall add the file list, and
     * content adds paging; any other type sends only type and fileType.
     */
    fun onSendShareSpace(shareSpaceEntity: ShareSpaceEntity) {
        Logger2.d(TAG, "shareSpaceEntity:$shareSpaceEntity")
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        if (device == null) {
            return
        }
        // A new id for each outgoing request, separate from currentTaskId, which is used only for
        // responses.
        val requestId = UUID.randomUUID().toString()
        val payload: MutableMap<String, Any?> = HashMap()
        payload["type"] = shareSpaceEntity.type
        payload["fileType"] = shareSpaceEntity.fileType.toString() + ""
        val type = shareSpaceEntity.type
        if (type == ShareSpaceTypeEnum.SPACE_OPEN_FILE.type || type == ShareSpaceTypeEnum.SPACE_RENAME_FILE.type) {
            payload["filePath"] = shareSpaceEntity.filePath.toString() + ""
            payload["fileName"] = shareSpaceEntity.fileName.toString() + ""
        } else if (type == ShareSpaceTypeEnum.SPACE_DELETE_FILE.type || type == ShareSpaceTypeEnum.SPACE_SAVE_FILE.type || type == ShareSpaceTypeEnum.SPACE_ON_TV_PLAYER.type || type == ShareSpaceTypeEnum.SPACE_INTO_WALL.type) {
            // For these types spaceFiles must be non-null, or the !! throws NullPointerException.
            payload["spaceFiles"] = shareSpaceEntity.spaceFiles!!
        } else if (type == ShareSpaceTypeEnum.SPACE_CONTENT.type) {
            payload["page"] = shareSpaceEntity.page.toString() + ""
            payload["pageSize"] = shareSpaceEntity.pageSize.toString() + ""
        }
        SendCastManage.onSendCustomMessage(device.devId, requestId, MsgTypeEnum.MSG_REQUEST.code, BizTypeEnum.BIZ_SHARE_SPACE.code, payload)
    }

    fun serverResponse(shareSpaceEntity: ShareSpaceEntity) {
        val device = OMNIEnjoyCast.INSTANCE.currentDevice
        if (device == null) {
            return
        }
        val payload: MutableMap<String, Any?> = HashMap()
        payload["type"] = shareSpaceEntity.type
        payload["fileType"] = shareSpaceEntity.fileType.toString() + ""
        // Both storage figures are required for every response type; a null value throws here.
        payload["availableStorage"] = shareSpaceEntity.availableStorage!!
        payload["totalStorage"] = shareSpaceEntity.totalStorage!!
        val type = shareSpaceEntity.type
        if (type == ShareSpaceTypeEnum.SPACE_CONTENT.type) {
            payload["total"] = shareSpaceEntity.total.toString() + ""
            payload["page"] = shareSpaceEntity.page.toString() + ""
            payload["pageSize"] = shareSpaceEntity.pageSize.toString() + ""
            payload["spaceFiles"] = shareSpaceEntity.spaceFiles!!
        } else if (type == ShareSpaceTypeEnum.SPACE_DELETE_FILE.type) {
            payload["spaceFiles"] = shareSpaceEntity.spaceFiles!!
        } else if (type == ShareSpaceTypeEnum.SPACE_RENAME_FILE.type) {
            payload["fileOriPath"] = shareSpaceEntity.fileOriPath!!
            payload["filePath"] = shareSpaceEntity.filePath!!
            payload["fileName"] = shareSpaceEntity.fileName!!
        }
        // Every response is sent with status 0.
        payload["status"] = 0
        // The request id echoes the task id of the last received message.
        SendCastManage.onSendCustomMessage(device.devId, currentTaskId, MsgTypeEnum.MSG_RESPONSE.code, BizTypeEnum.BIZ_SHARE_SPACE.code, payload)
    }
}
