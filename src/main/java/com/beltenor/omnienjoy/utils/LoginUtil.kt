/*
 * Manages the app's account session through one shared, lazily created instance. It reads the SSO
 * login state, gets a token, resolves a user id on a background thread and loads profile data.
 * Each stage is reported through LoginCallBack. The profile builds up in one DataDTO, which is
 * cached as JSON under "save_lenovo_user_info" so a later start can report at once. Member data
 * goes out through Req.reqApi, and the do_ methods whose names match the action strings handle the
 * reply Msg. init must run first because every other method reads the stored Context. Logout and
 * an offline start clear the same four preference keys.
 */
package com.beltenor.omnienjoy.utils

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log

import androidx.core.graphics.drawable.toBitmap

import com.google.gson.Gson
import com.beltenor.common.AndroidUtil
import com.beltenor.common.L
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.callBack.IUpdateMemberCallBack
import com.beltenor.omnienjoy.callBack.LoginCallBack
import com.beltenor.omnienjoy.entity.BaseRequest
import com.beltenor.omnienjoy.entity.DataDTO
import com.beltenor.omnienjoy.entity.MemberEntity
import com.beltenor.omnienjoy.entity.QueryMemberEntity
import com.beltenor.omnienjoy.net.ErrorCode
import com.beltenor.omnienjoy.net.Msg
import com.beltenor.omnienjoy.net.Req
import com.lenovo.lsf.account.PsUserSettingActivity
import com.lenovo.lsf.lenovoid.LOGIN_STATUS

import accountsdk.CallBackHolder
import accountsdk.LenovoSession
import accountsdk.LoginListener
import accountsdk.NickNameCallBack
import accountsdk.PhotoCallBack
import accountsdk.UserIdResult

import kotlin.LazyThreadSafetyMode

import ssoauth.SsoLogoutHelper
import ssoauth.SsoManager

import accountenv.AreaCodeStore

import accountmeta.MetaDbHelper
import accountmeta.MetaStore

import accountcrypto.CryptoUtil

import ukitask.UkiInfoTask

/**
 * Extends BaseReqEnd so the instance can be passed as the receiver to Req.reqApi. All session
 * state below is held in fields, so every caller of getInstance shares the same profile and
 * callbacks.
 */
class LoginUtil : BaseReqEnd() {
    /**
     * Filled in by login, getUserID, getUkiInfo and the photo and nickname listeners. onLoginState
     * may replace the whole object with the cached copy, so holding on to an earlier reference can
     * leave a caller with stale data.
     */
    private var dataDTO = DataDTO()
    private val TAG = "LoginUtil"
    /**
     * Set by isOnline(Context) and init and null before either runs. showAccountPage asserts it
     * with !!, and updateUser and updateMember need it to be an Activity.
     */
    private var mContext: Context? = null
    private var loginCallBack: LoginCallBack? = null
    /**
     * Set by onLoginState and cleared by logout. The isOnline(Context) method does not read this
     * flag: it asks LenovoSession directly.
     */
    var isOnline = false
    private var onUpdateMemberCallBack: IUpdateMemberCallBack? = null

    companion object {
        /**
         * JvmName renames the generated getter so it does not clash with getInstance() on the JVM.
         * The synchronized lazy creates the instance only once, even across threads.
         */
        @get:JvmName("lazyInstance")
        private val instance: LoginUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LoginUtil() }
        fun getInstance() = instance
    }

    /**
     * Queries the SDK on every call and also stores the context, so it can be the first call that
     * sets mContext.
     */
    fun isOnline(context: Context): Boolean {
        mContext = context
        val loginStatus = LenovoSession.getLoginStatus(context)
        return if (LOGIN_STATUS.ONLINE == loginStatus) {
            true
        } else false
    }

    fun getUserData(): DataDTO = dataDTO

    /**
     * Order matters here. The context and callback are stored before onLoginState runs, because
     * that method can report through loginCallBack at once for the cached and offline cases.
     * updateHeader then registers the avatar and nickname listeners.
     */
    fun init(context: Context,loginCallBack:LoginCallBack) {
        mContext = context
        this.loginCallBack = loginCallBack
        val loginUtil: LoginUtil = getInstance()
        loginUtil.onLoginState()
        updateHeader()
    }

    /**
     * On success the token is saved and getUserID continues the chain. On failure an "A1003"/"N"
     * event is recorded and loginCallBack is not called.
     */
    fun login() {
        val listener = LoginListener { flag, token ->
            if (flag) {
                PreferenceUtils.applyString("lenovoUserToken", token)
                dataDTO.lenovoUserToken = token
                dataDTO.userName = LenovoSession.getUserName(mContext)
                L.e(TAG, "longin lenovoUserToken=<hidden> ")
                L.e(TAG, "longin data=$dataDTO")
                getUserID()
            } else {
                L.e(TAG, "longin error=$token")
                CollectUtil.getInstance().accountTrack("report", "A1003", "N")
            }
        }
        SsoManager.getInstance()
        SsoManager.getInstance()
        SsoManager.requestSession(mContext, listener, "com.beltenor.omnienjoy.android", false)
    }

    /**
     * SsoLogoutHelper is called only when a user name exists and SSO mode is off. The stored
     * preferences are cleared, and offline is reported, only when the SDK fires the logout finish
     * listener.
     */
    fun logout() {
        isOnline = false
        val context = this.mContext
        SsoManager.getInstance()
        val userName = LenovoSession.getUserName(context)
        Log.e("UserAuthManager", "setSDKLogout")
        if (userName != null && !AreaCodeStore.isSsoMode(context)) {
            SsoLogoutHelper.logout(context, userName, true)
        }
        LenovoSession.setLogoutFinishListener {
            PreferenceUtils.applyString("lenovoUserToken", "")
            PreferenceUtils.applyString("save_lenovo_user_info", "")
            PreferenceUtils.applyString("save_member_info", "")
            PreferenceUtils.applyString("save_user_token", "")
            // Only the avatar field is blanked, so other dataDTO fields keep their values until
            // the profile is rebuilt.
            dataDTO.avatar = ""
            loginCallBack?.onLoginState(false, false, dataDTO)
        }
    }

    /**
     * Chooses the account screen to open. In SSO mode it picks between a system settings entry and
     * SDK activities in other packages; otherwise it opens PsUserSettingActivity in this app.
     * Launch errors are caught and printed, so only a null mContext makes the method throw.
     */
    fun showAccountPage() {
        mContext!!.let { context ->
            SsoManager.getInstance()
            var appName: String? = null
            // The app label goes to the settings screen as appName. If the package lookup fails,
            // appName stays null.
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                if (packageInfo != null)
                    appName = packageInfo.applicationInfo?.loadLabel(context.packageManager).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            try {
                val intent = Intent()
                if (AreaCodeStore.isSsoMode(context)) {
                    var username: String? = null
                    if (AreaCodeStore.isSsoMode(context)) {
                        username = com.lenovo.lsf.lenovoid.utility.d.x(context)
                    } else {
                        username = com.lenovo.lsf.lenovoid.utility.c.h(context)
                    }
                    // With no user name the intent targets a login screen. The installed state of
                    // the standalone user package decides which one.
                    if (TextUtils.isEmpty(username)) {
                        if (AreaCodeStore.isUserPackageInstalled(context))
                            intent.setClassName("com.lenovo.lsf.user", "com.lenovo.lsf.account.PsUserSettingActivity")
                        else
                            intent.setClassName("com.lenovo.lsf", "com.lenovo.lsf.lenovoid.ui.PsLoginActivity")
                    } else {
                        var openSettings = false
                        val cnLenoAcc = Intent("com.motorola.cn.settingsext.LENOVO_ACCOUNT")
                        cnLenoAcc.setPackage("com.motorola.cn.prcsettingsext")
                        cnLenoAcc.addCategory("android.intent.category.DEFAULT")
                        // The settings entry is used only if it resolves to an activity, so
                        // devices without that package fall back to the SDK screens.
                        if (cnLenoAcc.resolveActivity(context.packageManager) != null) {
                            intent.setAction("com.motorola.cn.settingsext.LENOVO_ACCOUNT")
                            intent.setPackage("com.motorola.cn.prcsettingsext")
                            intent.addCategory("android.intent.category.DEFAULT")
                            openSettings = true
                        }
                        if (!openSettings) {
                            if (AreaCodeStore.isUserPackageInstalled(context))
                                intent.setClassName("com.lenovo.lsf.user", "com.lenovo.lsf.account.PsUserSettingActivity")
                            else
                                intent.setClassName("com.lenovo.lsf", "com.lenovo.lsf.lenovoid.ui.AccountSettingActivity")
                        }
                        // The Account extra is built from the user name and the account type for
                        // the current area.
                        intent.putExtra("account", Account(username, AreaCodeStore.getAccountType(context)))
                    }
                    intent.putExtra("appName", appName)
                    intent.putExtra("rid", "com.beltenor.omnienjoy.android")
                    intent.putExtra("source", com.lenovo.lsf.lenovoid.utility.e.J(context))
                    // If the chosen component cannot start, the same intent is retried once
                    // against PsUserSettingActivity in the other package. A second failure is
                    // caught by the outer handler.
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        intent.setClassName("com.lenovo.lsf", "com.lenovo.lsf.account.PsUserSettingActivity")
                        context.startActivity(intent)
                    }
                } else {
                    intent.setClass(context, PsUserSettingActivity::class.java)
                    intent.putExtra("account", com.lenovo.lsf.lenovoid.utility.c.h(context))
                    intent.putExtra("appName", appName)
                    intent.putExtra("rid", "com.beltenor.omnienjoy.android")
                    intent.putExtra("source", com.lenovo.lsf.lenovoid.utility.e.J(context))
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Picks the start-up path. Online with a cached profile reports at once with the cached flag
     * true. Online without a cache fetches the user id and reports later. Offline wipes all stored
     * session data and reports signed out.
     */
    private fun onLoginState() {
        dataDTO.lenovoAppId = "com.beltenor.omnienjoy.android"
        val loginStatus = LenovoSession.getLoginStatus(mContext)
        if (LOGIN_STATUS.ONLINE == loginStatus) {//在线登陆
            isOnline = true
            val saveUser = PreferenceUtils.getString("save_lenovo_user_info", "")
            if (TextUtils.isEmpty(saveUser)) {
                dataDTO.userName = LenovoSession.getUserName(mContext)
                getUserID()
            } else {
                // The object is replaced, so every field now comes from the saved JSON. The
                // lenovoAppId set above survives only if the saved copy contains it.
                dataDTO = Gson().fromJson(saveUser, DataDTO::class.java)
                loginCallBack?.onLoginState(true, true, dataDTO)
            }
        } else {//离线登陆
            PreferenceUtils.applyString("lenovoUserToken", "")
            PreferenceUtils.applyString("save_lenovo_user_info", "")
            PreferenceUtils.applyString("save_member_info", "")
            PreferenceUtils.applyString("save_user_token", "")
            isOnline = false
            loginCallBack?.onLoginState(false, false, dataDTO)
        }
    }

    // Resolves the account's user id in the background, then loads the profile info
    private fun getUserID() {
        // doInBackground only builds a local result. dataDTO is written in onPostExecute, which
        // runs on the main thread and then starts getUkiInfo.
        object : AsyncTask<Void, Void, UserIdResult>() {
            override fun doInBackground(vararg params: Void): UserIdResult {
                val context = mContext
                SsoManager.getInstance()
                val session = SsoManager.requestSession(context, null, "com.beltenor.omnienjoy.android", false)
                // When the session fails, its error code is used in place of the token for the
                // local key and the remote lookup below.
                val token = if (session.isSuccess) session.token else session.errorCode
                val userContext = mContext
                val result = UserIdResult()
                // With no user name no lookup runs, and the result keeps its default userId.
                if (!TextUtils.isEmpty(LenovoSession.getUserName(userContext))) {
                    SsoManager.getInstance()
                    var userId: String? = null
                    // The labelled run block lets each source end the search early with
                    // return@lookup, once it has a value or a definite error code.
                    run lookup@{
                        if (AreaCodeStore.isSsoMode(userContext)) {
                            // The AccountManager lookup is tried only when the running package is
                            // the user package itself.
                            if ("com.lenovo.lsf.user" == userContext?.packageName) {
                                Log.d("SSOSingleUserAuth", "getUserId  case 0")
                                try {
                                    val account = com.lenovo.lsf.lenovoid.utility.d.d(userContext, AreaCodeStore.getAccountType(userContext))
                                    // A missing account ends the search with an error code,
                                    // without trying the local store.
                                    if (account == null) {
                                        userId = "USS-C0202"
                                        return@lookup
                                    }
                                    userId = AccountManager.get(userContext).getUserData(account, "LenovoUser#Userid")
                                    // An empty value from AccountManager falls through to the
                                    // local meta database, and so does any exception.
                                    if (!TextUtils.isEmpty(userId)) {
                                        return@lookup
                                    }
                                } catch (e: Exception) {
                                    // fall back to the local store
                                }
                            }
                            Log.d("SSOSingleUserAuth", "getUserId  case 1")
                            MetaStore.getInstance()
                            userId = null
                            var helper: SQLiteOpenHelper? = null
                            var database: SQLiteDatabase? = null
                            var cursor: Cursor? = null
                            try {
                                val key = CryptoUtil.buildKey(userContext, token)
                                helper = MetaDbHelper(userContext)
                                val readableDatabase = helper.readableDatabase
                                database = readableDatabase
                                // The row is looked up under "Userid#" plus the key built from the
                                // context and token. The stored value is decrypted before use.
                                cursor = readableDatabase.query("meta", arrayOf("value"), "key = ?", arrayOf("Userid#$key"), null, null, null)
                                if (cursor != null && cursor.moveToNext()) {
                                    userId = cursor.getString(0)
                                    userId = CryptoUtil.decrypt(userId, userContext)
                                }
                            } catch (e: Exception) {
                            } finally {
                                // Each close has its own guard, so a failure closing one resource
                                // does not skip closing the others.
                                try {
                                    cursor?.close()
                                } catch (e: Exception) {
                                }
                                try {
                                    database?.close()
                                } catch (e: Exception) {
                                }
                                try {
                                    helper?.close()
                                } catch (e: Exception) {
                                }
                            }
                            // As a last resort the id is fetched with the token. A non-empty id is
                            // written back for later lookups; otherwise the response's error code
                            // becomes the result.
                            if (TextUtils.isEmpty(userId)) {
                                Log.d("SSOSingleUserAuth", "getUserId  case 2")
                                val userName = com.lenovo.lsf.lenovoid.utility.d.x(userContext)
                                Log.d("SSOSingleUserAuth", "getUserId  case 3")
                                val info = com.lenovo.lsf.lenovoid.utility.d.j(userContext, token)
                                if (info == null) {
                                    userId = "USS-C0206"
                                } else {
                                    Log.d("SSOSingleUserAuth", "info == " + info.errorCode)
                                    userId = info.userId
                                    if (!TextUtils.isEmpty(userId)) {
                                        Log.d("SSOSingleUserAuth", "getUserId  case 4")
                                        MetaStore.getInstance()
                                        com.lenovo.lsf.lenovoid.utility.e.a0(userContext, userName, userId)
                                    } else {
                                        userId = info.errorCode
                                    }
                                }
                            }
                        } else {
                            // Outside SSO mode the locally stored id is tried first. A remote id
                            // found here is saved with MetaStore.put under the resolved user name.
                            userId = com.lenovo.lsf.lenovoid.utility.c.a(userContext)
                            if (TextUtils.isEmpty(userId)) {
                                Log.d("UserAuthManager", "getUserId  case 3")
                                val info = com.lenovo.lsf.lenovoid.utility.d.j(userContext, token)
                                if (info == null) {
                                    userId = "USS-C0206"
                                } else {
                                    Log.d("UserAuthManager", "info == " + info.errorCode)
                                    userId = info.userId
                                    if (!TextUtils.isEmpty(userId)) {
                                        Log.d("UserAuthManager", "getUserId  case 4")
                                        val userName = if (AreaCodeStore.isSsoMode(userContext)) com.lenovo.lsf.lenovoid.utility.d.x(userContext) else com.lenovo.lsf.lenovoid.utility.c.h(userContext)
                                        MetaStore.getInstance()
                                        MetaStore.put(userContext, "Userid", userName, userId, null)
                                    } else {
                                        userId = info.errorCode
                                    }
                                }
                            }
                        }
                    }
                    // values starting with "USS-" are error codes, not user ids
                    if (!TextUtils.isEmpty(userId) && userId?.startsWith("USS-") == false) {
                        // Example: a null info yields "USS-C0206", which is dropped and leaves
                        // result.userId at its default, while a real id is copied.
                        result.userId = userId
                    }
                }
                return result
            }

            override fun onPostExecute(result: UserIdResult) {
                // lenovoUserId is overwritten even when no id was found, and phone is always
                // cleared before the profile request.
                dataDTO.lenovoUserId = result.userId
                dataDTO.phone = null
                L.e(TAG, "lenovoUserId=${dataDTO.lenovoUserId} ,phone=${dataDTO.phone}")
                getUkiInfo()
            }
        }.execute()
    }

    /**
     * Only a response with no error updates alias, gender and avatar, caches the profile and
     * reports with the cached flag false. On error nothing is reported and the cache is left
     * unchanged.
     */
    private fun getUkiInfo() {
        val context = mContext
        UkiInfoTask(SsoManager.getInstance(), context) { info ->
            if (info.error == null) {
                dataDTO.alias = info.alias
                dataDTO.gender = info.gender
                val avatar = info.avatar
                if (avatar != null) {
                    // The avatar bitmap is stored as a string in avatarBase64Data; the avatar
                    // field is not set here.
                    dataDTO.avatarBase64Data = AndroidUtil.bitmap2String(avatar)
                }
                PreferenceUtils.applyString("save_lenovo_user_info", Gson().toJson(dataDTO))
                loginCallBack?.onLoginState(true, false, dataDTO)
                L.e(TAG, "UkiInfo dataDTO=$dataDTO")
            }
        }.start()
    }

    /**
     * Registered through updateHeader. Each new alias is cached and reported as cached. It is sent
     * to the server through updateMember only when a saved user token exists.
     */
    private val onNickNameCallBackListener = NickNameCallBack {
        L.e(TAG, "alias=$it")
        dataDTO.alias = it
        PreferenceUtils.applyString("save_lenovo_user_info", Gson().toJson(dataDTO))
        loginCallBack?.onLoginState(true, true, dataDTO)
        val saveUserToken = PreferenceUtils.getString("save_user_token", "")
        if (!TextUtils.isEmpty(saveUserToken))
            updateMember()
    }

    /**
     * Both listeners are stored in the shared CallBackHolder, replacing any listeners registered
     * before.
     */
    private fun updateHeader() {
        val onPhotoCallBackListener = this.onPhotoCallBackListener
        SsoManager.getInstance()
        val holder = CallBackHolder.instance
        holder.photoCallBack = onPhotoCallBackListener
        val onNickNameCallBackListener = this.onNickNameCallBackListener
        SsoManager.getInstance()
        holder.nickNameCallBack = onNickNameCallBackListener
    }

    fun updateUser() {
        // With a cached member this returns without a request, and the callback is null so nothing
        // is notified. With no cache the server is queried.
        updateUser(false, null)
    }

    /**
     * With a cached member and flag false, the cache goes straight to the callback and no request
     * is sent. With flag true, the cached userId is added and the server is queried again. With no
     * cache the server is always queried. The callback is stored because do_queryMemberInfo
     * reports through it.
     */
    fun updateUser(flag: Boolean, onUpdateMemberCallBack: IUpdateMemberCallBack?) {
        this.onUpdateMemberCallBack = onUpdateMemberCallBack
        val saveMember = PreferenceUtils.getString("save_member_info", "")
        val baseRequest = BaseRequest<Any>()
        if (!TextUtils.isEmpty(saveMember)) {
            val member = Gson().fromJson(saveMember, MemberEntity::class.java)
            if (flag) {
                baseRequest.userId = member?.userId
            } else {
                onUpdateMemberCallBack?.onUpdateMember(member)
                return
            }
        }
        val queryMemberEntity = QueryMemberEntity()
        // Id and token come from the shared profile, so they stay empty until login and getUserID
        // have filled them.
        queryMemberEntity.lenovoUserId = LoginUtil.getInstance().getUserData().lenovoUserId
        queryMemberEntity.lenovoUserToken = LoginUtil.getInstance().getUserData().lenovoUserToken
        baseRequest.data = queryMemberEntity
        val toJson = Gson().toJson(baseRequest)
        Req.reqApi("/user/member/info","queryMemberInfo",this, toJson, mContext as Activity)
    }

    /**
     * Server values win, but an empty alias or avatar is filled from the local profile before the
     * member is cached. On failure only ErrorCode.ErrorString is called, and the callback is not
     * notified.
     */
    fun do_queryMemberInfo(msg: Msg) {
        L.e(TAG, "do_queryMemberInfo msg=$msg")
        if (msg.isOk()) {
            val toJson = Gson().toJson(msg.data)
            val member = Gson().fromJson(toJson, MemberEntity::class.java)
            if (TextUtils.isEmpty(member.alias)) {
                member.alias = getUserData().alias
            }
            if (TextUtils.isEmpty(member.avatar)) {
                member.avatar = getUserData().avatar
            }
            PreferenceUtils.applyString("save_member_info", Gson().toJson(member))
            L.e(TAG, "member=$member")
            onUpdateMemberCallBack?.onUpdateMember(member)
        } else {
            ErrorCode.ErrorString(msg.code)
        }
    }

    /**
     * Sends the whole local profile, avatarBase64Data included, as the request data. The reply is
     * handled by do_updateMemberInfo.
     */
    fun updateMember() {
        val baseRequest = BaseRequest<Any>()
        baseRequest.data = getUserData()
        val toJson = Gson().toJson(baseRequest)
        Req.reqApi("/user/updateMemberInfo","updateMemberInfo",this, toJson, mContext as Activity)
    }

    /**
     * The member cache is replaced only on success, but the "A1002"/"Y" event is recorded either
     * way.
     */
    fun do_updateMemberInfo(msg: Msg) {
        L.d(TAG, "updateMemberInfo msg:$msg")
        if (msg.isOk()) {
            PreferenceUtils.applyString("save_member_info", Gson().toJson(msg.data))
        }
        CollectUtil.getInstance().accountTrack("report", "A1002", "Y")
    }

    /**
     * Converts the new drawable to a bitmap and then to a string, caches the profile and reports
     * it as cached. Like the nickname listener, it calls updateMember only when a user token is
     * saved.
     */
    private val onPhotoCallBackListener = PhotoCallBack {
        val bmp = it.toBitmap()
        dataDTO.avatarBase64Data = AndroidUtil.bitmap2String(bmp)
        L.e(TAG, "dataDTO.avatar =${dataDTO.avatarBase64Data}")
        PreferenceUtils.applyString("save_lenovo_user_info", Gson().toJson(dataDTO))
        loginCallBack?.onLoginState(true, true, dataDTO)
        val saveUserToken = PreferenceUtils.getString("save_user_token", "")
        if (!TextUtils.isEmpty(saveUserToken))
            updateMember()
    }

}
