/*
 * Uploads a zipped log file, then sends the URL the server returns as a feedback entry, reporting
 * each stage through a caller-supplied callback. uploadLog stores the callback, signals loading,
 * builds the zip on the IO dispatcher and posts it with device details. On a 200 reply it extracts
 * the file URL, wraps it in a serialized BaseRequest and hands it to onFeedback. onFeedback
 * reports through the stored field, so its result goes to whichever callback the most recent
 * uploadLog call set. Transport errors call onFail(false), while replies with a code other than
 * 200 call onFail with its default of true.
 */
package com.beltenor.omnienjoy.viewmodel

import android.os.Build
import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.google.gson.Gson
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.api.BaseRequest
import com.beltenor.omnienjoy.base.utils.HttpUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HelpAndFeedbackViewModel : BaseViewModel() {
   internal val TAG = "HelpAndFeedbackViewModel"
    /**
     * Written by each uploadLog call and read by onFeedback's handlers; while it is null, outcomes
     * go unreported.
     */
    private var onLoadCallback: OnLoadCallback? = null

    fun uploadLog(onLoadCallback: OnLoadCallback?) {
        this.onLoadCallback = onLoadCallback
        if (onLoadCallback != null) {
            onLoadCallback.onLoading()
        }
        viewModelScope.launch {
            var zipFile: File? = null

            // Building the zip runs off the main thread, and the coroutine resumes only after it
            // returns.
            withContext(Dispatchers.IO) {
                zipFile = Logger2.getZipFile()
            }

            // A null from getZipFile throws at this assertion, before any request is sent and
            // without any onFail call.
            Logger2.i(TAG, "fileLength=${zipFile!!.length()}")
            val map: MutableMap<String, Any?> = HashMap()
            map["deviceId"] = AppConfigure.getAndroidID()
            map["customOS"] = "android"
            map["customOSVersion"] = Build.VERSION.RELEASE
            map["type"] = 2
            map["file"] = zipFile
            map["description"] = "日志"
            map["deviceManufactor"] = Build.BRAND
            map["deviceModel"] = Build.MODEL
            HttpUtils.getInstance().postFile("file/upload", map,
                object : HttpUtils.HttpCallback() {
                    override fun onError(msg: String) {
                        super.onError(msg)
                        Logger2.e(TAG, "msg:$msg")
                        onLoadCallback?.onFail(false)
                    }

                    // Only delegates to the base class, so upload progress is not reported to the
                    // callback.
                    override fun onProgress(progress: Long, total: Long) {
                        super.onProgress(progress, total)
                    }

                    // Inside this object, onLoadCallback is the uploadLog parameter, not the
                    // field.
                    override fun onSuccess(data: String) {
                        Logger2.e(TAG, "onReportLog data:$data")
                        val jsonObject = JSONObject(data)
                        val code = jsonObject.getInt("code")
                        if (code != 200) {
                            onLoadCallback?.onFail()
                            return
                        }
                        // The data member is read as a string and parsed a second time to reach
                        // url; a missing key throws a JSONException.
                        val jsonData = jsonObject.getString("data")
                        val objectData = JSONObject(jsonData)
                        val url = objectData.getString("url")
                        val feedbackMap: MutableMap<String, Any> = HashMap()
                        feedbackMap["type"] = 0
                        feedbackMap["content"] = url
                        Logger2.i(TAG, "data:$data")
                        feedbackMap["lenovoAppId"] = ""
                        feedbackMap["lenovoUserId"] = ""
                        feedbackMap["lenovoUserToken"] = ""
                        feedbackMap["lenovoUserName"] = ""

                        val baseRequest = BaseRequest<Any>()
                        baseRequest.data = feedbackMap

                        val toJson = Gson().toJson(baseRequest)
                        onFeedback(toJson)
                    }
                })
        }
    }

    /**
     * Posts the serialized feedback request: code 200 leads to onDone, any other code to onFail
     * with retry shown, and a transport error to onFail(false).
     */
    internal fun onFeedback(params: String) {
        HttpUtils.getInstance().postJson(
            "device/feedback",
            params,
            object : HttpUtils.HttpCallback() {
                override fun onSuccess(data: String) {
                    Logger2.e(TAG, "onFeedback--data:$data")
                    val jsObj = JSONObject(data)
                    val code = jsObj.getInt("code")

                    if (code == 200) {
                        onLoadCallback?.onDone()

                    } else
                        onLoadCallback?.onFail()

                }

                override fun onError(msg: String) {
                    super.onError(msg)
                    Logger2.e(TAG, "msg:$msg")

                    onLoadCallback?.onFail(false)

                }
            })
    }

    /**
     * onFail's flag defaults to true for rejected replies and is passed false for transport
     * errors.
     */
    interface OnLoadCallback {
        fun onLoading()
        fun onFail(isNeedShowRetry: Boolean = true)
        fun onDone()
    }
}
