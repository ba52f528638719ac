/*
 * Lets the user start a device connection either by scanning a QR code or by typing a connection
 * code. With the "type" extra set to 1 it goes through the camera permission check into
 * ScanQrActivity; otherwise it focuses the code field and opens the keyboard. A typed code is
 * broadcast and sent to "/device/getProjectionInfo", and do_projectionCode turns the reply into a
 * Device for SDKEngine.INSTANCE.connect. A scanned result comes back through onActivityResult,
 * where the URL decides between opening a web page, building a Device from query parameters, or
 * reporting an error. Results go back to the caller as an "errorCode" or "connectCode" extra on
 * the launching intent, set just before finish.
 */
package com.beltenor.omnienjoy.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.zxing.client.android.ScanQrActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.common.Common
import com.beltenor.common.KeyboardktUtils
import com.beltenor.common.L
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.Device
import com.beltenor.omnienjoy.Constants
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.dialog.CommonDialog
import com.beltenor.omnienjoy.entity.BaseRequest
import com.beltenor.omnienjoy.base.entity.ProjectDevice
import com.beltenor.omnienjoy.net.Msg
import com.beltenor.omnienjoy.net.Req
import com.beltenor.omnienjoy.viewModel.view.ContentWithSpaceEditText
import com.beltenor.omnienjoy.viewModel.view.CustomToast

/**
 * @desc：界面描述：扫码连接
 */
class ScanOrInputCodeActivity : BaseActivity() {

    /**
     * Tag passed to every L log call in this activity.
     */
    val TAG = "ScanOrInputCodeActivity"
    /**
     * Created once in onCreate so onActivityResult can check isShowing and avoid stacking the same
     * dialog; it is only shown when parsing a scanned device link throws.
     */
    private var tcpCancelDialog: CommonDialog? = null

    private var edtCode: ContentWithSpaceEditText? = null
    /**
     * Holds the custom permission hint shown next to the system camera prompt;
     * onRequestPermissionsResult dismisses it once the permission is granted.
     */
    private var snackbar: Snackbar? = null
    /**
     * Top margin in pixels for the content block, read from the "height" extra with 102 as the
     * fallback when the caller sends none.
     */
    private var height: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(R.layout.activity_scan_or_input_code)
        height = intent.getIntExtra("height", 102)
        AndroidUtil.getStatusBarHeight(this)
        val scanOrInputCode = findViewById<RelativeLayout>(R.id.scanOrInputCode)
        // The cast requires the parent of scanOrInputCode to be a LinearLayoutCompat; any other
        // parent, or a missing view, throws here during onCreate.
        val layoutParams = scanOrInputCode?.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.topMargin = height
        tcpCancelDialog = CommonDialog(this)
        edtCode = findViewById(R.id.edtCode)
        // An empty field uses the 15dp size with a zero stroke, and the watcher below switches to
        // 20dp with a 1.2 stroke once text appears. getDimension returns pixels, so Common.px2sp
        // converts them before setTextSize.
        val connectCodeSize = resources.getDimension(R.dimen.al_wdh_size_15dp)
        edtCode?.setTextSize(Common.px2sp(this, connectCodeSize))
        edtCode?.getPaint()?.setStyle(Paint.Style.FILL_AND_STROKE)
        edtCode?.getPaint()?.setStrokeWidth(0.0f)
        // Type 1 opens the scanner path only; every other value, including a missing extra, takes
        // the manual entry path with the keyboard shown.
        if (intent?.getIntExtra("type", 0) == 1) {
            requestPower()
        } else {
            edtCode?.isFocusable = true
            edtCode?.isFocusableInTouchMode = true
            edtCode?.requestFocus()
            KeyboardktUtils.showKeyboard(this)
        }
        edtCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The restyling runs on every change, so clearing the field returns it to the
                // small, unstroked placeholder look.
                if (s!!.length > 0) {
                    val connectCodeSize = resources.getDimension(R.dimen.al_wdh_size_20dp)
                    edtCode?.setTextSize(Common.px2sp(this@ScanOrInputCodeActivity, connectCodeSize))
                    edtCode?.getPaint()?.setStyle(Paint.Style.FILL_AND_STROKE)
                    edtCode?.getPaint()?.setStrokeWidth(1.2f)
                } else {
                    val connectCodeSize = resources.getDimension(R.dimen.al_wdh_size_15dp)
                    edtCode?.setTextSize(Common.px2sp(this@ScanOrInputCodeActivity, connectCodeSize))
                    edtCode?.getPaint()?.setStyle(Paint.Style.FILL_AND_STROKE)
                    edtCode?.getPaint()?.setStrokeWidth(0.0f)
                }
                // Auto-submit fires when the text has at least 7 characters and does not end in a
                // space. For example, "123 4567" has length 8 and ends in '7', so it broadcasts
                // "123 4567" and requests "1234567". The condition is checked again on each later
                // change, so every further keystroke that still meets it sends another broadcast
                // and request.
                if (s.length >= 7 && !TextUtils.equals(s[s.length - 1].toString(), " ")) {
                    // The broadcast carries the code trimmed but with inner spaces kept, while
                    // getDeviceInfo receives it with every space removed.
                    val intent = Intent("com.beltenor.omnienjoy.connectCode")
                    intent.putExtra("connect_code", s.toString().trim())
                    sendBroadcast(intent)
                    KeyboardktUtils.hideKeyboard(edtCode!!)
                    getDeviceInfo(s.toString().replace(" ", ""))
                }

            }

            override fun afterTextChanged(s: Editable?) {}

        })
        // The Done key submits only text longer than 7 characters, the same way the watcher does.
        // Shorter non-empty text returns errorCode 1 to the caller and closes, and empty text only
        // shows a toast. Returning true consumes Done, while other actions return false and keep
        // their default handling.
        edtCode?.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (textView?.getText()!!.length > 7) {
                    val intent = Intent("com.beltenor.omnienjoy.connectCode")
                    intent.putExtra("connect_code", textView.text.toString().trim())
                    sendBroadcast(intent)
                    KeyboardktUtils.hideKeyboard(edtCode!!)
                    getDeviceInfo(textView.text.toString().replace(" ", ""))
                } else {
                    if (textView.text.isNotEmpty()) {
                        // Reuses the launching intent as the result data, so the caller gets back
                        // its own extras plus errorCode.
                        val intent = intent
                        KeyboardktUtils.hideKeyboard(edtCode!!)
                        intent.putExtra("errorCode", 1)
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        CustomToast.instance.showToastShort(getString(R.string.txt_place_input_connect_code))
                    }


                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Request code 1 comes from the direct request in requestPower and code 2 from the rationale
     * dialog; any other code is ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                // A denial on the first request shows a toast, finishes, and opens this app's
                // system details screen (package URI built from packageName) so the camera can be
                // allowed there.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "请到权限管理里面设置允许使用相机", Toast.LENGTH_LONG).show()
                    finish()
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                } else {
                    snackbar?.dismiss()
                    // Once granted, the hint is dismissed and the scanner is launched under
                    // REQUEST_CODE_SCAN, whose result is handled in onActivityResult.
                    startActivityIfNeeded(Intent(this, ScanQrActivity::class.java), Constants.REQUEST_CODE_SCAN)
                }
            }

            // A denial after the rationale dialog only shows a toast and closes, without opening
            // the settings screen.
            2 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                try {
                    Toast.makeText(this, "扫描二维码需要允许使用相机", Toast.LENGTH_LONG).show()
                    finish()
                } catch (e: Exception) {

                }
            } else {
                snackbar?.dismiss()
                startActivityIfNeeded(Intent(this, ScanQrActivity::class.java), Constants.REQUEST_CODE_SCAN)
            }

            else -> {

            }
        }

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Hides the keyboard, then blocks the main thread for 50 ms before closing; edtCode must
     * already be set by onCreate or the !! throws.
     */
    fun onBack(view: View) {
        KeyboardktUtils.hideKeyboard(edtCode!!)
        try {
            Thread.sleep(50)
            finish()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Three outcomes. If the permission is already granted, the scanner opens directly. If the
     * system says a rationale is due, a non-cancelable dialog either requests the permission with
     * code 2 or closes the activity. Otherwise the permission is requested with code 1. Both
     * request paths also show the top snackbar hint while the system prompt is open.
     */
    fun requestPower() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                val appName = getString(applicationInfo.labelRes)
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(String.format(getString(com.beltenor.common.R.string.txt_camera_title), appName))
                    .setMessage(getString(com.beltenor.common.R.string.txt_camera_hint))
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.txt_to_set
                    ) { dialog, id: Int ->
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.CAMERA), 2
                        )
                        onShowSnackBar()
                    }
                    .setNegativeButton(
                        R.string.txt_cancel
                    ) { dialog, id: Int ->
                        Toast.makeText(this, "扫描二维码需要允许使用相机", Toast.LENGTH_LONG).show()
                        finish()
                    }.show()
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.CAMERA), 1
                )
                onShowSnackBar()
            }
        } else {
            startActivityIfNeeded(Intent(this, ScanQrActivity::class.java), Constants.REQUEST_CODE_SCAN)
        }
    }

    @SuppressLint("MissingInflatedId")
    private fun onShowSnackBar() {
        val appName = getString(applicationInfo.labelRes)
        val appIcon = applicationInfo.icon
        val inflater = LayoutInflater.from(this)
        //生成一个view
        val view: View = inflater.inflate(com.beltenor.common.R.layout.layout_snack_bar, null)
        val ivAppIcon = view.findViewById<AppCompatImageView>(com.beltenor.common.R.id.ivAppIcon)!!
        ivAppIcon.setImageResource(appIcon)
        val tvTitle = view.findViewById<AppCompatTextView>(com.beltenor.common.R.id.title)!!
        tvTitle.text = String.format(getString(com.beltenor.common.R.string.txt_camera_title), appName)
        val tvMsg = view.findViewById<AppCompatTextView>(com.beltenor.common.R.id.tvMsg)!!
        tvMsg.text = getString(com.beltenor.common.R.string.txt_camera_hint)
        // Anchored to the scanOrInputCode container; if that id is missing from the layout, the !!
        // throws.
        snackbar = Snackbar.make(findViewById<View>(R.id.scanOrInputCode)!!, "", Snackbar.LENGTH_INDEFINITE)
        val snackbarLayout = snackbar!!.view as Snackbar.SnackbarLayout
        snackbarLayout.addView(view, 0)
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
        //获取状态栏高度
        val params = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = AndroidUtil.getStatusBarHeight(this)
        params.gravity = Gravity.TOP
        snackbarLayout.layoutParams = params
        snackbar?.show()
    }


    /**
     * Handles only REQUEST_CODE_SCAN and first re-enables the scan icon. Null data closes the
     * activity. A null or empty "code" does nothing, so the screen stays open. The URL prefix
     * checks run in order: partner page, then the two device-link pages, then any other portal
     * page, and anything else ends as an error toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_SCAN) {
            findViewById<AppCompatImageView>(R.id.ivScan)!!.isEnabled = true
            if (data != null) {
                val result = data.getStringExtra("code")
                if (result != null && "" != result) {
                    L.d(TAG, "onActivityResult result=$result")
                    // The prefix test alone would also accept a longer host name that only starts
                    // with the same text, so hasHost also compares the exact parsed host.
                    if (result.startsWith("https://api.partner.example", false) && hasHost(result, "api.partner.example")) {
                        startActivity(Intent(this, WebViewFullActivity::class.java).putExtra("url", result))
                        finish()
                        return
                    }
                    // These two pages share the host of the generic portal branch below, so they
                    // must be tested first or they would open as plain web pages.
                    if (result.startsWith(
                            "https://portal.vendor.example/product/res/download-page/product.html", false
                        ) || result.startsWith("https://portal.vendor.example/product/app.html", false)
                    ) {

                        val uri = Uri.parse(result)
                        // The outer try covers the whole parse. A missing "protocol" parameter
                        // makes the !! throw, which leads to the version dialog in the catch
                        // rather than the QR error toast.
                        try {
                            // 获取协议参数
                            if (uri.getQueryParameter("protocol")!!.trim() != "omnienjoy") {
                                L.e(TAG, "onActivityResult omnienjoy 扫码结果错误")
                                CustomToast.instance.showToastShort(R.string.txt_qrcode_error)
                                finish()
                                return
                            }
                            // Each field sits in its own try, so a missing or non-numeric
                            // parameter leaves only that Device field at its default and the rest
                            // is still read.
                            val device = Device()
                            try {
                                device.devType = uri.getQueryParameter("devType")!!.trim().toInt()
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                device.btName = uri.getQueryParameter("devName")!!.trim()
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                device.devModel = uri.getQueryParameter("devModel")!!.trim()
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                // ssid and p2pFlag are read only for devType 1, so devType must be
                                // parsed before these steps.
                                if (device.devType == 1) {
                                    device.devSsid = uri.getQueryParameter("ssid")!!.trim()
                                }
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                if (device.devType == 1) {
                                    device.p2pFlag = uri.getQueryParameter("p2pFlag")!!.trim().toInt()
                                }
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                device.pwd = uri.getQueryParameter("pwd")!!.trim()
                                // For devType 1, btMac starts as pwd reversed, uppercased and
                                // split into pairs. For example, "a1b2c3" becomes "3c2b1a", then
                                // "3C2B1A", then "3C:2B:1A". The devId or devMac step below
                                // overwrites it, so this value is kept only when the matching
                                // later step throws.
                                if (device.devType == 1) {
                                    device.btMac =
                                        device.pwd.reversed().uppercase().chunked(2)
                                            .joinToString(":")
                                }
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                device.verCode = uri.getQueryParameter("verCode")!!.trim().toInt()
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                device.devId = uri.getQueryParameter("devId")!!.trim()
                                // verCode must be parsed before this step because it chooses the
                                // source. Below 95, devId is split into pairs as given, without
                                // reversing or uppercasing, so "AABBCC" becomes "AA:BB:CC". An odd
                                // length leaves a single character in the last group.
                                if (device.devType == 1 && device.verCode < 95) {
                                    device.btMac =
                                        device.devId.chunked(2).joinToString(":")
                                }
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                // From verCode 95 on, the MAC comes from the separate devMac
                                // parameter, split into pairs the same way.
                                if (device.devType == 1 && device.verCode >= 95) {
                                    device.btMac =
                                        uri.getQueryParameter("devMac")!!.trim().chunked(2).joinToString(":")
                                }
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                device.p2pMac = uri.getQueryParameter("p2pMac")!!.trim()
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                device.devIp = uri.getQueryParameter("ip")!!.trim()
                            } catch (e: java.lang.Exception) {
                            }
                            try {
                                device.devPort = uri.getQueryParameter("port")!!.trim().toInt()
                            } catch (e: java.lang.Exception) {
                            }

                            try {
                                device.verCode = uri.getQueryParameter("verCode")!!.trim().toInt()
                            } catch (e: java.lang.Exception) {
                            }
                            L.e(TAG, "device=$device")
                            // isScan is true here and false in do_projectionCode, which is how the
                            // two connection paths pass through the same SDKEngine call.
                            device.connectType = 0
                            device.isScan = true
                            // For devType 2 with no network, the connect call is skipped and
                            // errorCode 2 is returned. Every other case connects without setting a
                            // result. Both paths close the activity.
                            if (device.devType == 2 && !Common.isNetConnection(this)) {
                                intent.putExtra("errorCode", 2)
                                setResult(RESULT_OK, intent)
                            } else {
                                SDKEngine.INSTANCE.connect(device)
                            }
                            finish()
                        } catch (e: java.lang.Exception) {
                            // Any exception escaping the field steps, such as a missing protocol,
                            // shows the low-version dialog. Its confirm button disconnects the
                            // engine and closes the activity. The dialog is shown first and then
                            // given its title and button text.
                            if (!tcpCancelDialog?.isShowing!!) {
                                tcpCancelDialog?.show()
                                tcpCancelDialog?.setTitle(
                                    getString(R.string.txt_pc_version_low), getString(R.string.txt_see), true
                                )
                                // 确认后断开连接并关闭页面
                                tcpCancelDialog?.setConfirmingClickListener {
                                    tcpCancelDialog?.dismiss()
                                    SDKEngine.INSTANCE.disconnect()
                                    finish()
                                }
                            }
                        }
                    } else if (result.startsWith("https://portal.vendor.example", false) && hasHost(result, "portal.vendor.example")) {
                        startActivity(Intent(this, WebViewFullActivity::class.java).putExtra("url", result))
                        finish()
                    } else {
                        L.e(TAG, "onActivityResult 扫码结果错误")
                        CustomToast.instance.showToastShort(R.string.txt_qrcode_error)
                        finish()
                    }
                }
            } else {
                finish()
            }

        }
    }

    /**
     * Both conditions must hold: the parsed scheme must equal "https" and the host must match the
     * given name, ignoring case. Any path or query does not affect the result.
     */
    private fun hasHost(url: String, host: String): Boolean {
        val uri = Uri.parse(url)
        return uri.scheme == "https" && host.equals(uri.host, ignoreCase = true)
    }

    /**
     * Wraps the space-free code in a single-entry map inside BaseRequest, serializes it with Gson,
     * and shows the waiting dialog before the request. The "projectionCode" tag passed to
     * Req.reqApi matches the name of do_projectionCode below, which dismisses that dialog.
     */
    private fun getDeviceInfo(projectionCode: String) {
        val params: MutableMap<String, String> = HashMap()
        params["projectionCode"] = projectionCode
        val request: BaseRequest<Any?> = BaseRequest<Any?>()
        request.setData(params)
        val params_S = Gson().toJson(request)
        L.e(TAG, "projectionCode json=$params_S")
        showDialog()
        val text = getString(R.string.txt_connecting_waiting)
        setDialogMsg(text)
        Req.reqApi("/device/getProjectionInfo", "projectionCode", this, params_S, this)
    }

    /**
     * The network check comes before msg.isOk, so a reply handled while offline returns errorCode
     * 2 even if it succeeded. On success the code is connected and echoed back as connectCode.
     * Code -11 maps to errorCode 3, and every other failure maps to errorCode 1. Every path sets a
     * result and finishes.
     */
    fun do_projectionCode(msg: Msg) {
        L.e(TAG, "msg=" + Gson().toJson(msg.data))
        val intent = intent
        dismissDialog()
        if (!Common.isNetConnection(this)) {
            intent.putExtra("errorCode", 2)
            setResult(RESULT_OK, intent)
            finish()
            return
        }
        if (msg.isOk()) {
            // Re-serializes msg.data to JSON and parses it as ProjectDevice, turning whatever
            // object the reply holds into typed fields.
            val deviceInfo = Gson().fromJson(Gson().toJson(msg.data), ProjectDevice::class.java)
            val device = Device()
            device.devType = deviceInfo.deviceType
            device.btName = deviceInfo.deviceName.trim()
            device.btMac = deviceInfo.deviceMac.trim()
            device.devIp = deviceInfo.ip.trim()
            device.devPort = deviceInfo.port
            device.devId = deviceInfo.deviceId
            device.connectType = 0
            device.isScan = false
            SDKEngine.INSTANCE.connect(device)
            // Returns the field text trimmed but with its inner spaces, unlike the space-free
            // value sent to the server.
            intent.putExtra("connectCode", edtCode?.text.toString().trim())
            setResult(RESULT_OK, intent)
            finish()
        } else {
            if (msg.code == -11) {
                intent.putExtra("errorCode", 3)
                setResult(RESULT_OK, intent)
            } else {
                intent.putExtra("errorCode", 1)
                setResult(RESULT_OK, intent)
            }
            finish()
        }
    }

    /**
     * Ignores the animation ids it is given and always passes 0, 0, so every call from this
     * activity turns transitions off.
     */
    override fun overridePendingTransition(
        enterAnim: Int, exitAnim: Int
    ) {
        super.overridePendingTransition(0, 0)
    }

    /**
     * Logs and then clears the exit animation after super.finish, so every close path, including
     * the ones in the callbacks above, ends without a transition.
     */
    override fun finish() {
        super.finish()
        L.e(TAG, "finish")
        overridePendingTransition(0, 0)
    }

}
