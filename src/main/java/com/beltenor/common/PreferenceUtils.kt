package com.beltenor.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

@SuppressLint("StaticFieldLeak")
object PreferenceUtils {
    @SuppressLint("StaticFieldLeak")
    private val mContext: Context? = null
    private var mSharedPreferences: SharedPreferences? = null

    const val USER_TOKEN = "userToken"
    const val CONTROL_MODE = "control_mode"
    const val ENCODE_FORMAT = "encode_format"
    const val FPS_RATE_STATE = "fps_rate_state"
    const val TUNING_STATE = "tuning_state"
    const val SAVE_SCREEN_RECODE = "save_screen_recode"
    const val SAVE_SCREEN_RECODE_MAC_LIST = "save_screen_recode_mac_list"

    /**
     * An empty or null name falls back to the "default_sp" file.
     */
    fun init(filename: String?) {
        if (TextUtils.isEmpty(filename)) {
            init()
        } else {
            mSharedPreferences = AppConfigure.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE)
        }
    }

    private fun init() {
        mSharedPreferences = AppConfigure.getContext().getSharedPreferences("default_sp", Context.MODE_PRIVATE)
    }

    /**
     * save key value in sp by apply
     * apply:Asynchronous preferences, no return value
     * commit:Synchronous preferences, return boolean
     */
    private fun applyKeyValue(key: String, value: Any) {
        // Lazy initialisation means writes before init(filename) go to "default_sp", and a later
        // init switches files without migrating data.
        if (mSharedPreferences == null) {
            init()
        }
        val edt = getEditor(key, value)
        edt.apply()
    }

    /**
     * save key value in sp by commit
     * apply:Asynchronous preferences, no return value
     * commit:Synchronous preferences, return boolean
     */
    private fun commitKeyValue(key: String, value: Any): Boolean {
        if (mSharedPreferences == null) {
            init()
        }
        val edt = getEditor(key, value)
        return edt.commit()
    }

    /**
     * get editor
     */
    private fun getEditor(key: String, value: Any): SharedPreferences.Editor {
        val edt = mSharedPreferences!!.edit()
        // A value of any other type adds nothing, so the edit is applied or committed empty.
        if (value is String) {
            edt.putString(key, value)
        } else if (value is Int) {
            edt.putInt(key, value)
        } else if (value is Long) {
            edt.putLong(key, value)
        } else if (value is Float) {
            edt.putFloat(key, value)
        } else if (value is Boolean) {
            edt.putBoolean(key, value)
        }
        return edt
    }

    /**
     * get value in sp
     */
    private fun getValue(key: String, value: Any): Any? {
        if (mSharedPreferences == null) {
            init()
        }
        if (value is String) {
            return mSharedPreferences!!.getString(key, value as String)
        } else if (value is Int) {
            return mSharedPreferences!!.getInt(key, (value as Int))
        } else if (value is Long) {
            return mSharedPreferences!!.getLong(key, (value as Long))
        } else if (value is Float) {
            return mSharedPreferences!!.getFloat(key, (value as Float))
        } else if (value is Boolean) {
            return mSharedPreferences!!.getBoolean(key, (value as Boolean))
        }
        // Types other than the five supported ones return the default unchanged.
        return value
    }

    /**
     * save boolean in sp by apply
     */
    fun applyBoolean(key: String, value: Boolean) {
        applyKeyValue(key, value)
    }

    /**
     * save float in sp by apply
     */
    fun applyFloat(key: String, value: Float) {
        applyKeyValue(key, value)
    }

    /**
     * save int in sp by apply
     */
    fun applyInt(key: String, value: Int) {
        applyKeyValue(key, value)
    }

    /**
     * save long in sp by apply
     */
    fun applyLong(key: String, value: Long) {
        applyKeyValue(key, value)
    }

    /**
     * save string in sp by apply
     */
    fun applyString(key: String, value: String?) {
        // Null is stored as an empty string, so readers cannot tell null apart from "".
        if (null == value) {
            applyKeyValue(key, "")
        } else {
            applyKeyValue(key, value)
        }
    }

    /**
     * clear sp data
     */
    fun clear() {
        // Clears nothing if no read or write has initialised the preferences yet.
        if (null != mSharedPreferences) {
            val edt = mSharedPreferences!!.edit()
            edt.clear()
            edt.apply()
        }
    }

    /**
     * save boolean in sp by commit
     */
    fun commitBoolean(key: String, value: Boolean): Boolean {
        return commitKeyValue(key, value)
    }

    /**
     * save float in sp by commit
     */
    fun commitFloat(key: String, value: Float): Boolean {
        return commitKeyValue(key, value)
    }

    /**
     * save int in sp by commit
     */
    fun commitInt(key: String, value: Int): Boolean {
        return commitKeyValue(key, value)
    }

    /**
     * save long in sp by commit
     */
    fun commitLong(key: String, value: Long): Boolean {
        return commitKeyValue(key, value)
    }

    /**
     * save string in sp by commit
     */
    fun commitString(key: String, value: String?): Boolean {
        return if (value != null) {
            commitKeyValue(key, value)
        } else {
            commitKeyValue(key, "")
        }
    }

    /**
     * get boolean value in sp
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return getValue(key, defValue) as Boolean
    }

    /**
     * get float value in sp
     */
    fun getFloat(key: String, defValue: Float): Float {
        return getValue(key, defValue) as Float
    }

    /**
     * get int value in sp
     */
    fun getInt(key: String, defValue: Int): Int {
        return getValue(key, defValue) as Int
    }

    /**
     * get long value in sp
     */
    fun getLong(key: String, defValue: Long): Long {
        return getValue(key, defValue) as Long
    }

    /**
     * get string value in sp
     */
    fun getString(key: String, defValue: String): String {
        // A key stored as null makes getString return null and this cast fail; applyString and
        // commitString never store null.
        return getValue(key, defValue) as String
    }

    /**
     * remove key in sp
     */
    fun removeKey(key: String?) {
        // Does nothing before the first read or write, as clear() does.
        if (null != mSharedPreferences) {
            val edt = mSharedPreferences!!.edit()
            edt.remove(key)
            edt.apply()
        }
    }
}
