package com.beltenor.omnienjoy.viewmodel

import app.analytics.AnalyticsHolder
import app.analytics.DeleteApplyCallback
import app.analytics.RequestFactory
import app.theme.BaseViewModel
import com.google.gson.Gson
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.base.api.BaseRequest
import com.beltenor.omnienjoy.base.utils.HttpUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AccountSafetyViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "AccountSafety"
    }

    /**
     * Starts false, so the logout dialog is hidden until showLogoutDialog(true) is called.
     */
    private val _showLogoutDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val showLogoutDialog: StateFlow<Boolean> = _showLogoutDialog.asStateFlow()

    fun accountLogout() {
        val request = RequestFactory.createBaseRequest<Any>()
        // The payload is an empty map, so the request carries only the default request fields.
        val data = hashMapOf<String, Any>().apply {
        }
        request.data = data
        val requestBody = Gson().toJson(request)
        Logger2.e("LoginUtil", "updateUser json=$requestBody")
        HttpUtils.getInstance().postJson("user/logout", requestBody, DeleteApplyCallback())
        // The local logout follows once the request, with the user's token, is on its way; it does
        // not wait for the server call or depend on its result.
        AnalyticsHolder.instance().logout()
    }

    fun showLogoutDialog(value: Boolean) {
        _showLogoutDialog.value = value
    }

}
