/*
 * A modal loading indicator built on BaseDialog, with an optional message. show starts an
 * animation on the progress image, and dismiss clears it. Both views are looked up lazily from
 * dialogView on first use.
 */
package com.beltenor.omnienjoy.dialog

import android.content.Context
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.beltenor.common.AnimationUtils
import com.beltenor.omnienjoy.R

class LoadingDialog(context: Context) : BaseDialog(context) {
    /**
     * Resolved on first access, so dialogView must already be inflated by then.
     */
    private val tvLoadingMsg: TextView by lazy {
        dialogView.findViewById<TextView>(R.id.tvLoadingMsg)!!
    }
    private val ivProgressBar: AppCompatImageView by lazy {
        dialogView.findViewById<AppCompatImageView>(R.id.ivProgressBar)!!
    }

    override fun dismiss() {
        super.dismiss()
        AnimationUtils.clearAnimation(ivProgressBar)
    }

    override fun initView() {
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        this.setDimAmount(0f)
        this.setCancelable(false)//设置用户点击Android的返回键是否取消该对话框
    }

    override fun provideViewId(): Int {
        return R.layout.dialog_loading
    }

    /**
     * Any exception from the lookup or the assignment is swallowed, and the previous text stays.
     */
    fun setMsg(msg: String) {
        try {
            tvLoadingMsg.text = msg
        } catch (e: Exception) {
        }
    }

    override fun show() {
        super.show()
        AnimationUtils.loadingAnim(ivProgressBar)
    }
}
