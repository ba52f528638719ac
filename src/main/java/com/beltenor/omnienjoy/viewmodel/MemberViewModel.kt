/*
 * Drives a membership purchase screen: it loads the purchasable member products when constructed,
 * exposes the selected product, its benefits, the chosen plan and dialog flags as state flows, and
 * runs the payment sequence. A purchase goes createOrder, order/create, payOrder, order/pay and
 * then WXPayUtil.onPay. After that, onQueryOrderPayResult polls order/paymentResult until it gets
 * a final state or has made four attempts, then refreshes membership through queryMember. The
 * order number, pay channel, poll flag and retry count live in the companion object, so every
 * instance shares them. removeCallback zeroes the pay channel and drops pending retries until the
 * next createOrder sets the channel back to 1.
 */
package com.beltenor.omnienjoy.viewmodel

import app.analytics.AnalyticsHolder
import com.beltenor.omnienjoy.callBack.IUpdateMemberCallBack as MemberListener
import app.analytics.RequestFactory
import com.beltenor.omnienjoy.activity.LoginActivity
import com.beltenor.omnienjoy.utils.WXPayUtil
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltenor.common.AppConfigure
import com.beltenor.common.L
import com.beltenor.omnienjoy.base.utils.HttpUtils
import com.beltenor.omnienjoy.entity.ErrorCode
import com.beltenor.omnienjoy.entity.MemberEntity
import com.beltenor.omnienjoy.entity.MemberTypeEntity
import com.beltenor.omnienjoy.entity.OrderEntity
import com.beltenor.omnienjoy.entity.ProductTypeEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.beltenor.omnienjoy.R.string as StringResources
import app.theme.BaseViewModel
import app.text.PhoneNumberFormatter as ToastHelper

class MemberViewModel : BaseViewModel() {

    /**
     * Read through .value in pay to choose between the login screen and the pay window.
     */
    val isLogin = AnalyticsHolder.instance().loginState
    private val _memberEntity = MutableStateFlow<MemberEntity?>(null)
    val memberEntity = _memberEntity.asStateFlow()

    private val _memberTab = MutableStateFlow<List<ProductTypeEntity?>>(listOf())
    val memberTab: StateFlow<List<ProductTypeEntity?>> = _memberTab

    private val _memberType = MutableStateFlow<ProductTypeEntity?>(null)
    val memberType: StateFlow<ProductTypeEntity?> = _memberType

    /**
     * Benefits shown before any product type is selected; getList always returns this fixed list,
     * even after setMemberType has replaced productBenefits.
     */
    private val list = listOf(
        "多设备通用（电脑、电视、手机、PAD）",
        "全平台免除广告",
        "投屏时长无限制",
        "新功能优先体验"
    )

    private val _productBenefits = MutableStateFlow(list)
    val productBenefits = _productBenefits.asStateFlow()

    private val _checkItem = MutableStateFlow<MemberTypeEntity?>(null)
    val checkItem: StateFlow<MemberTypeEntity?> = _checkItem

    private val _isAgree = MutableStateFlow(false)
    val isAgree = _isAgree.asStateFlow()

    private val _isShowAgreeDialog = MutableStateFlow(false)
    val isShowAgreeDialog = _isShowAgreeDialog.asStateFlow()

    private val _isShowPayWindow = MutableStateFlow(false)
    val isShowPayWindow = _isShowPayWindow.asStateFlow()

    private val _isShowPayResultDialog = MutableStateFlow(false)
    val isShowPayResultDialog = _isShowPayResultDialog.asStateFlow()

    private val _isPaySuccess = MutableStateFlow(false)
    val isPaySuccess = _isPaySuccess.asStateFlow()

    companion object {
        private const val TAG = "MemberViewModel"
        // Sent as the "from" key by onPayCollect and never reassigned in this class.
        private var from = "inlet"
        private var channle = ""
        // Set from the order/create response and read by queryOrderPayResult, so polling targets
        // the most recently created order.
        private var orderNo: String = ""
        // createOrder sets 1 and removeCallback sets 0; at 0, payOrder skips WXPayUtil.onPay and
        // onQueryOrderPayResult ignores calls.
        private var payChannel: Int = 1
        // True only between a successful order/pay and the next queryOrderPayResult, so
        // onQueryOrderPayResult starts at most one poll per payment.
        private var isRequestPayResult: Boolean = false
        // Counts non-final poll answers; reset to 0 when a payment is launched and when polling
        // gives up.
        private var queryCount: Int = 0
    }

    init {
        viewModelScope.launch {
            // queryMemberTypes only posts an HTTP request; its result arrives later in the
            // HttpUtils callback.
            queryMemberTypes()
        }
    }

    // 消息 1：再次查询订单支付结果
    private val handle = Handler(Looper.myLooper()!!) { msg ->
        when (msg.what) {
            // Retries call queryOrderPayResult directly, bypassing the payChannel and
            // isRequestPayResult checks in onQueryOrderPayResult.
            1 -> {
                queryOrderPayResult()
            }
        }
        // Returning false from the callback lets the Handler's own handleMessage run as well.
        false
    }

    private fun queryMemberTypes() {
        val request = RequestFactory.createBaseRequest<HashMap<String, Any>>()
        // The product list request carries an empty data map.
        request.data = HashMap()
        val json = Gson().toJson(request)

        L.e(TAG, "queryMemberTypes json=$json")

        HttpUtils.getInstance().postJson("member/products",
            json,
            object : HttpUtils.HttpCallback() {
                override fun onSuccess(value: String?) {
                    L.d(TAG, "data:$value")
                    try {
                        // A null body makes value!! throw, and that is caught below like malformed
                        // JSON, so the tabs stay unchanged.
                        val jsonObject = JSONObject(value!!)
                        val data = jsonObject.getString("data")

                        val listType = object : TypeToken<List<ProductTypeEntity>>() {}.type
                        val arrayList: ArrayList<ProductTypeEntity> = Gson().fromJson(data, listType)
                        // 去掉电视、电脑类别的产品
                        arrayList.removeAll { memberEntity ->
                            listOf("product_tv", "product_pc").contains(memberEntity.productCategory)
                        }
                        L.d(TAG, "arrayList:$arrayList")
                        _memberTab.value = arrayList
                        // The first remaining product becomes the selected type, which also
                        // replaces the benefits. With an empty list, memberType stays null and the
                        // default benefits remain.
                        if (arrayList.isNotEmpty()) {
                            setMemberType(arrayList[0])
                        }
                    } catch (e: Exception) {
                        L.e(TAG, "Exception e：${e.message}")
                    }
                }

                override fun onError(error: String?) {
                    super.onError(error)
                }
            })
    }

    /**
     * For a checked plan named 季度会员 and payType "Wx", this returns
     * {"from":"inlet","type":"season","Source":"Wx"}. Unmatched plan names map to "month", and
     * with no checked item the "type" key is left out.
     */
    fun onPayCollect(payType: String): String {
        val jsonObj = JSONObject()
        jsonObj.put("from", from)
        _checkItem.value?.run {
            when (this.memberTypeName) {
                "月度会员" -> {jsonObj.put("type", "month")}
                "季度会员" -> {jsonObj.put("type", "season")}
                "年度会员" -> {jsonObj.put("type", "year")}
                else -> {jsonObj.put("type", "month")}
            }
        }
        jsonObj.put("Source", payType)
        return jsonObj.toString()
    }

    fun createOrder(payType: String) {
        viewModelScope.launch {
            // With no checked plan, nothing happens and no loading indicator appears.
            _checkItem.value?.run {
                payChannel = 1
                // For example, payType "Wx" sends payment 1 and any other value sends 0.
                val payment = if (payType == "Wx") 1 else  0 // 微信支付为 1，其余为 0
                val request = RequestFactory.createBaseRequest<HashMap<String, Any>>()
                request.data = HashMap<String, Any>().apply {
                    put("payment", payment)
                    put("payChannel", payChannel)
                    put("memberId", this@run.memberId)
                }
                val json = Gson().toJson(request)
                // The loading indicator stays up through payOrder and is hidden on an error here
                // or when order/pay answers.
                showLoading()
                HttpUtils.getInstance().postJson("order/create",
                    json,
                    object : HttpUtils.HttpCallback() {
                        override fun onSuccess(value: String?) {
                            L.d(TAG, "createOrder data：$value")
                            if (value != null) {
                                val jsonObject = JSONObject(value)
                                val code = jsonObject.getInt("code")
                                // The value is discarded, but org.json's getString throws if "msg"
                                // is missing, and that exception is not caught in this callback.
                                jsonObject.getString("msg")
                                if (code == 200) {//返回成功
                                    val data = jsonObject.getString("data")
                                    val body = Gson().fromJson(data, OrderEntity::class.java)

                                    val request = RequestFactory.createBaseRequest<HashMap<String, Any>>()
                                    request.data = HashMap<String, Any>().apply {
                                        put("orderNo", body.orderNo)
                                        // Stored before payOrder so that later polling can find
                                        // the order.
                                        orderNo = body.orderNo
                                    }
                                    val json = Gson().toJson(request)
                                    payOrder(json)
                                } else {//返回错误
                                    hideLoading()
                                    // Code 20007 also clears the cached member entity; every
                                    // non-200 code goes to ErrorCode.ErrorString.
                                    if (code == 20007)
                                    {
                                        _memberEntity.value = null
                                    }
                                    ErrorCode.ErrorString(code)
                                }
                            }
                        }

                        override fun onError(message: String?) {
                            super.onError(message)
                            hideLoading()
                        }
                    })
            }
        }
    }

    private fun payOrder(json: String) {
        viewModelScope.launch {
            L.d(TAG, "payOrder json:$json")

            HttpUtils.getInstance().postJson("order/pay",
                json,
                object : HttpUtils.HttpCallback() {
                    override fun onSuccess(value: String?) {
                        // Loading is hidden as soon as order/pay answers; polling shows it again.
                        hideLoading()
                        L.d(TAG, "payOrder data:$value")
                        if (value != null) {
                            val resp = JSONObject(value)
                            val code = resp.getInt("code")
                            resp.getString("msg")

                            if (code == 200) { //返回成功
                                try {
                                    val data: String = resp.getString("data")
                                    val aliJsonObject = JSONObject(data)
                                    // The paymentInfo string is passed unchanged to
                                    // WXPayUtil.onPay.
                                    val paymentInfo2 = aliJsonObject.getString("paymentInfo")
                                    L.d(TAG, "paymentInfo=$paymentInfo2")

                                    // Only this path arms the poll flag and counter; the query
                                    // itself waits until onQueryOrderPayResult is called.
                                    if (payChannel != 0) {
                                        isRequestPayResult = true
                                        queryCount = 0
                                        WXPayUtil.instance.onPay(paymentInfo2)
                                    }
                                } catch (e: Exception) {
                                    // A missing "data" or "paymentInfo", or unparsable data, ends
                                    // in a payment-info failure toast.
                                    hideLoading()
                                    ToastHelper.showToast(
                                        AppConfigure.getContext().getString(StringResources.txt_pay_info_fail),
                                        AppConfigure.getApplicationContext()
                                    )
                                }
                            } else { //返回错误
                                hideLoading()
                                ErrorCode.ErrorString(code)
                            }
                        }
                    }

                    override fun onError(message: String?) {
                        super.onError(message)
                        hideLoading()
                    }
                })
        }
    }

    private fun queryOrderPayResult() {
        viewModelScope.launch {
            // The flag is cleared first, so repeated onQueryOrderPayResult calls do not start
            // duplicate polls.
            isRequestPayResult = false
            showLoading()
            L.d(TAG, "queryOrderPayResult orderNo=$orderNo")
            val request = RequestFactory.createBaseRequest<HashMap<String, Any>>()
            request.data = HashMap<String, Any>().apply {
                put("orderNo", orderNo)
            }
            val json = Gson().toJson(request)

            L.d(TAG, "queryOrderPayResult json=$json")

            HttpUtils.getInstance().postJson("order/paymentResult",
                json,
                object : HttpUtils.HttpCallback() {

                    override fun onSuccess(value: String?) {
                        L.d(TAG, "OrderPayResult data=$value")
                        if (value != null) {
                            val resp = JSONObject(value)
                            val code = resp.getInt("code")
                            resp.getString("msg")

                            if (code == 200) {//返回成功
                                val data = resp.getString("data")
                                val body = JSONObject(data)
                                val orderStatus: Int = body.getInt("orderState")
                                // State 2 shows the success dialog, state 0 shows the failure
                                // dialog, and any other state retries. For example, non-final
                                // answers raise queryCount to 1, 2 and 3, each scheduling a retry
                                // 5000 ms later. The fourth raises it to 4, which resets the
                                // counter and reports failure, so there are at most four queries.
                                when (orderStatus) {
                                    0 -> {
                                        hideLoading()
                                        _isShowPayResultDialog.value = true
                                        _isPaySuccess.value = false
                                        queryMember()
                                    }
                                    2 -> { //支付成功
                                        hideLoading()
                                        _isShowPayResultDialog.value = true
                                        _isPaySuccess.value = true
                                        queryMember()
                                    }
                                    else -> { //继续查询
                                        // Loading stays visible between retries, because each
                                        // retry calls showLoading again without hiding it first.
                                        queryCount++
                                        if (queryCount < 4) {
                                            handle.sendEmptyMessageDelayed(1, 5 * 1000.toLong())
                                        } else {
                                            queryCount = 0
                                            hideLoading()
                                            _isShowPayResultDialog.value = true
                                            _isPaySuccess.value = false
                                            queryMember()
                                        }
                                    }
                                }
                            } else { //返回错误
                                // A non-200 code, like a transport error below, is reported as a
                                // failed payment, and membership is still refreshed.
                                hideLoading()
                                _isShowPayResultDialog.value = true
                                _isPaySuccess.value = false

                                queryMember()
                            }
                        }
                    }

                    override fun onError(message: String?) {
                        super.onError(message)
                        hideLoading()
                        _isShowPayResultDialog.value = true
                        _isPaySuccess.value = false
                        queryMember()
                    }
                })
        }
    }

    fun setCheckedItem(item : MemberTypeEntity){
        // The plan chosen here is what createOrder buys and what onPayCollect reports.
        _checkItem.value = item
    }

    fun setAgree(agree : Boolean){
        _isAgree.value = agree
    }

    fun setShowAgreeDialog(show : Boolean){
        _isShowAgreeDialog.value = show
    }


    fun setMemberType(memberType : ProductTypeEntity){
        // For example, "A;B;C" gives three benefit lines; this replaces the default list shown at
        // start.
        val benefits = memberType.productBenefits.split(";")
        _productBenefits.value = benefits
        _memberType.value = memberType
    }

    /**
     * The buy button, once the agreement is checked: a signed-out user goes to sign in first,
     * otherwise the payment-method window opens.
     */
    fun pay(activity: Activity) {
        if (!isLogin.value) {
            // The login screen receives the extra me_setting = 1.
            activity.startActivity(Intent(activity, LoginActivity::class.java).putExtra("me_setting", 1))
        } else {
            setShowPayWindow(true)
        }
    }

    fun setShowPayWindow(show : Boolean){
        _isShowPayWindow.value = show
    }

    fun queryMember() {
        viewModelScope.launch {
            // Passes true to queryMember; the returned member, possibly null, replaces
            // memberEntity.
            AnalyticsHolder.instance().queryMember(true, object : MemberListener {
                override fun onUpdateMember(member: MemberEntity?) {
                    _memberEntity.value = member
                }
            })
        }
    }

    fun removeCallback() {
        viewModelScope.launch {
            payChannel = 0
            // A null token removes every pending retry message, so an in-flight poll cycle stops
            // after its current request.
            handle.removeCallbacksAndMessages(null)
        }
    }

    fun onQueryOrderPayResult(){
        // A poll starts only when the last payment reached WXPayUtil.onPay, has not been cancelled
        // by removeCallback, and has not already been polled.
        if (payChannel == 1) {
            if (isRequestPayResult) {
                queryOrderPayResult()
            }
        }
    }

    fun setShowPayResultDialog(show: Boolean){
        _isShowPayResultDialog.value = show
    }

    fun getList():List<String>{
        // Returns the fixed default benefits, not the current productBenefits value.
        return list
    }
}
