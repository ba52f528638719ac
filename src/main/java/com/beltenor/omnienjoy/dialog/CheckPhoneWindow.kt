/*
 * A full-screen popup that lists BtPairEntity items in a vertical RecyclerView and passes the
 * tapped item to a registered OnItemListener. The constructor inflates the layout, uses
 * popRootView as the content, and calls initView to wire the close icon and the adapter before
 * setting size and background. Callers fill the list with setPhoneDevices and display it with
 * show. A tap is ignored when no listener has been set.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.beltenor.common.L
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.adapter.CheckPhoneAdapter
import com.beltenor.omnienjoy.entity.BtPairEntity

class CheckPhoneWindow : PopupWindow {
    private var context: Context? = null
    var binding: View? = null

    private var rvBtDevices: RecyclerView? = null
    private var devicesAdapter: CheckPhoneAdapter? = null

    /**
     * The whole inflated tree stays in binding so initView can look up views. initView must run
     * after binding is assigned, or every lookup returns null.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.context = context
        binding = LayoutInflater.from(context).inflate(R.layout.popupwindow_check_phone, null)
        contentView = binding?.findViewById(R.id.popRootView)
        initView()
        this.width = RelativeLayout.LayoutParams.MATCH_PARENT
        this.height = RelativeLayout.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable = true// 设置弹框外部可点击
        this.isFocusable = true
        // ARGB colour with alpha 0x4D (77 of 255, about 30%), which shades the screen around the
        // content.
        this.setBackgroundDrawable(ColorDrawable(0x4D000000))
        // With clipping disabled, the popup may extend past the screen edges, so MATCH_PARENT can
        // cover the status bar area.
        this.isClippingEnabled = false
    }

    private fun initView() {
        rvBtDevices = binding?.findViewById(R.id.rvBtDevices)
        binding?.findViewById<AppCompatImageView>(R.id.ivClose)?.setOnClickListener(::onCloseClick)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvBtDevices?.layoutManager = layoutManager
        // The non-null assertion holds because the constructor assigns context before calling
        // initView.
        devicesAdapter = CheckPhoneAdapter(context!!)
        rvBtDevices?.adapter = devicesAdapter
        // Starting from an empty list gives setPhoneDevices a data list it can clear and append
        // to.
        devicesAdapter?.setNewInstance(arrayListOf())
        devicesAdapter?.setOnItemClickListener(::onItemClick)
    }

    interface OnItemListener {
        fun onItemListener(data: BtPairEntity)
    }

    private var onOkListener: OnItemListener? = null

    fun setOnOkListener(onOkListener: OnItemListener) {
        this.onOkListener = onOkListener
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    /**
     * pos indexes the adapter's data. The item is fetched and cast only when a listener exists.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, pos: Int) {
        onOkListener?.let {
            val item = adapter.getItem(pos) as BtPairEntity
            it.onItemListener(item)
        }
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
        L.e("transferFileWindow--11---setOnDismissListener")
    }

    /**
     * Replaces the contents rather than appending. For example, [A, B] followed by
     * setPhoneDevices([C]) leaves only C, and an empty list leaves the popup empty.
     * notifyDataSetChanged then redraws every row.
     */
    fun setPhoneDevices(deviceList: List<BtPairEntity>) {
        devicesAdapter?.data?.clear()
        devicesAdapter?.addData(deviceList)
        devicesAdapter?.notifyDataSetChanged()
    }

    /**
     * The view only supplies the window to attach to, with zero offsets from the centre. update()
     * re-applies the popup's current settings after it is shown.
     */
    fun show(view: View){
        showAtLocation(view, Gravity.CENTER, 0, 0)
        update()
    }
}
