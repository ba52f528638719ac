/*
 * Draws the QR scan overlay on top of the camera preview, using the framing rectangle supplied by
 * the CameraManager singleton. Each onDraw dims everything outside that rectangle, centres a tip
 * string above and below it, marks its four corners and draws one step of a scan-line bitmap that
 * moves downward. The drawing then schedules a redraw of the frame area 50 ms later, which is what
 * keeps the line moving. scanLineY and scanInitialized carry the line's position from one draw to
 * the next.
 */
package com.lenovo.lsf.account.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.d;

import com.lenovo.lsf.account.qrcode.camera.CameraManager;

import java.util.HashSet;

import accountenv.AreaCodeStore;

/**
 * The scan-line bitmap is loaded once in the constructor and may stay null, in which case only the
 * mask, tips and corners are drawn.
 */
public final class ViewfinderView extends View {
    public int scanLineY = 0;
    public final int maskColor;
    public final int cornerColor;
    /**
     * When this is non-null, onDraw paints the mask with maskColorOpaque instead of maskColor.
     */
    public Bitmap resultBitmap;
    public final int maskColorOpaque;
    public Bitmap scanLineBitmap;
    public boolean scanInitialized;
    public final Paint paint;
    public final HashSet itemSet;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.getResources();
        this.maskColor = Color.parseColor("#60000000");

        maskColorOpaque = Color.parseColor("#b0000000");

        Color.parseColor("#99000000");

        cornerColor = Color.parseColor("#FFFFFFFF");

        itemSet = new HashSet(5);
        int resId = d.v(
                context, "drawable",
                "com_lenovo_lsf_qrcode_scan_line");
        Drawable d = getResources().getDrawable(resId);
        if (d != null) {
            BitmapDrawable bd = (BitmapDrawable) d;
            scanLineBitmap = bd.getBitmap();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With no framing rectangle nothing is drawn and no redraw is scheduled, so the animation
        // stops until something else invalidates the view.
        Rect framingRect = CameraManager.get().getFramingRect();
        if (framingRect == null)
            return;
        boolean needInit = scanInitialized;
        boolean initialized = needInit;
        Bitmap scanLine = this.scanLineBitmap;
        // On the first draw only, the line is parked just above the frame, one bitmap height up,
        // so it slides in from outside instead of appearing at full size.
        if (!initialized) {
            this.scanInitialized = true;
            if (scanLine != null) {
                scanLineY = framingRect.top - scanLine.getHeight();
            } else {
                scanLineY = framingRect.top;
            }
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(resultBitmap != null ? maskColorOpaque : maskColor);
        // Four bands cover the areas above, left of, right of and below the frame; the +1 on the
        // right and bottom edges leaves the frame's last row and column unmasked.
        canvas.drawRect(0.0F, 0.0F, width, framingRect.top, paint);
        canvas.drawRect(0.0F, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);
        canvas.drawRect(0.0F, framingRect.bottom + 1, width, height, paint);
        // save/restore around each tip undoes the translate, so later drawing keeps using the
        // view's own coordinates.
        canvas.save();
        // Moves the origin to the horizontal centre of the frame, 40 dp above its top edge, before
        // the top tip is laid out.
        canvas.translate(framingRect.left + framingRect.width() / 2,
                framingRect.top - AreaCodeStore.dipToPx(getContext(), 40));
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(AreaCodeStore.dipToPx(this.getContext(), 14));
        textPaint.setTextAlign(Paint.Align.CENTER);

        int textId = d.c(
                this.getContext(), "string",
                "qr_code_top_tip");
        String textStr = this.getResources().getString(textId);
        StaticLayout topTipLayout = new StaticLayout(textStr, textPaint, canvas.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        topTipLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        // The bottom tip uses the same centring, with the origin 29 dp below the frame's bottom
        // edge.
        canvas.translate(framingRect.left + framingRect.width() / 2,
                framingRect.bottom + AreaCodeStore.dipToPx(getContext(), 29));
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(AreaCodeStore.dipToPx(this.getContext(), 14));
        textPaint.setTextAlign(Paint.Align.CENTER);

        textId = d.c(
                this.getContext(), "string",
                "qr_code_bottom_tip");
        textStr = this.getResources().getString(textId);
        StaticLayout bottomTipLayout = new StaticLayout(textStr, textPaint, canvas.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        bottomTipLayout.draw(canvas);
        canvas.restore();

        // Each corner gets two bars, one 50 px by 7 px and one 7 px by 50 px, drawn inside the
        // frame; this is an L at each of the four corners.
        paint.setColor(cornerColor);
        canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + 50, framingRect.top + 7, paint);
        canvas.drawRect(framingRect.right - 50, framingRect.top, framingRect.right, framingRect.top + 7, paint);
        canvas.drawRect(framingRect.left, framingRect.bottom - 7, framingRect.left + 50, framingRect.bottom, paint);
        canvas.drawRect(framingRect.right - 50, framingRect.bottom - 7, framingRect.right, framingRect.bottom, paint);
        canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + 7, framingRect.top + 50, paint);
        canvas.drawRect(framingRect.left, framingRect.bottom - 50, framingRect.left + 7, framingRect.bottom, paint);
        canvas.drawRect(framingRect.right - 7, framingRect.top, framingRect.right, framingRect.top + 50, paint);
        canvas.drawRect(framingRect.right - 7, framingRect.bottom - 50, framingRect.right, framingRect.bottom, paint);

        if (scanLine != null) {
            // The line moves 8 px per draw and, once past the bottom, jumps back above the top.
            // For example, with bottom 400 a value of 404 is reset to top minus the bitmap height
            // within this same draw.
            scanLineY += 8;
            if (scanLineY > framingRect.bottom) {
                scanLineY = framingRect.top - scanLine.getHeight();
            }
            int fromLeft = 0;
            int fromRight = scanLine.getWidth();
            int fromTop = 0;

            int toLeft = framingRect.left;
            int toRight = framingRect.right;
            int toTop = scanLineY;
            int toBottom;
            int fromBottom;
            // Clip the scan line bitmap so only the part inside the frame is drawn
            if (scanLineY > framingRect.top) {
                fromTop = 0;
                toTop = scanLineY;
            } else {
                fromTop = framingRect.top - scanLineY;
                toTop = framingRect.top;
            }

            // Cuts off rows below the frame. For example, with bottom 400 and scanLineY 392, only
            // 8 px remain, so toBottom is 400 and fromBottom is 8.
            if (framingRect.bottom - scanLineY > scanLine.getHeight()) {
                toBottom = scanLineY + scanLine.getHeight();
                fromBottom = scanLine.getHeight();
            } else {
                toBottom = framingRect.bottom;
                fromBottom = framingRect.bottom - scanLineY;
            }

            Rect fromRect = new Rect();
            fromRect.left = fromLeft;
            fromRect.right = fromRight;
            fromRect.top = fromTop;
            fromRect.bottom = fromBottom;
            Rect toRect = new Rect();
            toRect.left = toLeft;
            toRect.right = toRight;
            toRect.top = toTop;
            toRect.bottom = toBottom;

            // The full source width is stretched across the frame width.
            canvas.drawBitmap(scanLine, fromRect, toRect, paint);
        }

        postInvalidateDelayed(50L, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
    }
}
