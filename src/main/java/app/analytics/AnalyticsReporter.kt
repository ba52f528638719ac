/*
 * Sends UMeng analytics events through MobclickAgent.onEventObject, always with the app context
 * from AppConfigure. Each track method builds a fresh HashMap, puts a fixed versionName in it,
 * adds optional fields only when the given string is not blank, and sends the map under an event
 * id. Methods that take an Int device type first turn it into a one-digit string code through
 * getDeviceTypeCode. The object keeps no state between calls, so its methods can be called in any
 * order.
 */
package app.analytics

import com.beltenor.common.AppConfigure
import com.beltenor.omnienjoy.base.entity.DeviceType
import com.umeng.analytics.MobclickAgent

/**
 * UMeng analytics event reporting.
 */
object AnalyticsReporter {

    // Callers reach the reporter as `instance` and as `getInstance()`.
    @get:JvmName("instanceRef")
    val instance: AnalyticsReporter get() = this

    /**
     * Both accessors return the same object. Without the JvmName on the property getter, that
     * getter and this function would both compile to getInstance() on the JVM and clash.
     */
    fun getInstance(): AnalyticsReporter = this

    // region Event tracking - basic events

    fun trackEvent(eventId: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        if (!"".isBlank()) {
            parameters["form"] = ""
        }
        if (!"".isBlank()) {
            parameters["type"] = ""
        }
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    /**
     * Sends the event with versionName as its only parameter.
     */
    fun trackSimpleEvent(eventId: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    fun trackDeviceType(deviceType: Int, eventId: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        // The mapped code is stored, not the raw Int, so DEV_TV is sent as "1".
        parameters["deviceType"] = getDeviceTypeCode(deviceType)
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    // endregion

    // region Event tracking - with form parameter

    fun trackEventFrom(eventId: String, from: String) {
        // Passes an empty type, which fails the blank check in trackEventWithForm, so this path
        // never sends a type key.
        trackEventWithForm(eventId, from, "")
    }

    fun trackEventWithForm(eventId: String, from: String, type: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        // isBlank is true for empty and whitespace-only strings, so from = "  " adds no key. The
        // value goes under the key "form", while trackEventWithFromType uses "from".
        if (!from.isBlank()) {
            parameters["form"] = from
        }
        if (!type.isBlank()) {
            parameters["type"] = type
        }
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    fun trackEventWithFromType(eventId: String, from: String, type: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        // Same steps as trackEventWithForm, except the origin goes under the key "from".
        if (!from.isBlank()) {
            parameters["from"] = from
        }
        if (!type.isBlank()) {
            parameters["type"] = type
        }
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    // endregion

    // region Event tracking - with error

    fun trackError(eventId: String, errorMsg: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        // A blank message leaves out errorMsg, so the event carries only versionName.
        if (!errorMsg.isBlank()) {
            parameters["errorMsg"] = errorMsg
        }
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    // endregion

    // region Device event tracking

    fun trackDeviceEvent(deviceType: Int, eventId: String, from: String, errorMsg: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        // deviceType is sent on every call, even when the code falls through to "7". from and
        // errorMsg are each added only when they are not blank.
        parameters["deviceType"] = getDeviceTypeCode(deviceType)
        if (!from.isBlank()) {
            parameters["from"] = from
        }
        if (!errorMsg.isBlank()) {
            parameters["errorMsg"] = errorMsg
        }
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    fun trackDeviceError(deviceType: Int, eventId: String, errorMsg: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        parameters["deviceType"] = getDeviceTypeCode(deviceType)
        if (!errorMsg.isBlank()) {
            parameters["errorMsg"] = errorMsg
        }
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    fun trackDeviceEventWithType(deviceType: Int, eventId: String, type: String, errorMsg: String) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        parameters["deviceType"] = getDeviceTypeCode(deviceType).toString()
        if (!type.isBlank()) {
            parameters["type"] = type
        }
        if (!errorMsg.isBlank()) {
            parameters["errorMsg"] = errorMsg
        }
        MobclickAgent.onEventObject(AppConfigure.getContext(), eventId, parameters)
    }

    // endregion

    // region Specific events

    fun trackC1000(value: Int) {
        val parameters: MutableMap<String, Any> = HashMap<String, Any>()
        parameters["versionName"] = "2.0.9.296"
        // Always posts to the fixed event id "C1000". type is the decimal text of value, so 3
        // becomes "3", and from is a constant.
        parameters["type"] = value.toString()
        parameters["from"] = 1.toString()
        MobclickAgent.onEventObject(AppConfigure.getContext(), "C1000", parameters)
    }

    // endregion

    // region Device type mapping

    fun getDeviceTypeCode(deviceType: Int): String {
        // The checks run top to bottom and the first equal type wins. Pads and phones of one
        // platform share a code: DEV_ANDROID_PAD and DEV_ANDROID_PHONE both give "2". Any Int not
        // listed gives "7".
        return when {
            deviceType == DeviceType.DEV_PC.type -> "0"
            deviceType == DeviceType.DEV_TV.type -> "1"
            deviceType == DeviceType.DEV_ANDROID_PAD.type ||
            deviceType == DeviceType.DEV_ANDROID_PHONE.type -> "2"
            deviceType == DeviceType.DEV_IPAD.type ||
            deviceType == DeviceType.DEV_IPHONE.type -> "3"
            deviceType == DeviceType.DEV_HARMONY.type -> "4"
            deviceType == DeviceType.DEV_CAR.type -> "5"
            deviceType == DeviceType.DEV_MAC.type -> "6"
            else -> "7"
        }
    }

    // endregion
}
