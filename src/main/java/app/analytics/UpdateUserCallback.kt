/*
 * Applies a successful profile update to the cached member record, then reports to the
 * RequestCallback. On code 200 it reads avatar and alias from data and merges them into the
 * MemberEntity stored under save_member_info. It then writes that record back and publishes it on
 * the shared RequestFactory's memberInfo. Other codes and transport errors go to onError.
 */
package app.analytics

import android.text.TextUtils
import com.google.gson.Gson
import com.beltenor.common.Logger2
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.entity.MemberEntity
import org.json.JSONObject

/**
 * Callback for updating user information.
 */
class UpdateUserCallback(
    private val repository: RequestFactory,
    private val callback: RequestCallback
) : HttpUtils.HttpCallback() {

    override fun onSuccess(data: String?) {
        if (data != null) {
            val jsonObject: JSONObject = JSONObject(data)
            val code: Int = jsonObject.getInt("code")
            val msg: String = jsonObject.getString("msg")
            if (code == 200) {
                val dataString: String = jsonObject.getString("data")
                Logger2.d("LoginUtil", "updateUserInfo response jsonObject:$dataString")
                val json: JSONObject = JSONObject(dataString)
                // getString throws if avatar or alias is missing from data, so both keys must be
                // present even when only one changed.
                val avatar: String = json.getString("avatar")
                val alias: String = json.getString("alias")
                val memberInfoJson: String = PreferenceUtils.getString("save_member_info", "")
                // With no cached record, nothing is saved or published, yet the caller still gets
                // onSuccess. Empty fields keep the old values: a cached alias "A" with a reply
                // alias "" stays "A".
                if (!TextUtils.isEmpty(memberInfoJson)) {
                    val memberEntity: MemberEntity = Gson().fromJson<MemberEntity>(memberInfoJson, MemberEntity::class.java)
                    if (!TextUtils.isEmpty(avatar)) {
                        memberEntity.avatar = avatar
                    }
                    if (!TextUtils.isEmpty(alias)) {
                        memberEntity.alias = alias
                    }
                    PreferenceUtils.applyString("save_member_info", Gson().toJson(memberEntity))
                    repository.memberInfo.value = memberEntity
                }
                callback.onSuccess(msg)
            } else {
                callback.onError(msg)
            }
        }
    }

    override fun onError(info: String?) {
        super.onError(info)
        callback.onError(info)
    }
}
