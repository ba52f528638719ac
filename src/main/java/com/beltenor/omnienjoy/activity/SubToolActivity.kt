/*
 * Sets up the tool sub-screen. It inflates the layout, wires the back button to finish, and sets
 * the title. It then pushes the header bar below the status bar by using the status bar height as
 * the bar's top margin, and records a setup track event.
 */
package com.beltenor.omnienjoy.activity

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import com.beltenor.common.AndroidUtil
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.utils.CollectUtil
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView

class SubToolActivity :BaseActivity(){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(R.layout.activity_sub_tool)
        val headerHeight = AndroidUtil.getStatusBarHeight(this)
        val rlBar = findViewById<RelativeLayout>(R.id.rlBar)
        // The cast requires rlBar's parent to be a LinearLayoutCompat; a null rlBar makes the cast
        // throw.
        val layoutParams = rlBar?.layoutParams as LinearLayoutCompat.LayoutParams
        rlBar.findViewById<AppCompatImageButton>(R.id.btnBack)?.apply {
            setOnClickListener { finish() }
        }
        rlBar.findViewById<CustomMediumTextView>(R.id.tvTitle)?.apply {
            setText(getString(R.string.txt_sub_tool))
        }
        layoutParams.topMargin = headerHeight
        // Reassigning the params applies the new top margin on the next layout pass.
        rlBar.layoutParams = layoutParams

        CollectUtil.getInstance().setupTrack("show", "S1007")
    }
}
