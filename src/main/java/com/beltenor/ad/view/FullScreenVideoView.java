/*
 * A VideoView whose measurement ignores the video's own size, so the view takes whatever space its
 * parent grants it.
 */
package com.beltenor.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 把视频显示铺满全屏，无黑边 VideoView默认会保持视频原始的宽高比进行绘制。
 */

public class FullScreenVideoView extends VideoView {
	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a suggested size of 0 gives the spec's size for AT_MOST and EXACTLY
		// and 0 for UNSPECIFIED, so the video is stretched to the offered bounds.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

}
