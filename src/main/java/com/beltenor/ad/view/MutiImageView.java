/*
 * A horizontal LinearLayout that also exposes a 5 dp spacing converted to pixels.
 */
package com.beltenor.ad.view;

import android.content.Context;
import android.widget.LinearLayout;

/**横向显示图片控件*/
public class MutiImageView extends LinearLayout {
	public final int imageSpacing;

	public MutiImageView(Context context) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 2.75, 13.75 + 0.5 = 14.25 gives 14.
		imageSpacing = (int) (5 * density + 0.5f);
	}
}
