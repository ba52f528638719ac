/*
 * Drives the personal settings screen, which shows login and membership state and the editable
 * Bluetooth device name, and runs the app version check. Login state comes in through
 * loginCallBack, which is registered again on every resume. A login that is not yet registered
 * goes through registration(), and both paths reach updateMember(), which re-reads the member JSON
 * cached under "save_member_info" and draws it through setVip() and updateMemberState(). The
 * version check gives a JSON request to UpdateManager, whose listener turns results into a status
 * toast, a failure dialog and tracking events. The Handler hides that toast after a delay and
 * closes every page when a forced update is cancelled, and onDestroy clears both its queued
 * messages and the coroutine scope made in onCreate.
 */
package com.beltenor.omnienjoy.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.common.PreferenceUtils
import com.beltenor.engine.SDKEngine
import com.beltenor.igrsota.entity.CheckParams
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.adapter.MemberListAdapter
import com.beltenor.omnienjoy.callBack.IUpdateMemberCallBack
import com.beltenor.omnienjoy.callBack.LoginCallBack
import com.beltenor.omnienjoy.dialog.SetDeviceNameDialog
import com.beltenor.omnienjoy.dialog.VersionDownFailDialog
import com.beltenor.omnienjoy.entity.BaseRequest
import com.beltenor.omnienjoy.entity.DataDTO
import com.beltenor.omnienjoy.entity.MemberEntity
import com.beltenor.omnienjoy.entity.RequestVersionInfo
import com.beltenor.omnienjoy.net.Msg
import com.beltenor.omnienjoy.net.Req
import com.beltenor.omnienjoy.server.TransferService
import com.beltenor.omnienjoy.utils.ADCacheUtil
import com.beltenor.omnienjoy.utils.AppManager
import com.beltenor.omnienjoy.utils.CollectUtil
import com.beltenor.omnienjoy.utils.LoginUtil
import com.beltenor.omnienjoy.utils.PictureUtil
import com.beltenor.omnienjoy.viewModel.view.CircleImageDrawable
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView
import com.beltenor.omnienjoy.viewModel.view.CustomToast
import com.kwad.sdk.core.imageloader.core.ImageLoader

import java.io.UnsupportedEncodingException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONObject

import app.ota.UpdateListener
import app.ota.UpdateManager
import com.beltenor.igrsota.entity.VersionData

/**
 * The click handlers below take an unused View parameter, the signature an android:onClick
 * attribute needs.
 */
class SettingActivity : BaseActivity() {
    /**
     * Views are looked up lazily on first access, so none of these may be read before
     * setContentView in onCreate; the !! turns a missing id into a NullPointerException at that
     * first access.
     */
    internal val ivPersonalInfo: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.ivPersonalInfo)!! }
    internal val tvLongin: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tvLongin)!! }
    private val tvMemberType: CustomMediumTextView by lazy { findViewById<CustomMediumTextView>(R.id.tvMemberType)!! }
    private val tvMemberDesc: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tvMemberDesc)!! }
    private val tvOpenNow: CustomMediumTextView by lazy { findViewById<CustomMediumTextView>(R.id.tvOpenNow)!! }
    private val rlMember: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rlMember)!! }
    internal val layoutToast: LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.layout_toast)!! }
    internal val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.progressBar)!! }
    internal val tvMessage: TextView by lazy { findViewById<TextView>(R.id.tvMessage)!! }
    private val rvMember: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rvMember)!! }
    /**
     * Looked up eagerly in onCreate and kept nullable, so every write to it is guarded by a null
     * check.
     */
    private var tvUser: AppCompatTextView? = null
    /**
     * Created in onCreate; updateMemberState reaches it through a safe call, so before that the
     * list update is skipped.
     */
    private var memberListAdapter: MemberListAdapter? = null
    /**
     * Log tag for every L call in this class; downloadComplete logs through Log with its own tag.
     */
    internal val TAG = "tag_SettingActivity"

    /**
     * Current device name as last shown or applied; applyDeviceName compares against it to skip
     * unchanged names, and onUpdateDeviceName seeds the dialog with it cut to 13 GBK bytes.
     */
    private var deviceName: String = ""
    private var setBtNameDialog: SetDeviceNameDialog? = null
    /**
     * Set in onCreate and nulled in onDestroy, which is why the handler's what 1 case and
     * showVersionDialog check it before showing.
     */
    internal var versionDialog: VersionDownFailDialog? = null
    /**
     * Set from downloadComplete's force flag; the next onResume closes every activity while it is
     * true.
     */
    private var isMForce = false
    /**
     * Main-dispatcher scope with a SupervisorJob, so one failed child does not cancel the others;
     * versionCallback launches into it and onDestroy cancels it.
     */
    private var mMainScope: CoroutineScope? = null

    /**
     * Restarts the transfer service, shows the version dialog, closes all pages
     * or hides the update toast, depending on the message.
     */
    internal val handler = Handler { msg: Message ->
        if (msg.what == 0) {
            // what 0 restarts TransferService, but only when it is already running, so this
            // message never starts it from nothing.
            if (AndroidUtil.isServiceExisted(this, TransferService::class.java.name)) {
                stopService(Intent(this, TransferService::class.java))
                startService(Intent(this, TransferService::class.java))
            }
        } else if (msg.what == 1) {
            // what 1 shows the download-failure dialog if onDestroy has not nulled it yet.
            if (versionDialog != null) {
                versionDialog!!.show()
            }
        } else if (msg.what == 2) {
            // what 2 follows a cancelled forced update: every activity AppManager tracks is
            // finished, then this one.
            AppManager.getInstance()?.finishAllActivity()
            finish()
        } else if (msg.what == 3) {
            // what 3 hides the status toast and its spinner; showMessage, showMessageAndTrack and
            // updateVersion post it delayed, while downloadComplete and versionCallback post it at
            // once.
            layoutToast.visibility = View.GONE
            progressBar.visibility = View.GONE
        } else {
            val map = HashMap<String, String>()
            map["type"] = msg.what.toString()
        }
        // Returning false marks the message as not consumed, so Handler.handleMessage runs too,
        // which does nothing on a plain Handler.
        false
    }

    /**
     * isLogin is stored before the view work, so onLogin and onVipClick see it at once; the view
     * work is wrapped in runOnUiThread so it runs on the UI thread whatever thread calls back.
     */
    private val loginCallBack = object : LoginCallBack {
        override fun onLoginState(isLogin: Boolean, isRegister: Boolean, userData: DataDTO) {
            this@SettingActivity.isLogin = isLogin
            runOnUiThread {
                if (isLogin) {
                    // The login button is hidden and restyled as a log-out button; the logged-out
                    // branch of updateMemberState restores its login text, colour and background.
                    tvLongin.visibility = View.GONE
                    ivPersonalInfo.visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tvLongin)!!.text = getString(R.string.txt_log_out)
                    findViewById<AppCompatTextView>(R.id.tvLongin)!!.setTextColor(getColor(R.color.color_335EFF))
                    findViewById<AppCompatTextView>(R.id.tvLongin)!!.background = getDrawable(R.drawable.bg_btn_default)

                    // An account not yet registered is first posted to the registration endpoint;
                    // otherwise the member data is refreshed directly.
                    if (!isRegister) {
                        registration()
                    } else {
                        updateMember()
                    }
                } else {
                    // A null entity selects the logged-out layout with the default header and the
                    // login button.
                    updateMemberState(false, null)
                }
            }
        }
    }

    /**
     * Applies a name from the device-name dialog. Empty input only shows a prompt toast, and a
     * name equal to the current one does nothing, not even a toast. Otherwise the full name is
     * shown, not cut to 13 bytes as in onCreate, then saved through AppConfigure and passed on to
     * SDKEngine.
     */
    private fun applyDeviceName(str: String?) {
        if (TextUtils.isEmpty(str) || str == "") {
            CustomToast.instance.showToastShort(getString(R.string.txt_please_device_name))
        } else {
            if (deviceName != str) {
                findViewById<AppCompatTextView>(R.id.tvDeviceName)!!.text = str
                deviceName = str.toString()
                AppConfigure.setBtName(deviceName)
                SDKEngine.INSTANCE.updateDeviceName()

                CustomToast.instance.showToastShort(getString(R.string.txt_modification_device_name_success))
            }
        }
    }

    /**
     * Wraps the current user data in a BaseRequest, serialises it with Gson and posts it to
     * /user/registration.
     */
    internal fun registration() {
        val baseRequest = BaseRequest<Any>()
        baseRequest.data = LoginUtil.getInstance().getUserData()
        val str = Gson().toJson(baseRequest)
        L.v(TAG, "requestData json=$str")
        Req.reqApi("/user/registration", "registration", this, str, this)
    }

    /**
     * Re-renders membership from the cached "save_member_info" JSON, but only while ADCacheUtil
     * allows ads; otherwise the VIP icon and member panel are hidden and nothing else changes.
     * Membership counts as active when the members list is non-empty, so a list with one entry
     * gives show = true. An empty cache falls back to the logged-out layout.
     */
    private fun setVip() {
        val userInfo = PreferenceUtils.getString("save_member_info", "")
        if (ADCacheUtil.getInstance().isShowAD()){
            findViewById<AppCompatImageView>(R.id.ivVip)!!.visibility = View.VISIBLE
            rlMember.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(userInfo)){
                val memberEntity = Gson().fromJson(userInfo, MemberEntity::class.java)
                updateMemberState(memberEntity.members.size > 0,memberEntity)
            }else{
                updateMemberState(false,null)
            }
        }else {
            findViewById<AppCompatImageView>(R.id.ivVip)!!.visibility = View.GONE
            rlMember.visibility = View.GONE
        }
    }

    /**
     * The callback ignores the entity it receives and re-reads the cache through setVip, so the
     * screen only changes if updateUser has written new data under "save_member_info".
     */
    internal fun updateMember() {
        LoginUtil.getInstance().updateUser(true, object : IUpdateMemberCallBack {
            override fun onUpdateMember(memberEntity: MemberEntity?) {
                setVip()
            }
        })
    }

    /**
     * update member state
     *
     * @param show show
     */
    internal fun updateMemberState(show: Boolean, memberEntity: MemberEntity?) {
        // A null entity means logged out: the login button's text, colour and background are
        // restored, the user label shows the disabled-login text, the member list is hidden and
        // the member panel follows isShowAD. A non-null entity only fills in alias and avatar and
        // leaves button visibility to the caller.
        if (memberEntity == null){
            findViewById<AppCompatTextView>(R.id.tvLongin)!!.text = getString(R.string.txt_login)
            findViewById<AppCompatImageView>(R.id.ivHeader)!!.setImageResource(R.mipmap.ic_header_default)

            findViewById<AppCompatTextView>(R.id.tvLongin)!!.setTextColor(getColor(R.color.white))
            findViewById<AppCompatTextView>(R.id.tvLongin)!!.background = getDrawable(R.drawable.btn_next)
            if (tvUser != null) {
                tvUser!!.text = getString(R.string.txt_disable_login)
            }

            if (ADCacheUtil.getInstance().isShowAD()){
                findViewById<AppCompatImageView>(R.id.ivVip)!!.visibility = View.VISIBLE
                rlMember.visibility = View.VISIBLE
            }else {
                findViewById<AppCompatImageView>(R.id.ivVip)!!.visibility = View.GONE
                rlMember.visibility = View.GONE
            }

            tvLongin.visibility = View.VISIBLE
            ivPersonalInfo.visibility = View.GONE
            rvMember.visibility = View.GONE
        }else{
            if (TextUtils.isEmpty(memberEntity.alias)){
                if (tvUser != null) {
                    tvUser!!.text = getString(R.string.txt_no_set_alias)
                }
            }else{
                if (tvUser != null) {
                    tvUser!!.text = memberEntity.alias
                }
            }

            if (TextUtils.isEmpty(memberEntity.avatar)){
                findViewById<AppCompatImageView>(R.id.ivHeader)!!.setImageResource(R.mipmap.ic_header_default)
            }else{
                if (memberEntity.avatar.startsWith("https://") || memberEntity.avatar.startsWith("http://")) {
                    ImageLoader.getInstance().displayImage(memberEntity.avatar, findViewById<ImageView>(R.id.ivHeader), PictureUtil.getHeadOptions())
                }else {
                    try {
                        findViewById<AppCompatImageView>(R.id.ivHeader)!!.setImageDrawable(CircleImageDrawable(AndroidUtil.base642Bitmap(memberEntity.avatar), AndroidUtil.dip2px(34f)))
                    }catch (ex: Exception){
                        findViewById<AppCompatImageView>(R.id.ivHeader)!!.setImageResource(R.mipmap.ic_header_default)
                    }
                }
            }
        }
        // The show flag is applied after either branch. True swaps the member panel for the member
        // list and fills it with the entity's members. False resets the panel to the non-member
        // texts and the VIP-off icon.
        if (show) {
            rlMember.visibility = View.GONE
            rvMember.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivVip)!!.setImageResource(R.mipmap.ic_vip_small)
            memberListAdapter?.setNewInstance(memberEntity?.members)
        } else {
            findViewById<AppCompatImageView>(R.id.ivVip)!!.setImageResource(R.mipmap.ic_vip_off_small)
            tvMemberType.text = getString(R.string.txt_no_member)
            tvMemberDesc.text = getString(R.string.txt_member_desc)
            tvOpenNow.text = getString(R.string.txt_open_now)
        }
    }

    /**
     * On success the response data is serialised back to JSON to read its "userToken"; getString
     * throws if that key is absent. The token and the whole data object are cached. updateMember
     * runs whether or not the request succeeded, so the screen is redrawn from whatever is cached.
     */
    fun do_registration(msg: Msg) {
        if (msg.isOk()) {
            val gson = Gson()
            val json = gson.toJson(msg.data)
            val jsonObject = JSONObject(json)
            val token = jsonObject.getString("userToken")
            L.v(TAG, "do_registration userToken received")
            PreferenceUtils.applyString("save_user_token", token)
            PreferenceUtils.applyString("save_member_info", Gson().toJson(msg.data))
        }
        updateMember()
    }

    fun onAbout(@Suppress("UNUSED_PARAMETER") view: View) {
        CollectUtil.getInstance().setupTrack("click", CollectUtil.SetupAction.S1011.name)
        startActivity(Intent(this, AboutActivity::class.java))
    }

    /**
     * MissingPermission is suppressed for reading the Bluetooth adapter name below; setContentView
     * must come before any lazy view field is read.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(R.layout.activity_setting)
        mMainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)     // 确保在主线程上执行UI操作
        val statusBarHeight = AndroidUtil.getStatusBarHeight(this)
        val rlBar = findViewById<RelativeLayout>(R.id.rlBar)!!
        val lpRoot = rlBar.layoutParams as LinearLayoutCompat.LayoutParams
        // Adds the status bar height as top margin so the title bar sits below the status bar.
        lpRoot.topMargin = statusBarHeight
        rlBar.layoutParams = lpRoot
        val btnBack = rlBar.findViewById<AppCompatImageButton>(R.id.btnBack)!!
        val tvTitle = rlBar.findViewById<CustomMediumTextView>(R.id.tvTitle)!!
        tvUser = findViewById(R.id.tvUser)

        val layoutManager = LinearLayoutManager(this)
        // 设置垂直排序（默认）
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvMember.layoutManager = layoutManager
        memberListAdapter = MemberListAdapter(this)
        rvMember.adapter = memberListAdapter
        memberListAdapter?.setOnClickCallback(object : MemberListAdapter.OnClickCallback {
            override fun onOpenNow(view: View) {
                onVipClick(view)
            }
        })

        // Cached member info lets the screen show the last known state before loginCallBack
        // reports. Unlike setVip, active membership here comes from isMember == 1. The avatar is
        // tried as Base64 first, with URLs handled only in the catch, the reverse of the order in
        // updateMemberState.
        val userInfo = PreferenceUtils.getString("save_member_info", "")
        if (!TextUtils.isEmpty(userInfo)){
            tvLongin.visibility = View.GONE
            ivPersonalInfo.visibility = View.VISIBLE
            val memberEntity = Gson().fromJson(userInfo, MemberEntity::class.java)
            L.e(TAG,"MemberEntity = $memberEntity")
            if (tvUser != null) {
                tvUser!!.text = memberEntity.alias
            }
            if (ADCacheUtil.getInstance().isShowAD()){
                findViewById<AppCompatImageView>(R.id.ivVip)!!.visibility = View.VISIBLE
                rlMember.visibility = View.VISIBLE
                updateMemberState(memberEntity.isMember == 1,memberEntity)
                if (TextUtils.isEmpty(memberEntity.avatar)){
                    findViewById<AppCompatImageView>(R.id.ivHeader)!!.setImageResource(R.mipmap.ic_header_default)
                }else{
                    try {
                        findViewById<AppCompatImageView>(R.id.ivHeader)!!.setImageDrawable(CircleImageDrawable(AndroidUtil.base642Bitmap(memberEntity.avatar), AndroidUtil.dip2px(this,34f)))
                    }catch (ex: Exception){
                        if (memberEntity.avatar.startsWith("https://") || memberEntity.avatar.startsWith("http://")) {
                            ImageLoader.getInstance().displayImage(memberEntity.avatar, findViewById<ImageView>(R.id.ivHeader), PictureUtil.getHeadOptions())
                        }else {
                            findViewById<AppCompatImageView>(R.id.ivHeader)!!.setImageResource(R.mipmap.ic_header_default)
                        }
                    }
                }
            }else{
                findViewById<AppCompatImageView>(R.id.ivVip)!!.visibility = View.GONE
                rlMember.visibility = View.GONE
            }
        }else{
            updateMemberState(false, null)
        }

        tvTitle.text = getString(R.string.txt_personal)
        btnBack.setOnClickListener { finish() }

        // The stored name takes priority; only when it is empty is the Bluetooth adapter's own
        // name used.
        deviceName = AppConfigure.getBtName().toString()
        if (TextUtils.isEmpty(deviceName)) {
            val bluetoothManager: BluetoothManager =
                getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothManager.adapter
            deviceName = bluetoothManager.adapter.name
        }

        // Cut to at most 13 GBK bytes by splitString. A 20-byte name keeps its first 13 bytes, or
        // 12 if byte 13 would split a two-byte character.
        findViewById<AppCompatTextView>(R.id.tvDeviceName)!!.text = splitString(deviceName, 13)
        // 实例化对话框工具类，传入Activity的上下文
        setBtNameDialog = SetDeviceNameDialog(this)
        versionDialog = VersionDownFailDialog(this)
        if (setBtNameDialog != null)
            // The dialog passes the entered name to applyDeviceName.
            setBtNameDialog?.setOnDialogClick { applyDeviceName(it) }
        CollectUtil.getInstance().setupTrack("show", CollectUtil.SetupAction.S1000.name)
    }

    /**
     * Nulling versionDialog stops showVersionDialog from showing it, and removing all handler
     * messages drops the pending delayed toast hide. Cancelling the scope stops launched
     * versionCallback blocks that have not run yet.
     */
    override fun onDestroy() {
        versionDialog = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        // 取消协程作用域，清理工作
        mMainScope?.cancel()
    }

    /**
     * Written by loginCallBack; onLogin and onVipClick branch on it.
     */
    internal var isLogin = false
    fun onLogin(@Suppress("UNUSED_PARAMETER") view: View) {
        // When logged in, this opens the personal info page; otherwise it tracks the click and
        // asks LoginUtil to log in.
        if (isLogin) {
            startActivity(Intent(this@SettingActivity, PersonalInfoActivity::class.java))
        } else {
            CollectUtil.getInstance().setupTrack("click", CollectUtil.SetupAction.S1001.name)
            CollectUtil.getInstance().accountTrack("show", CollectUtil.AccountAction.A1001.name, "setup", "N")
            LoginUtil.getInstance().login()
        }
    }

    fun onResolutionFps(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(Intent(this, ProjectionSettingsActivity::class.java))
    }

    override fun onResume() {
        super.onResume()

        // After downloadComplete has reported a forced update, returning to this screen closes
        // every activity.
        if (isMForce) {
            AppManager.getInstance()?.finishAllActivity()
            finish()
        }

        // LoginUtil is initialised with loginCallBack on every resume, not only in onCreate.
        LoginUtil.getInstance().init(this, loginCallBack)
    }

    fun onSubTool(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivity(Intent(this, HelpAndFeedbackActivity::class.java))
    }

    fun onUpdateDeviceName(@Suppress("UNUSED_PARAMETER") view: View) {
        // Shows the dialog first, then fills it with the current name cut to 13 GBK bytes.
        setBtNameDialog?.show()
        setBtNameDialog?.setBtName(splitString(deviceName, 13))
    }

    /**
     * 版本更新
     * on version update
     *
     * @param view view
     */
    fun onVersionUpdate(@Suppress("UNUSED_PARAMETER") view: View) {
        // The check itself runs in updateVersion; this handler only logs and tracks the click.
        L.e(TAG, "onVersionUpdate")
        CollectUtil.getInstance().setupTrack("click", CollectUtil.SetupAction.S1008.name)
        updateVersion()
    }

    fun onVipClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // A logged-in user opens MemberActivity with extra AD set to "1" only when member info is
        // cached; with an empty cache the click does nothing. A logged-out user is sent to login
        // without tracking.
        val userInfo = PreferenceUtils.getString("save_member_info", "")
        L.v(TAG, "onVipClick userInfo=$userInfo")
        if (isLogin) {
            if (!TextUtils.isEmpty(userInfo)){
                CollectUtil.getInstance().memberTrack("click", CollectUtil.MemberAction.HY1000.name)
                startActivity(Intent(this,MemberActivity::class.java).putExtra("AD","1"))
            }
        } else
            LoginUtil.getInstance().login()
    }

    /**
     * Replaces the spinner with the text and restarts the 3-second hide. Pending what 3 messages
     * are removed first, including the 30-second hide from updateVersion, so each new message gets
     * its full 3 seconds: a message at 0 s and another at 2 s hide at 5 s. Empty text is ignored.
     */
    private fun showMessage(message: String) {
        if (!TextUtils.isEmpty(message)) {
            progressBar.visibility = View.GONE
            tvMessage.text = message
            handler.removeMessages(3)
            handler.sendEmptyMessageDelayed(3, (3 * 1000).toLong())
        }
    }

    /**
     * Hides the toast and shows the failure dialog. Only the message "cancel_enforce" wires the
     * dialog's cancel to closing every activity; the code-4 path passes an empty string, so that
     * call sets no cancel callback.
     */
    private fun showVersionDialog(message: String) {
        layoutToast.visibility = View.GONE
        progressBar.visibility = View.GONE

        if (versionDialog != null) {
            versionDialog!!.show()
        }

        if ("cancel_enforce" == message) {
            if (versionDialog != null) {
                versionDialog!!.setOnCanCelCallBack(object : VersionDownFailDialog.OnCanCelCallBack {
                    override fun OnClick() {
                        AppManager.getInstance()?.finishAllActivity()
                        finish()
                    }
                })
            }
        }
    }

    /**
     * Same as showMessage plus an UP1000 show event; versionCallback uses it for code 0, the
     * newest-version case.
     */
    private fun showMessageAndTrack(str: String) {
        if (!TextUtils.isEmpty(str)) {
            CollectUtil.getInstance().updateTrack("show", CollectUtil.UpdateAction.UP1000.name)

            progressBar.visibility = View.GONE
            tvMessage.text = str
            handler.removeMessages(3)
            handler.sendEmptyMessageDelayed(3, (3 * 1000).toLong())
        }
    }

    private fun hideToastAndProgress() {
        layoutToast.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    /**
     * Starts a version check: shows the under-examination toast with its spinner and posts a
     * 30-second hide in case no result arrives. The request carries the user name when one is
     * known and channel id "public". Any throwable during setup is caught.
     */
    @SuppressLint("SetTextI18n")
    private fun updateVersion() {
        // Captured by the listener, so the failure dialog and its UP1004 event happen at most once
        // per updateVersion call.
        var isSendCollect = false
        try {
            L.i(TAG, "versionCallback code= 199 name= 1.2.42")
            layoutToast.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            tvMessage.text = getString(R.string.txt_under_examination)
            handler.sendEmptyMessageDelayed(3, 30000)
            val baseRequest = BaseRequest<Any>()
            val requestVersionInfo = RequestVersionInfo()
            val userData = LoginUtil.getInstance().getUserData()
            if (!TextUtils.isEmpty(userData.userName)) {
                requestVersionInfo.userName = userData.userName
            }
            requestVersionInfo.channelId = "public"
            baseRequest.data = requestVersionInfo
            val json = Gson().toJson(baseRequest)
            L.d(TAG, "updateStr:$json")

            UpdateManager(this, json, CheckParams(), false, object: UpdateListener {
                // UpdateManager's codes (0 newest, 1 timeout, 2 unreadable answer, 3 network lost)
                // are told with their messages; 3 opens the network-failure dialog (code 4 below).
                override fun versionCallback(code: Int) = when (code) {
                    0 -> versionCallback(0, getString(R.string.newest_version))
                    1 -> versionCallback(2, getString(R.string.check_version_timeout))
                    2 -> versionCallback(2, getString(R.string.new_version_info_error))
                    else -> versionCallback(4, "")
                }

                // A newer version is only announced in the status toast with its name, through the
                // plain-message code 2.
                override fun discoerVersion(versionData: VersionData) =
                    versionCallback(2, getString(R.string.find_new_version, versionData.versionName))

                override fun downloadProgress(downloaded: Int, total: Int) {}

                // Single dispatcher for listener results, run in mMainScope so it stops once
                // onDestroy cancels the scope. Code 0 gives a tracked message, 2 a plain message,
                // 4 the failure dialog, 5 a hide with UP1001, 3 the user's choice, and 6 a hide
                // with UP1003 and UP1005.
                fun versionCallback(code: Int, msg: String) {
                    mMainScope?.launch(Dispatchers.Main) {
                        L.i(TAG, "versionCallback code= $code msg= $msg")
                        if (code == 0) {
                            runOnUiThread { showMessageAndTrack(msg) }
                        }else if (code == 2) {
                            runOnUiThread { showMessage(msg) }
                        }else if (code == 4) {
                            if (!isSendCollect){
                                isSendCollect = true
                                CollectUtil.getInstance().updateTrack("show", CollectUtil.UpdateAction.UP1004.name)
                                runOnUiThread { showVersionDialog(msg) }
                            }
                        }else if (code == 5) {
                            handler.sendEmptyMessage(3)
                            CollectUtil.getInstance().updateTrack("show", CollectUtil.UpdateAction.UP1001.name,"1")
                        }else if (code == 3) {
                            // msg carries the user's choice. Any text containing "cancel" is
                            // tracked as UP1006, and "cancel_enforce" also closes every activity
                            // through what 2. Anything else is tracked as UP1002 and hides the
                            // toast.
                            if (msg.contains("cancel")){
                                CollectUtil.getInstance().updateTrack("click", CollectUtil.UpdateAction.UP1006.name)
                                if (msg == "cancel_enforce") {
                                    handler.sendEmptyMessage(2)
                                }
                            }else{
                                CollectUtil.getInstance().updateTrack("click", CollectUtil.UpdateAction.UP1002.name)
                                handler.sendEmptyMessage(3)
                            }
                        }else if (code == 6) {
                            CollectUtil.getInstance().updateTrack("click", CollectUtil.UpdateAction.UP1003.name)
                            CollectUtil.getInstance().updateTrack("show", CollectUtil.UpdateAction.UP1005.name)
                            runOnUiThread { hideToastAndProgress() }
                        }
                    }
                }

                // Records the force flag for onResume, then drops the delayed hide and hides the
                // toast at once.
                override fun downloadComplete(uri: Uri, force: Boolean) {
                    isMForce = force
                    handler.removeMessages(3)
                    handler.sendEmptyMessage(3)
                    Log.i("versionCallback", "downloadComplete uri= $uri")
                    CollectUtil.getInstance().updateTrack("show", CollectUtil.UpdateAction.UP1007.name)
                }
            })
        } catch (th: Throwable) {
        }
    }

    /**
     * Cuts body to at most maxLen bytes of its GBK encoding without leaving half of a two-byte
     * character. A positive byte at index maxLen-1 is taken as a clean cut. Otherwise the negative
     * bytes in the first maxLen are counted modulo 2, and an odd count drops the last byte. A null
     * body or a maxLen of 0 or less gives an empty string.
     */
    @Throws(UnsupportedEncodingException::class)
    fun splitString(body: String?, maxLen: Int): String? {
        if (body != null && maxLen > 0) {
            // 计算把该字符串用gbk编码后所占的字节数
            val bytes = body.toByteArray(charset("gbk"))
            // A body that fits is returned unchanged, e.g. "abc" with maxLen 13.
            if (maxLen >= bytes.size) {
                return body
            }
            // 最后一个字节没有覆盖了一个汉字
            if (bytes[maxLen - 1] > 0) {
                return String(bytes, 0, maxLen, charset("gbk"))
            }
            // 把该字符串用gbk编码后搜索第maxLen个字节覆盖的所有字符，并判断是否该字符串包含了特殊字符
            var specialCharNum = 0
            // For "ab中文", which is 6 GBK bytes (2 ASCII, then two 2-byte characters), maxLen 3
            // counts one negative byte, so 2 bytes give "ab"; maxLen 4 counts two, parity 0, and
            // "ab中" is returned.
            for (i in 0 until maxLen) {
                if (bytes[i] < 0) {
                    specialCharNum++
                    specialCharNum %= 2
                }
            }
            return String(bytes, 0, maxLen - specialCharNum, charset("gbk"))
        }
        println("splitString is null or size=0")
        return ""
    }
}
