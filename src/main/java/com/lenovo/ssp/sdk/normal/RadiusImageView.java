/*
 * ImageView whose drawing is clipped to a rounded rectangle with 4 dp corners, each drawn as a
 * quadratic curve. Clipping is skipped when the view is not larger than the radius in both width
 * and height, and then the image draws with square corners.
 */
package com.lenovo.ssp.sdk.normal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

class RadiusImageView extends ImageView {
    public RadiusImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * 4 dp rounded to the nearest pixel. At density 2.75 this is 11 + 0.5, which truncates to 11
     * px.
     */
    public final int cornerRadius = (int) (getContext().getResources().getDisplayMetrics().density * 4 + 0.5f);
    @Override
    public final void onDraw(Canvas canvas) {
        // A view no larger than the radius could not fit two corner curves, so it is drawn without
        // clipping.
        if (getWidth() > cornerRadius && getHeight() > cornerRadius) {
            Path path = new Path();
            path.moveTo(cornerRadius, 0);
            path.lineTo(getWidth() - cornerRadius, 0);
            // Each corner uses the rectangle's corner as the control point, which gives a rounded,
            // near-circular bend.
            path.quadTo(getWidth(), 0, getWidth(), cornerRadius);
            path.lineTo(getWidth(), getHeight() - cornerRadius);
            path.quadTo(getWidth(), getHeight(), getWidth() - cornerRadius, getHeight());
            path.lineTo(cornerRadius, getHeight());
            path.quadTo(0, getHeight(), 0, getHeight() - cornerRadius);
            path.lineTo(0, cornerRadius);
            path.quadTo(0, 0, cornerRadius, 0);
            // The clip is set before super.onDraw, so the image is painted only inside the rounded
            // path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
