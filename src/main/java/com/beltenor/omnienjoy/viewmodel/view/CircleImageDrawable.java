/*
 * Draws a bitmap clipped to a circle. A CLAMP-tiled BitmapShader fills an anti-aliased paint, and
 * draw paints a circle of diameter mWidth anchored at the top-left corner. The first constructor
 * uses the bitmap unscaled, sized by its shorter side. The second scales it to a width-by-width
 * square first. Intrinsic width and height both report mWidth.
 */
package com.beltenor.omnienjoy.viewModel.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.beltenor.common.L;

public class CircleImageDrawable extends Drawable {

    private Paint mPaint;
    private Bitmap mBitmap;

    private int mWidth;

    public CircleImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(shader);

        // The diameter is the shorter side. A 200x120 bitmap gives 120, so only its left 120x120
        // part shows.
        mWidth = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
    }

    public CircleImageDrawable(Bitmap bitmap, int width) {
        // A width of 0 falls back to 40 pixels.
        if (width == 0) {
            width = 40;
        }
        // mBitmap keeps the unscaled original, so getBitmap returns it rather than the scaled copy
        // used for drawing.
        mBitmap = bitmap;

        L.e("CircleImageDrawable bitmap is null " + (bitmap == null));

        // If scaling fails, for example on a null bitmap, the error is logged and thrown on, so
        // the caller shows its default picture.
        try {
            // Scaled with filtering off, to a square, so a non-square bitmap is stretched.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, width, false);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setShader(shader);

            mWidth = width;
        } catch (Exception e) {
            L.e("CircleImageDrawable bitmap Exception " + e.getMessage());
            throw e;
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Centre and radius are both half the diameter. A width of 40 draws a circle of radius 20
        // centred at (20, 20).
        canvas.drawCircle(mWidth / 2f, mWidth / 2f, mWidth / 2f, mPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mWidth;
    }
}
