/*
 * Holds the state of a web-page control screen: a touchpad toggle, the selected device, a shared
 * exchange flag, and a text message that is forwarded to OMNIEnjoyCast whenever it changes.
 */
package com.beltenor.omnienjoy.viewmodel

import androidx.lifecycle.viewModelScope
import app.devices.DeviceState
import app.theme.BaseViewModel
import com.beltenor.omnienjoy.base.OMNIEnjoyCast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WebpageControlViewModel : BaseViewModel() {
    companion object {
        private val TAG = "WebpageControlViewModel"
    }

    private val _isTouchpad = MutableStateFlow(true)
    val isTouchpad = _isTouchpad.asStateFlow()
    val device = DeviceState.selectedDeviceFlow
    val isWebExchanging = app.cast.control2.CastingStateManager.instance.isWebExchanging

    /**
     * Sends enter directly, independent of contentMsg.
     */
    fun sendCenter() {
        OMNIEnjoyCast.INSTANCE.onSendEnter()
    }

    private val _contentMsg = MutableStateFlow("")
    val contentMsg = _contentMsg.asStateFlow()

    init {
        viewModelScope.launch {
            // StateFlow hands its current value to a new collector, so the empty initial string is
            // sent once at start. Setting the same text again sends nothing, because equal values
            // are not re-emitted.
            contentMsg.collect {
                OMNIEnjoyCast.INSTANCE.onSendExchange(it)
            }
        }
    }

    fun setContentMsg(content: String = "") {
        _contentMsg.value = content
    }

    fun setTouchpad(boolean: Boolean) {
        _isTouchpad.value = boolean
    }
}
