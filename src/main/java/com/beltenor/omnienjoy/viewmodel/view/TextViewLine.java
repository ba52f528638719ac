/*
 * Draws a horizontal line through the vertical middle of the view, plus an optional line along its
 * bottom edge, and then draws the normal text over them. XML attributes are read once in the
 * constructor. They give the line colors and an optional character range to color or bold. The two
 * public styling methods later rebuild the text as a SpannableStringBuilder held in mStyle, add
 * spans, and set it back. Each styling call replaces mStyle with a copy of the current text, so
 * spans from earlier calls carry over through getText() rather than through mStyle.
 */
package com.beltenor.omnienjoy.viewModel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.beltenor.omnienjoy.R;

/**
 * 带有划线和下划线的TextView
 */
public class TextViewLine extends AppCompatTextView {

    /**
     * Used only for the drawLine calls in onDraw; its color is switched between the two line
     * colors on each draw.
     */
    private Paint paint;
    /**
     * 0 means no bottom line is drawn, so a fully transparent color also turns that line off.
     */
    int mUnderLineColor = 0;
    int mStrikeLineColor = Color.RED;
    int mTextLengthColor = 0;
    boolean mTextBold = false;
    boolean mStrikeLine = true;
    boolean mUnderLine = false;
    /**
     * Range [mStart, mEnd) of characters to style from XML attributes; -1 means unset.
     */
    int mStart = -1, mEnd = -1;
    SpannableStringBuilder mStyle;

    public TextViewLine(Context context) {
        this(context, null);
    }

    public TextViewLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass a null attribute set and a default style of 0 down to here, so
     * every construction path goes through initPaint.
     */
    public TextViewLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    /**
     * 在构造中初始化Paint画笔：设置画笔颜色，宽度等。
     */
    private void initPaint(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewLine);
        mUnderLineColor = mTypedArray.getColor(R.styleable.TextViewLine_setUnderLineColor, 0);
        mStrikeLineColor = mTypedArray.getColor(R.styleable.TextViewLine_setStrikeLineColor, Color.RED);
        mTextLengthColor = mTypedArray.getColor(R.styleable.TextViewLine_setTextLengthColor, 0);
        mTextBold = mTypedArray.getBoolean(R.styleable.TextViewLine_setLengthTextBold, false);
        mStart = mTypedArray.getInt(R.styleable.TextViewLine_setTextStartColorIndex, -1);
        mEnd = mTypedArray.getInt(R.styleable.TextViewLine_setTextEndColorIndex, -1);
        // All attribute values are read before recycle, since the TypedArray must not be used
        // after it.
        mTypedArray.recycle();
        // Snapshot of the text at construction. The styling methods take a fresh copy of the
        // current text before they add spans.
        mStyle = new SpannableStringBuilder(this.getText().toString());
        //实例化画笔
        paint = new Paint();
        //设置画笔颜色
        paint.setColor(mStrikeLineColor);
        //设置画线的宽度（像素）
        paint.setStrokeWidth(5);
        //设置中划线
        paint.setStrikeThruText(mStrikeLine);

        // The range must fit the text: for text "abcdef" (length 6), start 2 and end 4 style "cd",
        // while end 7 or start -1 skips styling entirely.
        if (mStyle.length() > 0 && mStart != -1 && mEnd > mStart && mEnd <= mStyle.length()) {

            if (mTextBold) {
                mStyle.setSpan(new StyleSpan(Typeface.BOLD),
                        mStart, mEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mTextLengthColor != 0) {
                mStyle.setSpan(
                        new ForegroundColorSpan(mTextLengthColor),//字体颜色
                        mStart, mEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The view text is replaced only when a color span was added. A bold-only span
                // stays in mStyle and is not shown; the styling methods copy the view's text.
                this.setText(mStyle);
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        //获取在布局文件中设置的长,宽
        float length = getWidth();
        float height = getHeight();
        // Example: a view 40px tall gets its middle line at y = 20.
        float dividerY = height / 2;
        //绘制中划线
        paint.setColor(mStrikeLineColor);
        canvas.drawLine(0, dividerY, length, dividerY, paint);
        if (mUnderLineColor != 0) {
            paint.setStrikeThruText(false);
            paint.setUnderlineText(mUnderLine);
            paint.setColor(mUnderLineColor);
            canvas.drawLine(0, height, length, height, paint);
        }
        // Calling super last draws the text on top of both lines.
        super.onDraw(canvas);
    }

    /**
     * Colors, and when mBold is true also bolds, each non-overlapping occurrence of keyWord in the
     * current text, searching left to right; keyWord must be non-null for indexOf.
     */
    public void setKeyWordColorAndBold(String keyWord, int color, boolean mBold) {
        int index = 0;
        // Copying getText() keeps the spans already on the text, so styling from earlier calls
        // stays in place.
        mStyle = new SpannableStringBuilder(getText());
        while (index < mStyle.length()) {
            int foundIndex = mStyle.toString().indexOf(keyWord, index);
            if (foundIndex == -1) {
                break;
            }
            int mendIndex = foundIndex + keyWord.length();
            // The next search starts after the match. "aaa" with keyWord "aa" matches only at 0.
            // "abab" with "ab" matches at 0 and 2, after which index reaches the length 4 and the
            // loop ends.
            index = mendIndex;
            mStyle.setSpan(
                    new ForegroundColorSpan(color),//字体颜色
                    foundIndex, mendIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mBold)
                mStyle.setSpan(new StyleSpan(Typeface.BOLD),
                        foundIndex, mendIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.setText(mStyle);
    }

    /**
     * Adds a color span and, when Bold is true, a bold span over the characters from start up to,
     * but not including, end.
     */
    public void setmTextLengthColorAndBold(int start, int end, int color, boolean Bold) {
        mStyle = new SpannableStringBuilder(getText());
        // An out-of-range request leaves the shown text unchanged, though mStyle still holds the
        // fresh copy.
        if (mStyle.length() > 0 && start >= 0 && end > start && end <= mStyle.length()) {

            mStyle.setSpan(
                    new ForegroundColorSpan(color),//字体颜色
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (Bold)
                mStyle.setSpan(new StyleSpan(Typeface.BOLD),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setText(mStyle);
        }
    }
}
