/*
 * A full-screen popup anchored to the bottom that offers two payment options and a close icon,
 * reporting the choice through OnItemListener as an integer code. Each click handler dismisses the
 * popup first and then notifies the listener. payTyp remembers the last option picked, and the
 * close handler reports that value. setShowAil and setTitle adjust the inflated views in place, so
 * they can be called before or after show.
 */
package com.beltenor.omnienjoy.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.beltenor.common.L
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView

class PayTypeWindow : PopupWindow {
    private var context: Context? = null
    var binding: View? = null
    /**
     * The last chosen payment code. It starts at 1 and is overwritten by each option click. For
     * example, if the option with code 2 was picked in an earlier showing, a later close reports
     * 2.
     */
    private var payTyp = 1

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.context = context
        binding = LayoutInflater.from(context).inflate(R.layout.popupwindow_pay_type, null)
        contentView = binding?.findViewById(R.id.popRootView)
        initView()
        this.width = RelativeLayout.LayoutParams.MATCH_PARENT
        this.height = RelativeLayout.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable = true// 设置弹框外部可点击
        this.isFocusable = true
        this.setBackgroundDrawable(ColorDrawable(0x4D000000))
        this.isClippingEnabled = false
    }

    private fun initView() {
        var layoutContent = binding?.findViewById<LinearLayoutCompat>(R.id.layoutContent)
        val lp = layoutContent?.layoutParams as RelativeLayout.LayoutParams

        binding?.findViewById<AppCompatImageView>(R.id.ivClose)
            ?.setOnClickListener(::onCloseClick)

        binding?.findViewById<LinearLayoutCompat>(R.id.llALIPay)
            ?.setOnClickListener(::onAliPayClick)

        binding?.findViewById<LinearLayoutCompat>(R.id.llWXPay)
            ?.setOnClickListener(::onWxPayClick)
    }

    interface OnItemListener {
        fun onClose(type: Int)
        fun onItemListener(type: Int)
    }

    private var onOkListener: OnItemListener? = null

    fun setOnOkListener(onOkListener: OnItemListener) {
        this.onOkListener = onOkListener
    }

    /**
     * The popup is dismissed before the listener hears the close, with payTyp as the last
     * remembered choice.
     */
    private fun onCloseClick(view: View?) {
        dismiss()
        onOkListener?.onClose(payTyp)
    }

    /**
     * llALIPay maps to code 2, and payTyp is updated before the listener is told.
     */
    private fun onAliPayClick(view: View?) {
        dismiss()
        payTyp = 2
        onOkListener?.onItemListener(2)
    }

    /**
     * llWXPay maps to code 1, which is the same value payTyp starts with.
     */
    private fun onWxPayClick(view: View?) {
        dismiss()
        payTyp = 1
        onOkListener?.onItemListener(1)
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
        L.e("transferFileWindow--11---setOnDismissListener")
    }

    /**
     * GONE removes the llALIPay row from the layout entirely instead of leaving a blank gap.
     */
    fun setShowAil(v: Boolean) {
        binding?.findViewById<LinearLayoutCompat>(R.id.llALIPay)?.visibility = if (v) View.VISIBLE else View.GONE
    }

    /**
     * Despite the parameter name, any string becomes the tvTileName heading.
     */
    fun setTitle(deviceName: String) {
        binding?.findViewById<CustomMediumTextView>(R.id.tvTileName)?.text =
            deviceName
    }

    /**
     * Offsets of zero place the popup flush against the bottom of the anchor view's window.
     */
    fun show(view: View) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0)
        update()
    }
}
