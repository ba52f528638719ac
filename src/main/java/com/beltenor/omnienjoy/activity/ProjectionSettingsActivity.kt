/*
 * Shows and edits three screen-projection settings held in PreferenceUtils: picture quality under
 * "tuning_state", frame rate under "fps_rate_state" and encoding format under "encode_format".
 * onCreate reads each key with its default and fills the matching label through a show*State
 * method. Each onCheck* method opens a ProjectionSettingWindow with the current stored value; when
 * a value is confirmed it is saved first, then the same show*State method refreshes the label. The
 * defaults (2 for quality, 1 for the others) appear both in onCreate and in the onCheck* methods,
 * so they must be changed together.
 */
package com.beltenor.omnienjoy.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.HtmlCompat

import com.beltenor.common.AndroidUtil
import com.beltenor.common.PreferenceUtils
import com.beltenor.omnienjoy.R
import com.beltenor.omnienjoy.dialog.ProjectionSettingWindow
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView

/**
 * 投影设置
 */
class ProjectionSettingsActivity : BaseActivity() {

    /**
     * Resolved on first use, which works only after setContentView; onCreate calls the show
     * methods after that point.
     */
    private val tuningState: CustomMediumTextView by lazy { findViewById<CustomMediumTextView>(R.id.tuningState)!! }
    private val tvRate: CustomMediumTextView by lazy { findViewById<CustomMediumTextView>(R.id.tvRate)!! }
    private val tvEncodeFormat: CustomMediumTextView by lazy { findViewById<CustomMediumTextView>(R.id.tvEncodeFormat)!! }

    /**
     * 显示画面编码格式
     */
    private fun showEncodeFormatState(encodeFormat: Int){
        // Only 1 selects the H.264 label; any other stored value, including unexpected ones, shows
        // the H.265 text.
        when (encodeFormat) {
            1 -> {
                tvEncodeFormat.text = getString(R.string.txt_h264)
            }
            else -> {
                // 获取HTML字符串
                val htmlString = getString(R.string.txt_h265)
                // 使用HtmlCompat.fromHtml来转换HTML字符串
                val styledText = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // 将styledText设置到你的文本视图中
                tvEncodeFormat.text = styledText
            }
        }
    }

    /**
     * 画面帧率状态显示
     */
    private fun showRateState(fpsRateState: Int){
        // Values outside 1 to 3 match no branch and leave the label unchanged.
        when (fpsRateState) {
            1 -> {
                tvRate.text = getString(R.string.txt_rate30)
            }
            2 -> {
                tvRate.text = getString(R.string.txt_rate60)
            }
            3 -> {
                tvRate.text = getString(R.string.txt_rate120)
            }
        }
    }

    /**
     * 画面清晰度状态显示
     */
    private fun showTuningState(tuningState: Int) {
        when (tuningState) {
            1 -> {
                // The parameter has the same name as the view property, so the label qualifier is
                // needed to reach the field.
                this@ProjectionSettingsActivity.tuningState.text = getString(R.string.txt_hd_tuning)
            }
            2 -> {
                this@ProjectionSettingsActivity.tuningState.text = getString(R.string.txt_medium_tuning)
            }
            3 -> {
                this@ProjectionSettingsActivity.tuningState.text = getString(R.string.txt_low_tuning)
            }
        }
    }

    /**
     * 画面编码格式
     */
    fun onCheckEncodeFormat(view: View) {
        ProjectionSettingWindow(this).apply {
            show(view)
            setTitle(getString(R.string.txt_projection_code))
            // Passes the stored format so the window starts on the current choice, defaulting to 1
            // as in onCreate.
            setCurrentTuning(PreferenceUtils.getInt("encode_format", 1))
            setOnOkListener(object : ProjectionSettingWindow.OnItemListener {
                override fun onItemListener(encodeFormat: Int) {
                    // Saved before the label is refreshed, so the screen and the stored value
                    // agree even if the activity is rebuilt later.
                    PreferenceUtils.applyInt("encode_format", encodeFormat)
                    showEncodeFormatState(encodeFormat)
                }
            })
        }
    }

    /**
     * 画面帧率
     */
    fun onCheckRate(view: View) {
        ProjectionSettingWindow(this).apply {
            show(view)
            setTitle(getString(R.string.txt_image_frame_rate))
            setCurrentTuning(PreferenceUtils.getInt("fps_rate_state", 1))
            setOnOkListener(object : ProjectionSettingWindow.OnItemListener {
                override fun onItemListener(fpsRateState: Int) {
                    PreferenceUtils.applyInt("fps_rate_state", fpsRateState)
                    showRateState(fpsRateState)
                }
            })
        }
    }

    /**
     * 画面清晰度设置
     */
    fun onCheckTuning(view: View) {
        ProjectionSettingWindow(this).apply {
            show(view)
            setTitle(getString(R.string.txt_image_quality))
            // Quality defaults to 2, unlike the other two settings; onCreate uses the same
            // default.
            setCurrentTuning(PreferenceUtils.getInt("tuning_state", 2))
            setOnOkListener(object : ProjectionSettingWindow.OnItemListener {
                override fun onItemListener(tuningState: Int) {
                    PreferenceUtils.applyInt("tuning_state", tuningState)
                    showTuningState(tuningState)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(R.layout.activity_projection_settings)
        //Bar高度
        val barHeight = AndroidUtil.getStatusBarHeight(this)
        val rlBar = findViewById<RelativeLayout>(R.id.rlBar)
        val params = rlBar?.layoutParams
        // Requires the bar's parent to supply LinearLayoutCompat.LayoutParams; a different parent
        // layout would make this cast throw.
        val linearParams = params as LinearLayoutCompat.LayoutParams
        // A top margin equal to the status bar height places the bar just below the status bar.
        linearParams.topMargin = barHeight
        rlBar.layoutParams = linearParams
        //返回
        val btnBack = rlBar.findViewById<AppCompatImageButton>(R.id.btnBack)!!
        // 标题
        val tvTitle = rlBar.findViewById<CustomMediumTextView>(R.id.tvTitle)!!
        tvTitle.text = getString(R.string.txt_setting)

        btnBack.setOnClickListener {
            //返回
            finish()
        }

        // Stored values are shown only after the layout is set, because the lazy label fields look
        // up their views when first used.
        showTuningState(PreferenceUtils.getInt(
            "tuning_state", 2))
        // 帧率状态显示
        showRateState(PreferenceUtils.getInt("fps_rate_state", 1))
        //画面编码格式显示
        showEncodeFormatState(PreferenceUtils.getInt("encode_format", 1))
    }
}
