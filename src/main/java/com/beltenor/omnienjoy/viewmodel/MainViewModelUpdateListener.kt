/*
 * Mirrors update-check callbacks into view model state. A found version is stored and the discover
 * dialog is raised, completion hides the update dialog, and progress is turned into a percentage.
 * A version result code is forwarded only when the listener was built with isMineCheckVersion
 * true. The discover, complete and version callbacks each reset _isMineCheckVersion to false,
 * while progress leaves it alone.
 */
package com.beltenor.omnienjoy.viewmodel

import android.net.Uri
import com.beltenor.common.Logger2
import com.beltenor.igrsota.entity.VersionData
import app.ota.UpdateListener

class MainViewModelUpdateListener(
    private val model: MainViewModel,
    private val isMineCheckVersion: Boolean
) : UpdateListener {
    override fun discoerVersion(versionData: VersionData) {
        Logger2.i("MainViewModel", "discoerVersion versionData:$versionData")
        model._isMineCheckVersion.value = false
        model._currentVersionData.value = versionData
        // The version is stored before the dialog flag is set, so the data is already in place
        // when the flag turns true.
        model._isShowDiscoverVersionDialog.value = true
    }

    override fun downloadComplete(uri: Uri, installed: Boolean) {
        Logger2.i("MainViewModel", "downloadComplete uri= $uri")
        model._isMineCheckVersion.value = false
        model._isShowUpdateDialog.value = false
    }

    override fun downloadProgress(currentByte: Int, totalByte: Int) {
        val tempPrecent = (currentByte * 100.0 / totalByte)

        try {
            Logger2.e(
                "MainViewModel",
                " 下载进度 totalByte=$totalByte ,currentByte=$currentByte,precent:$tempPrecent"
            )
            // Example: 512 of 2048 bytes gives 25f, while a current count above the total reports
            // 0f rather than going past 100.
            val progress = if (currentByte <= totalByte) {
                (currentByte * 100f) / totalByte
            } else {
                0f
            }
            Logger2.e("MainViewModel", " 下载进度 totalByte=$totalByte ,precent=$progress")

            model._downloadProgress.value = progress
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    override fun versionCallback(code: Int) {
        Logger2.i("MainViewModel", "versionCallback code= $code")
        model._isMineCheckVersion.value = false
        // Only listeners built with the flag true reach onVersionCallback; the shared flag above
        // is cleared either way.
        if (isMineCheckVersion) {
            model.onVersionCallback(code)
        }
    }
}
