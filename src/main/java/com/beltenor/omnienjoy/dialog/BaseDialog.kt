package com.beltenor.omnienjoy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

/**
 * Base of the app's view dialogs: inflates the layout that provideViewId names into dialogView,
 * shows it on a transparent window and calls initView once the content is set.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    @JvmField
    protected val dialogView: View = LayoutInflater.from(context).inflate(provideViewId(), null)

    abstract fun provideViewId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(dialogView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    fun setDimAmount(amount: Float) {
        window?.setDimAmount(amount)
    }
}
