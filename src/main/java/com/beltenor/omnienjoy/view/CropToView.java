/*
 * Image view that draws sourceBitmap through drawMatrix under a fixed, centred square crop box,
 * dims everything outside the box, and can return the box's pixels. On the first onDraw it builds
 * viewRect and cropRect and centres a bitmap smaller than the view, so sourceBitmap must be set
 * before the view is first drawn, and imagePath must be non-null for anything to appear.
 * onTouchEvent turns one-finger drags into translation, two-finger pinches into scaling about the
 * fingers' midpoint, and a quick second tap into a zoom toggle. Each change rebuilds drawMatrix
 * from the snapshot in savedMatrix. getClipRectImage raises isCapturing while it rebuilds the
 * drawing cache, so the captured pixels contain no overlay.
 */
package com.beltenor.omnienjoy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.beltenor.common.Logger2;

/**
 * 支持双指缩放,单指平移的裁切图片组件
 */
public class CropToView extends AppCompatImageView {

    /**
     * Tag passed to Logger2 for the double-tap and pinch log lines.
     */
    public final String tag = "CropToView";

    /**
     * Read for its width and height on the first draw, so it must be assigned before that draw or
     * a NullPointerException follows.
     */
    public Bitmap sourceBitmap;//源图

    /**
     * onDraw only checks this for null. While it is null the view draws nothing at all.
     */
    public String imagePath; //源图路径

    /**
     * Built only once, because needsInit stays false afterwards, so a later change in view size
     * does not update it.
     */
    public RectF viewRect;//view的图片矩形框

    /**
     * In view coordinates, the same space the drawing cache uses, which lets getClipRectImage cut
     * this rectangle straight out of the cache.
     */
    public RectF cropRect;//需要裁切的矩形框

    // 0: none, 1: drag, 2: zoom
    public int touchMode = 0;

    // These matrices will be used to scale points of the image
    public final Matrix drawMatrix = new Matrix();//画矩阵
    /**
     * Snapshot taken at ACTION_DOWN and at pinch start. Every move resets drawMatrix to it and
     * then applies the total offset or ratio since the gesture began, so errors from successive
     * moves do not compound.
     */
    public final Matrix savedMatrix = new Matrix();//保存上一次的矩阵

    // these PointF objects are used to record the point(s) the user is touching
    public final PointF startPoint = new PointF();//开始触摸点
    public final PointF lastPoint = new PointF();//上次触摸点
    /**
     * Midpoint of the two fingers at pinch start, kept fixed for the whole pinch. Fingers at
     * (100,200) and (300,400) give (200,300).
     */
    public PointF zoomCenter;//缩放中点
    /**
     * Divisor for the pinch ratio. Zoom mode is entered only when it exceeds 10 pixels.
     */
    public float startSpacing;//开始缩放的手指距离

    /**
     * Recreated at full view size on every draw that is not a capture.
     */
    public Bitmap maskBitmap;//黑色遮罩层

    public Bitmap cropBitmap;//蓝色抠取层

    public Paint borderPaint; // edge line

    public Paint guidePaint;

    public Paint gridPaint;

    /**
     * True only inside getClipRectImage, so the cache it builds holds the image without mask or
     * border.
     */
    public boolean isCapturing = false;

    /**
     * Set false once the first draw has laid out the rectangles and the initial offset.
     */
    public boolean  needsInit = true; // init crop rect and bitmap offset on first draw

    public long lastClickTime = 0;
    /**
     * Set true by a first tap. The next ACTION_DOWN clears it, whether or not that tap counted as
     * a double tap.
     */
    public boolean waitingSecondTap = false;

    /**
     * The double tap toggles this between 2 and 0.5. A pinch overwrites it with its latest ratio.
     */
    public float scaleFactor = 0.5F;

    /**
     * Both constructors prepare the paints before any draw can use borderPaint.
     */
    public CropToView(Context context) {
        super(context);
        initPaints();
    }


    public CropToView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Euclidean distance between pointer indices 0 and 1. Two touch points at (0,0) and (30,40)
     * give 50. The event must carry at least two pointers.
     */
    public static float calculateFingerSpacing(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);//两指间的距离
    }

    /**
     * Only borderPaint, a blue 2-pixel stroke, is used by onDraw. In gridPaint, setAlpha(150)
     * replaces the alpha taken from the parsed colour.
     */
    public final void initPaints() {
        Paint bmpPaint = new Paint();
        bmpPaint.setAntiAlias(true);
        bmpPaint.setFilterBitmap(true);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#43A4FF"));//蓝色边框
        borderPaint.setStrokeWidth(2);

        guidePaint = new Paint();
        guidePaint.setColor(Color.parseColor("#AAFFFFFF"));
        guidePaint.setStrokeWidth(1);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#AAFFFFFF"));

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#AAFFFFFF"));
        gridPaint.setAlpha(150);
    }

    /**
     * get clip imagebitmap
     *
     * @return bitmap
     */
    public Bitmap getClipRectImage() {
        isCapturing = true;//改变标志,onDraw中不再绘制蓝色路径
        // Dropping the old cache forces the capture to reflect the current matrix rather than a
        // stale cache.
        this.destroyDrawingCache();
        // 获取可显示范围(currentImg)
        this.setDrawingCacheEnabled(true);
        // Building the cache redraws the view while isCapturing is true, so the mask and border
        // are left out.
        this.buildDrawingCache();
        Bitmap map = this.getDrawingCache();
        // 截取选框(cancasBitmap)
        isCapturing = false;
        // Coordinates are truncated to int. Because the box side never exceeds the view's shorter
        // side, the rectangle lies inside the cache bitmap. On a 1080 by 1920 view the result is
        // 860 by 860 pixels, starting at (110,530).
        return Bitmap.createBitmap(map, (int) cropRect.left, (int) cropRect.top, (int) cropRect.width(),
                (int) cropRect.height());
    }

    @Override
    public final void onDraw(Canvas canvas) {

        if (needsInit) {
            viewRect = new RectF();
            viewRect.left = 0;
            viewRect.top = 0;
            viewRect.right = this.getWidth();
            viewRect.bottom = this.getHeight();

            // The crop box is 860 by 860 pixels, shrunk to the view's shorter side when the view is
            // smaller. On a 1080 by 1920 view it sits at left 110 and top 530.
            final int forcrWidth = (int) Math.min(860, Math.min(viewRect.width(), viewRect.height()));//蓝色抠图框的宽
            final int forcrHeight = forcrWidth;//蓝色抠图框的高
            float drawableLeft = (viewRect.width() - forcrWidth) / 2.0F;//左边偏移
            float drawableTop = (viewRect.height() - forcrHeight) / 2.0F;// 上边偏移
            cropRect = new RectF();
            cropRect.left = drawableLeft;//左
            cropRect.top = drawableTop;//上
            cropRect.right = cropRect.left + forcrWidth;//右
            cropRect.bottom = cropRect.top + forcrHeight;//下

            //初始位置偏移量
            float initXPosition = sourceBitmap.getWidth() < viewRect.width() ? (viewRect.width() - sourceBitmap.getWidth()) / 2 : 0;//x轴偏移量
            // An axis is centred only when the bitmap is smaller than the view along it. A larger
            // bitmap starts at its top or left edge without any scaling. A 600-pixel-wide bitmap
            // in a 1080-pixel view gets an x offset of 240.
            float initYPosition = sourceBitmap.getHeight() < viewRect.height() ? (viewRect.height() - sourceBitmap.getHeight()) / 2 : 0;//y轴偏移量

            // Applied once. Later gestures work relative to this starting offset.
            drawMatrix.postTranslate(initXPosition, initYPosition);//位移
            needsInit = false;
        }

        if (imagePath != null) {
            // A null paint draws the bitmap with default settings, beneath the overlay layer.
            canvas.drawBitmap(sourceBitmap, drawMatrix, null);
            // 是否图片保存时不需要
            if (!isCapturing) {
                //黑色遮罩层
                maskBitmap = Bitmap.createBitmap((int) viewRect.width(), (int) viewRect.height(), Bitmap.Config.ARGB_8888);
                Canvas canvasTemp = new Canvas(maskBitmap);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.parseColor("#80000000"));//遮罩黑色
                // The mask covers the whole view; the crop box is cut out of it below.
                canvasTemp.drawRect(new RectF(0, 0, viewRect.width(), viewRect.height()), p);

                //蓝色抠取层
                cropBitmap = Bitmap.createBitmap((int) viewRect.width(), (int) viewRect.height(), Bitmap.Config.ARGB_8888);
                Canvas canvasBlue = new Canvas(cropBitmap);
                Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);
                b.setColor(Color.parseColor("#43A4FF"));//蓝色
                // A filled square exactly at the crop box. It serves as the shape that SRC_OUT
                // removes from the mask.
                canvasBlue.drawRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, b);

                //创建画布
                Paint paint = new Paint();
                paint.setFilterBitmap(true);//图片抗锯齿
                // The offscreen layer limits the SRC_OUT compositing to the overlay, so the photo
                // drawn beneath is not erased.
                canvas.saveLayer(0, 0, viewRect.width(), viewRect.height(), null);

                //蓝色抠取层
                canvas.drawBitmap(cropBitmap, 0, 0, paint);

                // SRC_OUT keeps mask pixels only where the layer is empty. Outside the box the
                // image is dimmed, while inside it shows through undimmed.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));//对重合部分进行抠取,并被遮罩层盖住
                // Scales the mask colour's own alpha further down.
                paint.setAlpha(200);//遮罩层透明度

                //黑色遮罩层
                canvas.drawBitmap(maskBitmap, 0, 0, paint);//抠取后是透明的

                // Drawn after the cutout so the border sits on top of it.
                canvas.drawRect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom, borderPaint);

            }
        }
    }


    /**
     * Consumes every touch and asks for a redraw after every event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 根据动作的掩码,运用switch语句
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 屏幕上仅有一个手指触碰时
            case MotionEvent.ACTION_DOWN://第一个手指进入
                // Any first finger starts a drag, even one that ends up being a double tap.
                touchMode = 1; // drag
                // 存储动作的起点,以便计算移动了多远
                startPoint.set(event.getX(), event.getY());//第一个手指进入的起点
                lastPoint.set(event.getX(), event.getY());//上次事件的最后

                // Stops parent views from taking over the gesture partway through.
                getParent().requestDisallowInterceptTouchEvent(true);//拦截任何父视图或祖先视图为此次触摸事件做任何拦截
                // 判断提否是在中间拉伸
                boolean isScalCrop = false;
                float ex = event.getX();
                float ey = event.getY();
                if (ex > cropRect.left + 10 && ex < cropRect.right - 10 && ey > cropRect.top + 10 && ey < cropRect.bottom - 10) {
                    // 拉伸
                    isScalCrop = true;
                } else if ((ex > cropRect.left + 30 && ex < cropRect.right - 30)
                        && ((ey > cropRect.top - 10 && ey < cropRect.top + 10) || (ey > cropRect.bottom - 10 && ey < cropRect.bottom + 10))) {
                    // 上下两边
                    isScalCrop = true;
                } else if ((ey > cropRect.top + 30 && ey < cropRect.bottom - 30)
                        && ((ex > cropRect.left - 10 && ex < cropRect.left + 10) || (ex > cropRect.right - 10 && ex < cropRect.right + 10))) {
                    // 左右两边
                    isScalCrop = true;
                } else if ((ex > cropRect.left - 10 && ex < cropRect.left + 30) && ((ey > cropRect.top - 10 && ey < cropRect.top + 30) || (ey > cropRect.bottom
                        - 30 && ey < cropRect.bottom + 10))) {
                    // 左上、左下
                    isScalCrop = false;
                } else if ((ex > cropRect.right - 30 && ex < cropRect.right + 10) && ((ey > cropRect.top - 10 && ey < cropRect.top + 30) || (ey > cropRect.bottom
                        - 30 && ey < cropRect.bottom + 10))) {
                    // 右上、右下
                    isScalCrop = false;
                }
                // Taking the snapshot before the double-tap check lets the toggle scale build on
                // the current image position, and a following drag starts from here.
                savedMatrix.set(drawMatrix);
                // A second ACTION_DOWN within 300 ms toggles the zoom. A slower one only clears
                // the flag, so the tap after that starts a new pair.
                if (!waitingSecondTap) {
                    lastClickTime = System.currentTimeMillis();
                    waitingSecondTap = true;
                } else {
                    if (System.currentTimeMillis() - lastClickTime < 300) {
                        // 执行双击操作
                        Logger2.d(tag, "doubleClick mBmpToCrop h:" + viewRect.height() + ",w:" + viewRect.width() + ",scaleX:" + getScaleX());
                        // Values up to 1 become 2, and anything larger becomes 0.5. After a pinch
                        // with ratio 1.4, the next double tap shrinks the image.
                        if (scaleFactor <= 1) {
                            scaleFactor = 2;
                        } else {
                            scaleFactor = 0.5F;
                        }
                        scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 2.0f));
                        Logger2.d(tag, "doubleClick scaleFactor:" + scaleFactor + ",x:" + viewRect.width() / 2 + ",y:" + viewRect.height() / 2);
                        // Scaling happens about the view centre and multiplies onto the current
                        // matrix, so a 2 followed by a 0.5 restores the original size.
                        savedMatrix.postScale(scaleFactor, scaleFactor, viewRect.width() / 2, viewRect.height() / 2);
                        drawMatrix.set(savedMatrix);
                    }
                    waitingSecondTap = false;
                }
                break;
            // 屏幕上有多个手指时
            case MotionEvent.ACTION_POINTER_DOWN://第二个手指进入
                // 计算开始时的距离
                startSpacing = calculateFingerSpacing(event);//两指间的距离
                // 如果距离超过10像素
                if (startSpacing > 10f) {
                    // If the fingers start 10 pixels apart or less, the mode stays as it was.
                    touchMode = 2; // zoom
                    // These are sums of the two coordinates; they are halved on the next line.
                    float x1 = event.getX(1) + event.getX(0);//两指之间的中点
                    float y1 = event.getY(1) + event.getY(0);
                    zoomCenter = new PointF(x1 / 2, y1 / 2);

                    // Snapshot taken so that each move scales from the pinch start.
                    savedMatrix.set(drawMatrix);
                }
                break;
            // 屏幕上的手指离开时
            case MotionEvent.ACTION_POINTER_UP://第二个手指离开
                // Lifting any finger other than the last ends the drag or pinch. The remaining
                // finger does not drag again until a new ACTION_DOWN.
                touchMode = 0; // none
                break;
            // 手指离开时
            case MotionEvent.ACTION_UP://最后一个手指离开
                touchMode = 0; // none
                break;
            // 手指移动时
            case MotionEvent.ACTION_MOVE:
                // The total offset from startPoint is applied to the snapshot. A press at
                // (100,100) moved to (130,80) translates the snapshot by (30,-20).
                if (touchMode == 1) {//单个手指
                    float dx = event.getX() - startPoint.x;//x轴偏移量
                    float dy = event.getY() - startPoint.y;//y轴偏移量
                    drawMatrix.set(savedMatrix);//重新加载上一次的图片
                    drawMatrix.postTranslate(dx, dy);//位移

                } else if (touchMode == 2) {//多个手指
                    float distance = calculateFingerSpacing(event);//当前2指间距离
                    if (distance > 10f) {//2指间的距离超过10
                        // The ratio is measured against the starting spacing: 200 pixels growing
                        // to 300 gives 1.5, applied about zoomCenter.
                        float zoomRadio = (distance / startSpacing);//缩放倍数

                        // Stored so the next double tap decides its direction from this ratio.
                        scaleFactor = zoomRadio;
                        // Zoom mode is only entered once zoomCenter has been set for this pinch.
                        Logger2.e(tag, "ZOOM scale:" + zoomRadio + ",centerPointForZoom.x:" + zoomCenter.x + ",centerPointForZoom.y:"
                                + zoomCenter.y);

                        drawMatrix.set(savedMatrix);//重新加载上一次的图片
                        drawMatrix.postScale(zoomRadio, zoomRadio, zoomCenter.x, zoomCenter.y);//缩放
                    }
                }
                lastPoint.set(event.getX(), event.getY());
                break;
        }

        // Each redraw also recreates the two overlay bitmaps, because onDraw builds them anew.
        invalidate();
        return true;
    }

}
