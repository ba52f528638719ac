package app.analytics

import android.text.TextUtils
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.entity.UserEntity
import com.google.gson.Gson

/**
 * The signed-in session: whether a user is signed in, and who, as saved by the login callbacks.
 */
class SessionState private constructor() {

    fun isLoggedIn(): Boolean = AnalyticsHolder.instance().loginState.value

    /**
     * The saved user, or null when nobody is signed in.
     */
    fun currentUser(): UserEntity? {
        val saved = PreferenceUtils.getString("save_user", "")
        return if (TextUtils.isEmpty(saved)) null else Gson().fromJson(saved, UserEntity::class.java)
    }

    companion object {
        @JvmStatic
        val instance: SessionState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SessionState() }
    }
}
