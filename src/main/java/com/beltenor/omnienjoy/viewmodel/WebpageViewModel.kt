/*
 * Holds the state of a screen that sends web pages to the selected remote device: the typed URL,
 * the selected tab, the saved links for that tab and the dialog flag, each exposed as a read-only
 * StateFlow. Saved links live in LitePal rows keyed by tab name, and any change of tab index
 * reloads them off the main thread. Saving a link first fetches its title and icon through
 * LoadTask, then stores it and refreshes or switches the tab. Exchange methods check the remote's
 * version, send the URL, then request touchpad control, whose answer sets the shared
 * web-exchanging flag.
 */
package com.beltenor.omnienjoy.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.cast.control2.CastingStateManager
import app.theme.BaseViewModel
import com.beltenor.base.entity.WebLinkEntity
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import com.beltenor.omnienjoy.base.entity.DeviceType
import app.devices.DeviceState
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal
import app.resources.DrawableRes2 as DrawableResources
import com.beltenor.omnienjoy.R.string as StringResources
import task.LoadTask
import com.beltenor.omnienjoy.activity.WebViewFullActivity
import com.beltenor.omnienjoy.base.callback.ITouchpadCallback
import android.content.Intent

class WebpageViewModel : BaseViewModel() {

    /**
     * These titles are also the value stored in each saved link's tab column, and onCollect maps a
     * name back to its position with indexOf, so their order sets the tab indices.
     */
    val tabs = listOf(
        AppConfigure.getContext().getString(StringResources.txt_web_person),
        AppConfigure.getContext().getString(StringResources.txt_web_family),
        AppConfigure.getContext().getString(StringResources.txt_web_children),
        AppConfigure.getContext().getString(StringResources.txt_web_others)
    )

    val device = DeviceState.selectedDeviceFlow

    private val _inputUrl = MutableStateFlow<String>("")
    val inputUrl = _inputUrl.asStateFlow()

    val usefulLinks = listOf<WebLinkEntity>(
        WebLinkEntity(imageId = DrawableResources.icon_webpage_baidu, linkName = AppConfigure.getContext().getString(StringResources.txt_baiducom), linkUri = "https://www.baidu.com"),
        WebLinkEntity(imageId = DrawableResources.icon_webpage_xinlang, linkName = AppConfigure.getContext().getString(StringResources.txt_sina_microblog), linkUri = "https://www.weibo.com/"),
        WebLinkEntity(imageId = DrawableResources.icon_webpage_pan_baidu, linkName = AppConfigure.getContext().getString(StringResources.txt_baidu_netdisk), linkUri = "https://pan.baidu.com/"),
        WebLinkEntity(imageId = DrawableResources.icon_webpage_pan_kk, linkName = AppConfigure.getContext().getString(StringResources.txt_quark_net_disk), linkUri = "https://pan.quark.cn/")
    )

    private val _tabCurrentIndex = MutableStateFlow<Int>(0)
    val tabCurrentIndex = _tabCurrentIndex.asStateFlow()

    private val _isShowCollectDialog = MutableStateFlow<Boolean>(false)
    val isShowCollectDialog = _isShowCollectDialog.asStateFlow()

    private val _collectList = MutableStateFlow<List<WebLinkEntity>>(emptyList())
    val collectList = _collectList.asStateFlow()

    /**
     * A StateFlow replays its current value, so the first tab's links load as soon as the model is
     * created; later indices reload only when the value actually changes.
     */
    init {
        viewModelScope.launch {
            tabCurrentIndex.collect {
                // The index must stay within 0..3, because setTabCurrentIndex does no range check
                // and tabs[it] would throw here.
                initCollectData(tabs[it])
            }
        }
    }

    val isWebExchanging = CastingStateManager.instance.isWebExchanging

    /**
     * The callback goes on the shared OMNIEnjoyCast instance, and exchanging counts as active when
     * the device supports touch events, mouse events or both.
     */
    init {
        // The device answers the touchpad request; once it allows control the control screen opens.
        OMNIEnjoyCast.INSTANCE.setTouchpadCallback(object : ITouchpadCallback {
            override fun onControlCallback(isSupportTouchEvent: Boolean, isSupportMouseEvent: Boolean) {
                CastingStateManager.instance.setWebExchanging(isSupportTouchEvent || isSupportMouseEvent)
            }
        })
    }

    /**
     * flowOn moves only the query to IO; catch sits after it, so a database error is logged and
     * the list becomes empty instead of the coroutine failing.
     */
    private fun initCollectData(tab: String) {
        viewModelScope.launch {
            flow<List<WebLinkEntity>> {
                emit(LitePal.where("tab = ?", tab).find(WebLinkEntity::class.java))
            }
                .flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    emit(emptyList())
                }
                .collect {
                    _collectList.value = it
                }
        }
    }

    /**
     * LoadTask loads the page first, and a null title in its callback marks the address as
     * invalid, so nothing is saved.
     */
    fun onCollect(url: String = "", tab: String = "") {
        val bridge = LoadTask.Bridge()
        bridge.callback = { title: String?, iconUrl: String? ->
            L.d(TAG, "title：$title,iconUrl:$iconUrl")
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    if (title == null) {
                        L.d(TAG, "无效的网址")
                        showToast(StringResources.txt_address_invalid)
                    } else {
                        withContext(Dispatchers.IO) {
                            WebLinkEntity().apply {
                                this.imageUrl = "$iconUrl"
                                this.linkUri = url
                                this.linkName = title
                                this.tab = tab
                                // Matching on linkUri updates an existing row rather than adding a
                                // second one, even when that row was filed under another tab.
                                saveOrUpdate("linkUri=?", url)
                            }
                        }
                        // If the link goes to the tab already shown, the index does not change and
                        // the StateFlow would not re-emit, so the list is reloaded by hand; e.g.
                        // saving to tabs[2] while tab 0 is shown sets the index to 2 and the
                        // collector loads it. A name not in tabs gives -1 and no refresh.
                        val index = tabs.indexOf(tab)
                        if (index == _tabCurrentIndex.value) {
                            initCollectData(tab)
                        } else if (index >= 0) {
                            _tabCurrentIndex.value = index
                        }
                    }
                }
            }
        }
        LoadTask(bridge).execute(url)
    }

    /**
     * Every in-memory entry with the same linkUri is dropped before the row is deleted, so the
     * visible list matches the database after removal.
     */
    fun onDelete(item: WebLinkEntity) {
        viewModelScope.launch {
            val data = _collectList.value.toMutableList()
            data.removeAll { it.linkUri == item.linkUri }
            item.delete()
            _collectList.value = data
        }
    }

    fun showCollectDialog(show: Boolean = false) {
        _isShowCollectDialog.value = show
    }

    fun setInputUrl(url: String = "") {
        _inputUrl.value = url
    }

    fun setTabCurrentIndex(index: Int) {
        _tabCurrentIndex.value = index
    }

    fun onExchange(context: Context) {
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            // Old remote builds are refused: a TV below 230, a PC below 300 or a Mac below 35; for
            // example a PC reporting 299 only gets the low-version toast. With no current device
            // the check is skipped.
            if ((it.devType == DeviceType.DEV_TV.type && it.verCode < 230) ||
                (it.devType == DeviceType.DEV_PC.type && it.verCode < 300) ||
                (it.devType == DeviceType.DEV_MAC.type && it.verCode < 35)
            ) {
                showToast(StringResources.txt_rmote_version_low)
                return
            }
        }
        val url = inputUrl.value
        if (TextUtils.isEmpty(url)) {
            showToast(StringResources.txt_input_url)
            return
        }
        // 0 is sent here to start the exchange, while onOverExchange sends 1. The touchpad reply
        // then arrives in the callback registered in init.
        OMNIEnjoyCast.INSTANCE.onExchange(0, url)
        showToast(StringResources.txt_remote_device)
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            OMNIEnjoyCast.INSTANCE.requestTouchpad(it, true)
            AnalyticsReporter.trackDeviceError(it.devType, "T1013", "")
        }
    }

    fun onOpenMiGu() {
        viewModelScope.launch {
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                if ((it.devType == DeviceType.DEV_TV.type && it.verCode < 230) ||
                    (it.devType == DeviceType.DEV_PC.type && it.verCode < 300) ||
                    (it.devType == DeviceType.DEV_MAC.type && it.verCode < 35)
                ) {
                    showToast(StringResources.txt_rmote_version_low)
                    // return@launch ends only this coroutine, so nothing is sent to the device.
                    return@launch
                }
            }
            OMNIEnjoyCast.INSTANCE.onExchange(0, "https://music.migu.cn")
            showToast(StringResources.txt_remote_device)
            OMNIEnjoyCast.INSTANCE.currentDevice?.let {
                OMNIEnjoyCast.INSTANCE.requestTouchpad(it, true)
            }
        }
    }

    fun onFingerMouse() {
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            OMNIEnjoyCast.INSTANCE.requestTouchpad(it, true)
        }
    }

    /**
     * The local flag is cleared at once, without waiting for the device to confirm.
     */
    fun onOverExchange() {
        OMNIEnjoyCast.INSTANCE.onExchange(1)
        CastingStateManager.instance.setWebExchanging(false)
        OMNIEnjoyCast.INSTANCE.currentDevice?.let {
            AnalyticsReporter.trackDeviceError(it.devType, "T1014", "")
        }
    }

    fun onProjectionScreen(context: Context) {
        var url = inputUrl.value
        if (TextUtils.isEmpty(url)) {
            showToast(StringResources.txt_input_url)
            return
        }
        try {
            url = if (url.startsWith("http:") || url.startsWith("https:")) {
                url
            } else {
                val uri = URI("https", "//$url", null)
                uri.toURL().toString()
            }
            // The cast is started before the full-screen web view opens, and the exchanging flag
            // is cleared because that page now plays on this device instead of being controlled
            // remotely.
            CastingStateManager.instance.startCast(3, context)
            context.startActivity(Intent(context, WebViewFullActivity::class.java).putExtra("url", url))
            CastingStateManager.instance.setWebExchanging(false)
        } catch (e: Exception) {
            L.e(TAG, "e:" + e.message)
        }
    }

    companion object {
        private const val TAG = "WebpageViewModel"
    }
}
