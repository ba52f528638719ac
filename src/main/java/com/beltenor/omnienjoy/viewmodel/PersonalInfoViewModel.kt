/*
 * Backs a personal-info screen with StateFlows. On creation it loads the member record once, then
 * fills the alias, the avatar and a masked account string. The screen can then change the alias or
 * avatar, or log out. Alias and avatar edits go into the flows first and are then posted; a failed
 * post restores the values held in RequestFactory.memberInfo. The three dialog flags are plain
 * switches that the screen sets and reads.
 */
package com.beltenor.omnienjoy.viewmodel

import android.text.TextUtils
import app.theme.BaseViewModel
import com.google.gson.Gson
import com.beltenor.common.AndroidUtil
import com.beltenor.common.L
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.entity.MemberEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.analytics.LogoutCallback
import com.beltenor.omnienjoy.callBack.IUpdateMemberCallBack
import app.analytics.RequestCallback
import app.analytics.RequestFactory
import app.analytics.UpdateUserCallback

class PersonalInfoViewModel : BaseViewModel() {
    /**
     * Raw member record from the last query; it stays null until the callback fires, and it is set
     * back to null if the callback passes null.
     */
    private val _memberEntity = MutableStateFlow<MemberEntity?>(null)
    val memberEntity = _memberEntity.asStateFlow()

    private val _isShowDialog = MutableStateFlow(false)
    val isShowDialog = _isShowDialog.asStateFlow()

    private val _isShowCheckHeader = MutableStateFlow(false)
    val isShowCheckHeader = _isShowCheckHeader.asStateFlow()

    private val _showLogoutDialog = MutableStateFlow(false)
    val showLogoutDialog = _showLogoutDialog.asStateFlow()

    private val _alias = MutableStateFlow("")
    val alias = _alias.asStateFlow()

    private val _header = MutableStateFlow("")
    val header = _header.asStateFlow()

    private val _account = MutableStateFlow("")
    val account = _account.asStateFlow()

    private val _isLogout = MutableStateFlow(false)
    val isLogout = _isLogout.asStateFlow()

    /**
     * The query runs as soon as the view model exists, so the screen never has to start it.
     */
    init {
        queryMember()
    }

    private fun queryMember() {
        val requestFactory = RequestFactory.getInstance()
        requestFactory.queryMember(true, object : IUpdateMemberCallBack {
            override fun onUpdateMember(entity: MemberEntity?) {
                _memberEntity.value = entity
                entity?.let { member ->
                    _alias.value = member.alias ?: ""
                    _header.value = member.avatar ?: ""
                    // The account stays empty for blank user names and for names that are neither
                    // a phone number nor an email.
                    if (!member.userName.isBlank()) {
                        val util = AndroidUtil
                        // For a phone number, characters 0 to 2 and 7 to 10 are kept, so
                        // 12345678901 becomes 123****8901.
                        if (util.isPhoneNumber(member.userName)) {
                            // Mask the middle digits of the phone number
                            _account.value = member.userName.substring(0, 3) + "****" + member.userName.substring(7, 11)
                        } else if (util.isEmail(member.userName)) {
                            _account.value = member.userName.replace("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)".toRegex(), "$1****$3$4")
                        }
                    }
                }
            }
        })
    }

    /**
     * Both arguments default to empty, so each caller changes one field and the other is sent as
     * an empty string. The header value goes into avatarBase64Data, while avatar, userName and
     * gender are always sent empty.
     */
    private fun updateUser(alias: String = "", header: String = "") {
        val requestFactory = RequestFactory.getInstance()
        val callback = object : RequestCallback {
            override fun onSuccess(msg: String) {
            }

            override fun onError(errorMsg: String?) {
                // Not saved: the screen shows the saved value again.
                val member = requestFactory.memberInfo.value
                // Only the field this call carried is rolled back; the other flow keeps its
                // current value.
                if (!TextUtils.isEmpty(alias)) _alias.value = member?.alias ?: ""
                if (!TextUtils.isEmpty(header)) _header.value = member?.avatar ?: ""
            }
        }
        val requestBody = RequestFactory.createBaseRequest<Any>()
        val data = hashMapOf<String, Any?>("userName" to "")
        data["alias"] = if (TextUtils.isEmpty(alias)) "" else alias
        data["gender"] = ""
        data["avatar"] = ""
        data["avatarBase64Data"] = if (TextUtils.isEmpty(header)) "" else header
        requestBody.setData(data)
        val json = Gson().toJson(requestBody)
        L.e("LoginUtil", "updateUser json=${json}")
        L.e("LoginUtil", "request save device name json=${json}")
        HttpUtils.getInstance().postJson("user/updateMemberInfo", json, UpdateUserCallback(requestFactory, callback))
    }

    fun logout() {
        val requestFactory = RequestFactory.getInstance()
        val callback = object : RequestCallback {
            override fun onSuccess(msg: String) {
                _isLogout.value = true
            }

            // A failure also sets isLogout, so the screen leaves the signed-in state whatever the
            // server answers.
            override fun onError(errorMsg: String?) {
                _isLogout.value = true
            }
        }
        val requestBody = RequestFactory.createBaseRequest<Any>()
        val data = HashMap<String, Any?>()
        requestBody.setData(data)
        val json = Gson().toJson(requestBody)
        L.e("LoginUtil", "updateUser json=${json}")
        // The stored user and member entries are cleared before the request is sent, so they are
        // gone even if the request fails.
        PreferenceUtils.applyString("save_user", "")
        PreferenceUtils.applyString("save_member_info", "")
        HttpUtils.getInstance().postJson("login/logout", json, LogoutCallback(requestFactory, callback))
    }

    /**
     * Updates the flow at once, so the screen shows the new alias before the server answers;
     * updateUser restores the saved value if the post fails.
     */
    fun setAlias(alias: String) {
        _alias.value = alias
        updateUser(alias = alias)
    }

    fun setHeader(header: String) {
        _header.value = header
        updateUser(header = header)
    }

    fun showCheckHeaderWindow(isShow: Boolean) {
        _isShowCheckHeader.value = isShow
    }

    fun showDialog(isShow: Boolean) {
        _isShowDialog.value = isShow
    }

    fun showLogoutDialog(isShow: Boolean) {
        _showLogoutDialog.value = isShow
    }

    companion object {
        private const val TAG = "PersonalInfoViewModel"
    }
}
