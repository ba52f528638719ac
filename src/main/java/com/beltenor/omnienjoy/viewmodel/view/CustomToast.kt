/*
 * Shows toast messages through one reused Toast whose view is inflated from igrs_toast. init must
 * run first: it builds the Toast at the bottom of the screen and finds the message TextView.
 * Before that, every show call finds null fields and shows nothing. Each show call rewrites the
 * text, sets a long or short duration and shows the same Toast.
 */
package com.beltenor.omnienjoy.viewModel.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.beltenor.omnienjoy.R

import kotlin.LazyThreadSafetyMode

class CustomToast {

    private var mContext: Context? = null

    private var toast: Toast? = null
    private var textView: TextView? = null

    /**
     * Any exception while setting the text or showing the toast is caught and dropped, so callers
     * never see a failure.
     */
    fun showToastLong(strResId: Int) {
        try {
            if (textView != null) {
                textView!!.setText(strResId)
            }
            if (null != toast) {
                toast?.setDuration(Toast.LENGTH_LONG)
            }
            toast?.show()
        } catch (e: Exception) {
        }
    }

    fun showToastShort(strResId: Int) {
        try {
            if (textView != null) {
                textView!!.setText(strResId)
            }
            if (null != toast) {
                toast?.duration = Toast.LENGTH_SHORT
            }
            toast?.show()
        } catch (e: Exception) {
        }
    }

    fun showToastLong(text: String) {
        try {
            if (textView != null) {
                textView!!.setText(text)
            }
            if (null != toast) {
                toast?.duration = Toast.LENGTH_LONG
            }
            toast?.show()
        } catch (e: Exception) {
        }
    }

    fun showToastShort(text: String) {
        try {
            if (textView != null) {
                textView!!.setText(text)
            }
            if (null != toast) {
                toast?.duration = Toast.LENGTH_SHORT
            }
            toast?.show()
        } catch (e: Exception) {
        }
    }


    /**
     * 初始化 显示位置
     * 初始化
     */
    fun init(context: Context) {
        mContext = context
        // Calling init again replaces the Toast and the TextView, so later show calls use the view
        // built from the latest context.
        toast = Toast(context)
        toast!!.setGravity(Gravity.BOTTOM, 0, 0)
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.igrs_toast, null)
        // textView is null if igrs_toast has no view with android.R.id.message; show calls then
        // only change the duration.
        textView = view.findViewById(android.R.id.message)

        toast?.setView(view)
    }

    companion object {
        val instance: CustomToast by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CustomToast()
        }
    }

}
