/*
 * Sends analytics events for the app's screens and flows through a single shared instance. Every
 * tracking method builds an EventParams, puts the saved-member JSON from getValue1 in slot 1, and
 * fills the later numbered slots only with arguments that are non-empty. It then passes the
 * category and action to AnalyticsTracker. Shorter overloads forward to longer ones with empty
 * strings, which the full form then drops. Several connected and share-screen methods also send a
 * HashMap of the same values to MobclickAgent, keyed by action alone.
 */
package com.beltenor.omnienjoy.utils

import accountsdk.LenovoSession
import android.text.TextUtils
import com.google.gson.Gson
import com.beltenor.common.AppConfigure
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.entity.MemberEntity
import com.lenovo.lps.reaper.sdk.AnalyticsTracker
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.umeng.analytics.MobclickAgent
import java.util.HashMap
import org.json.JSONObject
import com.lenovo.lps.reaper.sdk.EventParams

/*
 *趋势打点
 */

class CollectUtil {
    /**
     * Holds the lazily built singleton plus the category and label strings that callers pass in as
     * the category argument.
     */
    companion object{
        /**
         * The private delegated property still gets a JVM getter, and by default it would be named
         * getInstance. That would clash with the public getInstance() declared below, so the
         * getter is renamed here.
         */
        @get:JvmName("lazyInstance")
        private val instance: CollectUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CollectUtil()
        }
        fun getInstance() = instance
        //通用
        const val CATEGORY_CLICK = "click"
        const val CATEGORY_REPORT = "report"
        const val CATEGORY_SHOW = "show"
        const val LABEL_MAIN = "Main"
        const val LABEL_ACCOUNT = "account"
        const val LABEL_OOBE = "oobe"
        const val LABEL_CONNECTED = "Connected"
        const val LABEL_MEMBER = "member"
        const val LABEL_SETUP = "setup"
        const val LABEL_FIRING = "firing"
        const val LABEL_SERCER = "serve"
        const val LABEL_SHARESCREEN = "sharescreen"
        const val LABEL_UPDATE = "update"
        const val LABEL_AD = "advertisement"
    }
    /**
     * The track methods take the action as a plain String, so these names only list the codes of
     * this group. The enum itself is never passed into this class.
     */
    enum class AccountAction{
        A1001,
        A1002,
        A1003
    }
    /**
     * Forwards with from and type both empty, so the event carries only lenovo_id_info.
     */
    fun accountTrack(category: String,action:String){
        accountTrack(category,action,"","")
    }
    fun accountTrack(category: String,action:String,from:String){
        accountTrack(category,action,from,"")
    }
    /**
     * Slot numbers are fixed per key. If from is empty, slot 2 is skipped, while a non-empty type
     * still goes to slot 3.
     */
    fun accountTrack(category: String,action:String,from:String,type:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if (!TextUtils.isEmpty(from)) dataMap.setParam(2, "from",from)
        if (!TextUtils.isEmpty(type)) dataMap.setParam(3, "type",type)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)

    }
    enum class MainAction{
        M1000,
        M1001,
        M1002,
        M1003,
        M1004
    }
    /**
     * Same chain as accountTrack: the 2- and 3-argument forms pad with "" down to the 4-argument
     * form.
     */
    fun mainTrack(category: String,action: String){
        mainTrack(category,action,"")
    }
    fun mainTrack(category: String,action: String,from:String){
        mainTrack(category,action,from,"")
    }
    fun mainTrack(category: String,action:String,from:String,type: String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from))dataMap.setParam(2, "from",from)
        if(!TextUtils.isEmpty(type))dataMap.setParam(3, "type",type)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
    }

    enum class ConnectedAction{
        L1000,
        L1001,
        L1002,
        L1003,
        L1004,
        L1005,
        L1008,
        L1009,
        L1010,
        L1011,
        L1012,
        L1013
    }
    fun connectedTrack(category: String,action:String){
        connectedTrack(category,action,"")
    }
    /**
     * Forwards to the 4-argument overload with status "", so only type (slot 2) may be added.
     */
    fun connectedTrackType(category: String, action:String, type: String){
        connectedTrackType(category,action,type,"")
    }
    /**
     * This goes to AnalyticsTracker and also to MobclickAgent, which receives no category.
     * collectMap is sent even when it is empty, as happens when from is "".
     */
    fun connectedTrack(category: String,action:String,from: String){
        val dataMap = EventParams()
        val collectMap = HashMap<String, Any>()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from)){
            dataMap.setParam(2, "from", from)
            collectMap.put("from",from)
        }
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
        MobclickAgent.onEventObject(AppConfigure.getContext(), action, collectMap)
    }
    /**
     * Unlike the other overloads, type goes in slot 2 here and status in slot 3. Nothing is sent
     * to MobclickAgent.
     */
    fun connectedTrackType(category:String,action:String,type: String,status: String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(type))dataMap.setParam(2, "type",type)
        if(!TextUtils.isEmpty(status))dataMap.setParam(3, "status",status)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
    }
    /**
     * Each non-empty value goes to both EventParams (slots 2–5) and collectMap. Empty values are
     * left out of both.
     */
    fun connectedTrackType(category:String,action:String,from:String,type:String,errorMsg:String,devType:String){
        val dataMap = EventParams()
        val collectMap = HashMap<String, Any>()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from)){
            dataMap.setParam(2, "from", from)
            collectMap.put("from",from)
        }
        if(!TextUtils.isEmpty(type)){
            dataMap.setParam(3, "type", type)
            collectMap.put("type",type)
        }
        if(!TextUtils.isEmpty(errorMsg)){
            dataMap.setParam(4, "errorMsg", errorMsg)
            collectMap.put("errorMsg",errorMsg)
        }
        if(!TextUtils.isEmpty(devType)){
            // devType is remapped: "1" becomes "0", "2" becomes "1", and any other non-empty value
            // becomes "2". For example, devType "3" is reported as "2".
            dataMap.setParam(5, "deviceType", if (devType == "1") "0" else if(devType == "2") "1" else "2")
            collectMap.put("deviceType",if (devType == "1") "0" else if(devType == "2") "1" else "2")
        }
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
        MobclickAgent.onEventObject(AppConfigure.getContext(), action, collectMap)
    }
    /**
     * Unlike the 6-argument form, deviceType is set without checking for empty. An empty devType
     * therefore falls to the else branch and is reported as "2".
     */
    fun connectedTrack(category:String,action:String,from:String,devType:String){
        val dataMap = EventParams()
        val collectMap = HashMap<String, Any>()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from)){
            dataMap.setParam(2, "from", from)
            collectMap.put("from",from)
        }
        dataMap.setParam(3, "deviceType", if (devType == "1") "0" else if(devType == "2") "1" else "2")
        collectMap.put("deviceType",if (devType == "1") "0" else if(devType == "2") "1" else "2")
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
        MobclickAgent.onEventObject(AppConfigure.getContext(), action, collectMap)
    }
    /**
     * timeout is passed through unchanged as a string, in slot 3 and in collectMap, only when it
     * is non-empty.
     */
    fun connectedTrack_timeout(category:String,action:String,from:String,timeout:String){
        val dataMap = EventParams()
        val collectMap = HashMap<String, Any>()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from)){
            dataMap.setParam(2, "from", from)
            collectMap.put("from",from)
        }
        if(!TextUtils.isEmpty(timeout)){
            dataMap.setParam(3, "timeout", timeout)
            collectMap.put("timeout",timeout)
        }
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
        MobclickAgent.onEventObject(AppConfigure.getContext(), action, collectMap)
    }
    enum class MemberAction{
        HY1000,
        HY1001,
        HY1002,
        HY1003,
        HY1004,
        HY1005,
        HY1006,
        HY1007,
        HY1008,
        HY1009,
        HY1010,
        HY1011,
        HY1012,
        HY1013,
        HY1014,
        HY1015
    }
    /**
     * 2- and 3-argument forms pad from and type with "" before reaching the full form.
     */
    fun memberTrack(category: String,action:String){
        memberTrack(category,action,"")
    }
    fun memberTrack(category: String,action:String,from:String){
        memberTrack(category,action,from,"")
    }
    fun memberTrack(category: String,action:String,from:String,type:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from)) dataMap.setParam(2, "from",from)
        if(!TextUtils.isEmpty(type)) dataMap.setParam(3, "type",type)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
    }
    enum class SetupAction{
        S1000,
        S1001,
        S1002,
        S1003,
        S1004,
        S1006,
        S1007,S1008,S1011
    }
    fun setupTrack(category: String,action: String){
        setupTrack(category,action,"")
    }
    /**
     * Only one optional field here: type lands in slot 2, not 3.
     */
    fun setupTrack(category: String,action:String,type:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(type))dataMap.setParam(2, "type",type)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)

    }

    /**
     * The login state is read at call time. ONLINE gives "Y", and any other status gives "N".
     */
    fun firingTrack(){
        val loginStatue = LenovoSession.getLoginStatus(AppConfigure.getContext()) == LOGIN_STATUS.ONLINE
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        dataMap.setParam(2, "type", if(loginStatue)"Y" else "N")
        AnalyticsTracker.getInstance().trackEvent("report", "F1001",dataMap)
    }
    /**
     * Fixed category "show" and action "F1000", with no optional fields.
     */
    fun firingTrackShow(){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        AnalyticsTracker.getInstance().trackEvent("show", "F1000",dataMap)
    }
    /**
     * Fixed category "report" and action "SS0000", with only lenovo_id_info.
     */
    fun serverTrack(){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        AnalyticsTracker.getInstance().trackEvent("report", "SS0000",dataMap)
    }

    enum class OOBEAction{
        O1000,
        O1002,
        O1003,
        O1004
    }
    fun OOBETrack(category: String,action:String){
        OOBETrack(category,action,"")
    }
    /**
     * from goes to slot 2 when it is non-empty. Nothing else is added.
     */
    fun OOBETrack(category: String,action:String,from:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from)){
            dataMap.setParam(2, "from", from)
        }
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)

    }
    enum class UpdateAction{
        UP1000,
        UP1001,
        UP1002,
        UP1003,
        UP1004,
        UP1005,
        UP1006,
        UP1007
    }
    fun updateTrack(category: String,action:String){
        updateTrack(category,action,"")
    }
    /**
     * Same shape as OOBETrack: lenovo_id_info plus an optional from in slot 2.
     */
    fun updateTrack(category: String,action:String,from:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from)) dataMap.setParam(2,"from",from)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)

    }
    enum class AdvertisementAction{
        AD1000,
        AD1001,
        AD1002,
        AD1003,
        AD1004,
        AD1005,
        AD1006,
        AD1007,
        AD1008,
        AD1009,
        AD1010,
        AD1011,
        AD1012,
        AD1013,
        AD1014,
        AD1015,
        AD1016,
    }

    fun ADTrack(category: String,action:String){
        ADTrack(category,action,"")
    }
    fun ADTrack(category:String,action:String,from: String){
        ADTrack(category,action,from,"")
    }
    /**
     * The 2- and 3-argument overloads pad with "", and each empty value leaves its slot unset.
     */
    fun ADTrack(category:String,action:String,from:String,type:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(from)) dataMap.setParam(2,"from",from)
        if(!TextUtils.isEmpty(type))  dataMap.setParam(3, "type",type)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)

    }

    enum class ShareScreenAction{
         T1000,
         T1001,
         T1002,
         T1003,
         T1004,
         T1016,
         T1017,
         T1018,
         T1019,
         T1020,
         T1021,


        C1000,
        C1001,
        C1002,
        C1003,
        C1004,
        C1005,
        C1006,
        C1007,
        C1008
    }
    /**
     * Forwards with type "", so the event carries only lenovo_id_info unless from is set through
     * the 4-argument form.
     */
    fun shareScreenTrack(category: String,action:String){
        shareScreenTrack(category,action,"")
    }
    fun shareScreenTrack(category: String,action:String,type:String){
        shareScreenTrack(category,action,type,"")
    }

    /**
     * The argument order is type then from, the reverse of the other groups. The 3-argument
     * overload therefore fills type (slot 2), not from.
     */
    fun shareScreenTrack(category: String,action:String,type: String,from:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(type))dataMap.setParam(2,"type",type)
        if(!TextUtils.isEmpty(from))dataMap.setParam(3,"from",from)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
    }

    /**
     * Every call goes to AnalyticsTracker, but only action "T1016" also goes to MobclickAgent. In
     * that branch, appState and status are put into collectMap even when they are empty.
     */
    fun shareScreenTrackAppState(category: String,action:String,appState:String,status:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(appState))dataMap.setParam(2,"appState",appState)
        if(!TextUtils.isEmpty(status))dataMap.setParam(3,"status",status)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
        if (action=="T1016") {
            val collectMap = HashMap<String, Any>()
            collectMap.put("appState",appState)
            collectMap.put("status",status)
            MobclickAgent.onEventObject(AppConfigure.getContext(), action, collectMap)
        }
    }

    /**
     * errorMsg goes to slot 2 only when it is non-empty.
     */
    fun shareScreenTrackMsg(category: String,action:String,errorMsg:String){
        val dataMap = EventParams()
        dataMap.setParam(1, "lenovo_id_info", getValue1())
        if(!TextUtils.isEmpty(errorMsg)) dataMap.setParam(2,"errorMsg",errorMsg)
        AnalyticsTracker.getInstance().trackEvent(category,action,dataMap)
    }

    // JSON with the account id, user name and membership state of the saved member
    private fun getValue1():String{
        // The stored member string is read from preferences on every call, nothing is cached, so
        // each event reflects the latest saved state.
        val jName="save_member_info"
        val memInfo = PreferenceUtils.getString(jName,"")
        val jsonObject=JSONObject()
        // With no saved member, all three keys are present but hold empty strings:
        // {"lenovoid":"","username":"","member":""}.
        if (TextUtils.isEmpty(memInfo)) {
            jsonObject.put("lenovoid","")
            jsonObject.put("username","")
            jsonObject.put("member","")
        }else{
            // Gson throws on a malformed stored string. Nothing here catches it, so the calling
            // track method fails before any event is sent.
            val memberEntity: MemberEntity = Gson().fromJson(memInfo,MemberEntity::class.java)
            // The id comes from LoginUtil's current user data, not from the saved MemberEntity.
            // Only username and membership come from the stored JSON.
            jsonObject.put("lenovoid", LoginUtil.getInstance().getUserData().getLenovoUserId())
            jsonObject.put("username", memberEntity.userName)
            // Only isMember == 1 maps to "yes". Any other value, such as 0 or 2, maps to "no".
            jsonObject.put("member", if(memberEntity.isMember==1)"yes" else "no")
        }
        // The JSON text is what every track method puts in slot 1 under "lenovo_id_info".
        return jsonObject.toString()
    }
}
