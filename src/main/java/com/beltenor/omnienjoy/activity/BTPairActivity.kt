/*
 * Runs a screen that starts or stops Bluetooth pairing with a device through SDKEngine while a
 * looping instructional video plays. onCreate reads the isOpenControl and isPC extras to pick
 * texts, registers btPairMsgCallBack with SDKEngine, and builds a CheckPhoneWindow whose selection
 * records the chosen mac and calls checkBtPair again. The primary button either clears this
 * device's stored control flag and disconnects, or asks SDKEngine to check pairing and greys out
 * both buttons until a callback answers. Engine callbacks list candidate phones and report
 * success, failure or pair type, and the screen updates its buttons and video to match. The
 * preference "save_screen_recode_mac_list" holds a JSON list of HidControlMacEntity that the
 * success path and the stop path both read and rewrite.
 */
package com.beltenor.omnienjoy.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.common.PreferenceUtils
import com.beltenor.engine.BtPairMsgCallBack
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.Device
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.dialog.CheckPhoneWindow
import com.beltenor.omnienjoy.dialog.CommonDialog
import com.beltenor.omnienjoy.entity.BtPairEntity
import com.beltenor.omnienjoy.entity.HidControlMacEntity
import com.beltenor.omnienjoy.utils.CollectUtil
import com.beltenor.omnienjoy.utils.PermissionsListUtil
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView
import com.beltenor.omnienjoy.viewModel.view.CustomToast

class BTPairActivity : BaseActivity() {
    internal var tvImmediatelyPair: AppCompatTextView? = null
    internal var tvNoOpenPair: AppCompatTextView? = null
    private var pairVideo: VideoView? = null
    /**
     * Read from the "isOpenControl" extra in onCreate; when true the primary button stops control
     * (labels txt_close_control and txt_quit) instead of starting a pairing.
     */
    private var isOpenControl = false
    /**
     * Read from the "isPC" extra; it picks one of two sets of hint texts, and when false llTips3
     * is hidden.
     */
    private var isPC = false
    /**
     * Created in onCreate; showBtPairList anchors it to tvOpenControlName and fills it with the
     * parsed device list.
     */
    internal var phoneWindow: CheckPhoneWindow? = null
    internal val TAG: String = "tag_BTPairActivity"

    // 界面组件缓存
    private val tvOpenControlName: CustomMediumTextView by lazy { findViewById<CustomMediumTextView>(R.id.tvOpenControlName)!! }
    /**
     * Each lazy lookup resolves on first access, so it must not run before setContentView in
     * onCreate; the !! throws if the id is missing from the layout.
     */
    private val llTips3: LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.llTips3)!! }
    private val tvTips1: CustomMediumTextView by lazy { findViewById<CustomMediumTextView>(R.id.tvTips1)!! }
    private val tvTips2: CustomMediumTextView by lazy { findViewById<CustomMediumTextView>(R.id.tvTips2)!! }
    private val tvControlHint1: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tvControlHint1)!! }
    private val tvControlHint2: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tvControlHint2)!! }

    /**
     * 蓝牙配对回调
     */
    private val btPairMsgCallBack: BtPairMsgCallBack = object : BtPairMsgCallBack {
        var mLocal = true

        // Parses btDeviceStr as a JSON array of BtPairEntity and posts the result to
        // showBtPairList on the UI thread; for example "[]" logs size=0 and still shows the window
        // with an empty list.
        override fun onBtPairList(btDeviceStr: String, device: Device) {
            val btDeviceListType = object : TypeToken<List<BtPairEntity?>?>() {}.type
            val btPairEntities: List<BtPairEntity> = Gson().fromJson(btDeviceStr, btDeviceListType)
            L.e(TAG, "btPairEntities size=" + btPairEntities.size)
            runOnUiThread { showBtPairList(btPairEntities) }
        }

        // Closes the screen directly without setting a result.
        override fun onStopScreen() {
            finish()
        }

        // Reports the type to CollectUtil, then puts both buttons back into their enabled "pair"
        // state before choosing a message by type.
        override fun onFalse(type: Int, device: Device) {
            L.e(TAG, "onFalse type=$type")
            CollectUtil.getInstance().shareScreenTrackMsg("report", "T1021", type.toString())
            // These view calls are posted to the UI thread, like the other callbacks.
            runOnUiThread {
            tvImmediatelyPair?.setBackground(getDrawable(R.drawable.btn_next))
            tvNoOpenPair?.setBackground(getDrawable(R.drawable.btn_fff_round_22dp))
            tvImmediatelyPair?.setTextColor(getColor(R.color.white))
            tvImmediatelyPair?.setText(getString(R.string.txt_open_immediately_pair))
            tvNoOpenPair?.setAlpha(1.0f)
            tvImmediatelyPair?.setEnabled(true)
            tvNoOpenPair?.setEnabled(true)
            // Type 4 and 5 show a toast, 9 opens toPCDeleteDialog, and any other value only
            // restores the buttons; unlike restorePairButtons, this path leaves tvNoOpenPair's
            // text unchanged.
            when (type) {
                4 -> CustomToast.instance.showToastShort(R.string.txt_fail_bt_state)

                5 -> CustomToast.instance.showToastShort(R.string.txt_fail_bt_pair)

                9 -> toPCDeleteDialog()
            }
            }
        }

        // Type 1 records the device as under control and closes with a result, type 6 only sends a
        // report, and any other type shows an error toast and restores the buttons.
        override fun onPairSuccess(type: Int, device: Device) {
            L.d(TAG, "btPairMsgCallBack onPairSuccess type:$type")
            if (type == 1) {
                // Written into the activity's own intent, which showPairSuccessResult hands back
                // through setResult(1004, intent).
                intent.putExtra("isPair", 1)
                val string =
                    PreferenceUtils.getString("save_screen_recode_mac_list", "")
                if (!TextUtils.isEmpty(string)) {
                    // This val named type exists only inside this if block, so the later
                    // showPairSuccessResult call still receives the Int parameter.
                    val type = object : TypeToken<ArrayList<HidControlMacEntity?>?>() {}
                        .getType()
                    val list = Gson().fromJson<ArrayList<HidControlMacEntity>>(string, type)
                    // Stays true unless a stored entry already has this deviceId; for example,
                    // with stored [devId "A"], device "A" only flags that entry, while device "B"
                    // appends a new entry.
                    var b = true

                    for (i in list!!) {
                        L.i(TAG, "stringMacs=" + i.devId)
                        if (device.deviceId == i.devId) {
                            i.isOpenControl = true
                            b = false
                            break
                        }
                    }
                    if (b) {
                        val hidControlMacEntity = HidControlMacEntity()
                        hidControlMacEntity.myBtMac = AppConfigure.getBtMac()
                        hidControlMacEntity.devId = device.deviceId
                        hidControlMacEntity.isOpenControl = true
                        list.add(hidControlMacEntity)
                    }
                    // The whole list is rewritten as JSON so that the flag change or the new entry
                    // persists.
                    PreferenceUtils.applyString(
                        "save_screen_recode_mac_list",
                        Gson().toJson(list)
                    )
                } else {
                    // When the preference is empty or absent, a new list starts with a single
                    // flagged entry for this device.
                    val hidControlMacEntities = ArrayList<HidControlMacEntity>()
                    val hidControlMacEntity = HidControlMacEntity()
                    hidControlMacEntity.myBtMac = AppConfigure.getBtMac()
                    hidControlMacEntity.devId = device.deviceId
                    hidControlMacEntity.isOpenControl = true
                    hidControlMacEntities.add(hidControlMacEntity)
                    PreferenceUtils.applyString(
                        "save_screen_recode_mac_list",
                        Gson().toJson(hidControlMacEntities)
                    )
                }
                runOnUiThread { showPairSuccessResult(type) }
            } else if (type == 6) {
                CollectUtil.getInstance().shareScreenTrack("report", "T1020")
            } else {
                L.d(TAG, "btPairMsgCallBack 失败的  type:$type")
                CustomToast.instance.showToastShort(R.string.txt_bt_hid_connect_error)
                runOnUiThread { restorePairButtons() }
            }
        }

        // Every pair-type report greys out the buttons and switches the video to the failure clip.
        override fun onPairType(type: Int, device: Device) {
            L.d(TAG, "onPairType type:$type")
            runOnUiThread { showPairTypeFailure(type) }
        }
    }

    private fun onPairVideoClick(view: View?) {
        L.e("video_airplay-------onClick:")
    }


    /**
     * Plays the given resource URI and loops it by restarting on completion; onResume calls it
     * with bt_pair and showPairTypeFailure calls it with bt_fail.
     */
    fun init(path: String?) {
        // 0 is AudioManager.AUDIOFOCUS_NONE, so this playback does not request audio focus.
        pairVideo?.setAudioFocusRequest(0)
        val uri = Uri.parse(path)
        pairVideo?.setVideoURI(uri)
        pairVideo?.setZOrderOnTop(true)
        pairVideo?.resume()
        pairVideo?.start()

        pairVideo?.setOnCompletionListener { mp: MediaPlayer? ->
            pairVideo?.resume()
            pairVideo?.start()
        }
        pairVideo?.setOnClickListener { p0 -> onPairVideoClick(p0) }
    }

    /**
     * The dialog is shown first and its title and content are set afterwards.
     */
    fun toPCDeleteDialog() {
        CommonDialog(this).also {
            it.show()
            val title = getString(R.string.txt_pair_fail_hint)
            val content = getString(R.string.txt_see)
            it.setTitle(title, content, true)
        }
    }

    /**
     * The enable-Bluetooth request (code 100) gets no extra handling here, so pairing starts only
     * when the button is tapped again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(R.layout.activity_btpair)
        L.d(TAG, "onCreate()")
        isOpenControl = intent.getBooleanExtra("isOpenControl", false)
        isPC = intent.getBooleanExtra("isPC", false)

        // The top margin is 50dp in pixels plus the status bar height; for example, 150px plus
        // 72px gives 222px. The cast throws unless the parent layout supplies
        // LinearLayoutCompat.LayoutParams.
        val statusHeight = AndroidUtil.getStatusBarHeight(this)

        val layoutParams = tvOpenControlName.layoutParams
        (layoutParams as LinearLayoutCompat.LayoutParams).topMargin =
            AndroidUtil.dip2px(50f) + statusHeight
        tvOpenControlName.layoutParams = layoutParams


        pairVideo = findViewById(R.id.pairVideo)
        tvImmediatelyPair = findViewById(R.id.tvImmediatelyPair)
        tvNoOpenPair = findViewById(R.id.tvNoOpenPair)
        // Registered before any checkBtPair call is possible, so the first engine answer has a
        // receiver.
        SDKEngine.INSTANCE.setBtPairMsgCallBack(btPairMsgCallBack)
        CollectUtil.getInstance().shareScreenTrack("show", "T1017")
        phoneWindow = CheckPhoneWindow(this)
        // Completes the loop checkBtPair, then onBtPairList, then the user's pick, then
        // checkBtPair again with the chosen mac recorded through boundResult.
        phoneWindow!!.setOnOkListener(object : CheckPhoneWindow.OnItemListener {
            override fun onItemListener(btPairEntity: BtPairEntity) {
                phoneWindow?.dismiss()
                AppConfigure.boundResult(btPairEntity.mac)
                SDKEngine.INSTANCE.checkBtPair()
            }
        })

        if (isPC) {
            tvControlHint1.text = getString(R.string.txt_open_control_need_pair_hint1)
            tvControlHint2.text = getString(R.string.txt_open_control_need_pair_hint2)
            tvTips1.text = getString(R.string.txt_tips1)
            tvTips2.text = getString(R.string.txt_tips2)
        } else {
            tvControlHint1.text = getString(R.string.txt_open_control_need_pair_hint1_tv)
            tvControlHint2.text = getString(R.string.txt_open_control_need_pair_hint2_tv)
            tvTips1.text = getString(R.string.txt_tv_tips1)
            tvTips2.text = getString(R.string.txt_tv_tips2)
            llTips3.visibility = View.GONE
        }

        // Labels depend on the mode: stop control or quit, versus pair now or skip.
        if (isOpenControl) {
            tvImmediatelyPair?.text = getString(R.string.txt_close_control)
            tvNoOpenPair?.text = getString(R.string.txt_quit)
        } else {
            tvImmediatelyPair?.text = getString(R.string.txt_open_immediately_pair)
            tvNoOpenPair?.text = getString(R.string.txt_no_open_pair)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        L.d(TAG, "onDestroy()")
    }

    @SuppressLint("MissingPermission")
    fun onImmediatelyPair(view: View) {
        // Both the SDKEngine Bluetooth check and the permission check must pass; if either fails,
        // control falls through to the txt_bt_disable toast.
        if (SDKEngine.INSTANCE.isBleEnabled()) {
            if (PermissionsListUtil.onCheckPermissions(
                    this,
                    PermissionsListUtil.getBtPermissions()
                )
            ) {
                if (isOpenControl) {
                    val string =
                        PreferenceUtils.getString("save_screen_recode_mac_list", "")

                    // Clears the "save_screen_recode" flag before the stored list is updated and
                    // HID is disconnected.
                    PreferenceUtils.applyBoolean("save_screen_recode", false)
                    if (!TextUtils.isEmpty(string)) {
                        val type = object : TypeToken<ArrayList<HidControlMacEntity?>?>() {}
                            .getType()
                        val list = Gson().fromJson<ArrayList<HidControlMacEntity?>?>(string, type)

                        for (i in list!!) {
                            L.i(TAG, "stringMacs=" + i!!.devId)
                            // Matches against the engine's current device; if it is null, no entry
                            // matches and the list is written back unchanged.
                            if (SDKEngine.INSTANCE.getCurrentDevice()?.deviceId == i.devId) {
                                i.isOpenControl = false
                                break
                            }
                        }
                        PreferenceUtils.applyString(
                            "save_screen_recode_mac_list",
                            Gson().toJson(list)
                        )
                    }
                    SDKEngine.INSTANCE.disconnectHid()
                    // Result 1004 with isPair 0 tells the caller that control was turned off; the
                    // success path returns 1004 with isPair 1.
                    intent.putExtra("isPair", 0)
                    L.d(TAG, "click stop hid")
                    setResult(1004, intent)
                    finish()
                } else {
                    val systemService =
                        getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                    // If the adapter is off, the system enable request is launched and the method
                    // returns, so the buttons stay enabled.
                    if (!systemService.adapter.isEnabled) {
                        val intentOpenBlue = Intent(ACTION_REQUEST_ENABLE)
                        startActivityIfNeeded(intentOpenBlue, 100)
                        return
                    }

                    // The answer arrives later through btPairMsgCallBack; the buttons are disabled
                    // until onFalse or a failed onPairSuccess re-enables them.
                    SDKEngine.INSTANCE.checkBtPair()

                    tvImmediatelyPair?.setBackground(
                        getDrawable(
                            R.drawable.bg_next_default
                        )
                    )
                    tvNoOpenPair?.setBackground(getDrawable(R.drawable.bg_f0_round_22dp))
                    tvImmediatelyPair?.setTextColor(getColor(R.color.tans_white80))
                    tvNoOpenPair?.setAlpha(0.3f)

                    tvImmediatelyPair?.setEnabled(false)
                    tvImmediatelyPair?.setEnabled(false)
                    tvNoOpenPair?.setEnabled(false)

                    tvImmediatelyPair?.setText(getString(R.string.txt_opening))
                    L.d(TAG, "click open hid")
                }
                // Skips the trailing toast once the checks have passed.
                return
            }
        }
        CustomToast.instance.showToastShort(R.string.txt_bt_disable)
    }

    /**
     * Reports the click and closes without setting a result.
     */
    fun onNoOpenPair(view: View) {
        CollectUtil.getInstance().shareScreenTrack("click", "T1018")
        finish()
    }

    override fun onResume() {
        super.onResume()
        L.d(TAG, "onResume()")
        // Runs on every resume, so returning from the enable-Bluetooth screen or from another app
        // restarts the bt_pair video.
        init("android.resource://" + getPackageName() + "/" + R.raw.bt_pair)
    }

    /**
     * 显示蓝牙配对列表
     */
    private fun showBtPairList(btPairEntities: List<BtPairEntity>) {
        // The window is shown anchored to tvOpenControlName before its device list is set.
        if (phoneWindow != null) {
            phoneWindow!!.show(tvOpenControlName)
        }
        phoneWindow?.setPhoneDevices(btPairEntities)
    }

    /**
     * 显示配对成功结果
     */
    private fun showPairSuccessResult(type: Int) {
        // Shows the in-progress button state, then returns 1004 with the intent that already
        // carries isPair 1 and closes the screen.
        L.d(TAG, "btPairMsgCallBack onPairSuccess runOnUiThread type:$type")
        tvImmediatelyPair?.setBackground(getDrawable(R.drawable.bg_next_default))
        tvNoOpenPair?.setBackground(getDrawable(R.drawable.bg_f0_round_22dp))
        tvImmediatelyPair?.setTextColor(getColor(R.color.tans_white80))
        tvNoOpenPair?.setAlpha(0.3f)
        tvImmediatelyPair?.setEnabled(false)
        tvImmediatelyPair?.setEnabled(false)
        tvNoOpenPair?.setEnabled(false)
        tvImmediatelyPair?.setText(getString(R.string.txt_opening))

        setResult(1004, intent)
        finish()
    }

    /**
     * 恢复配对按钮状态
     */
    private fun restorePairButtons() {
        // Always resets to the "pair now" and "skip" labels, even when the screen was opened with
        // isOpenControl true.
        tvImmediatelyPair?.setBackground(getDrawable(R.drawable.btn_next))
        tvImmediatelyPair?.setTextColor(getColor(R.color.white))
        tvNoOpenPair?.setAlpha(1.0f)
        tvNoOpenPair?.setBackground(getDrawable(R.drawable.btn_fff_round_22dp))
        tvImmediatelyPair?.setEnabled(true)
        tvNoOpenPair?.setEnabled(true)
        tvImmediatelyPair?.setText(getString(R.string.txt_open_immediately_pair))
        tvNoOpenPair?.setText(getString(R.string.txt_no_open_pair))
    }

    /**
     * 显示配对失败结果
     */
    private fun showPairTypeFailure(type: Int) {
        // Leaves both buttons disabled, so only the video change and leaving the screen follow
        // this report.
        tvImmediatelyPair?.setBackground(getDrawable(R.drawable.bg_next_default))
        tvNoOpenPair?.setBackground(getDrawable(R.drawable.bg_f0_round_22dp))
        tvImmediatelyPair?.setTextColor(getColor(R.color.tans_white80))
        tvNoOpenPair?.setAlpha(0.3f)
        tvImmediatelyPair?.setEnabled(false)
        tvImmediatelyPair?.setEnabled(false)
        tvNoOpenPair?.setEnabled(false)
        tvImmediatelyPair?.setText(getString(R.string.txt_opening))

        // Type 2000 skips the report; every other type sends it before the video switches to
        // bt_fail.
        if (type != 2000) {
            CollectUtil.getInstance().connectedTrack("report", "L1010", "1")
        }
        init("android.resource://" + getPackageName() + "/" + R.raw.bt_fail)
    }
}
