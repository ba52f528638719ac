/*
 * Holds two screen flags: whether the agreement should show, set only by callers, and whether ads
 * should show, derived once at construction from a saved member record.
 */
package com.beltenor.omnienjoy.viewmodel

import androidx.lifecycle.viewModelScope
import app.theme.BaseViewModel
import com.google.gson.Gson
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.entity.MemberEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LauncherViewModel : BaseViewModel() {
    private val _showAgreement: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val showAgreement: StateFlow<Boolean> = _showAgreement.asStateFlow()

    /**
     * Starts true, so ads count as shown until the init coroutine has read the saved record.
     */
    private val _isShowAd: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val isShowAd: StateFlow<Boolean> = _isShowAd.asStateFlow()

    init {
        viewModelScope.launch {
            // A missing record yields the empty default and keeps ads on; otherwise ads stay on
            // only when the parsed member list is empty.
            val memberStr = PreferenceUtils.getString("save_member_info", "")
            if (memberStr.isEmpty()) {
                _isShowAd.value = true
            } else {
                val entity = Gson().fromJson(memberStr, MemberEntity::class.java)
                _isShowAd.value = entity.members.isEmpty()
            }
        }
    }

    fun setShowAgreement(value: Boolean) {
        _showAgreement.value = value
    }

}
