/*
 * A text view that can fake a medium font weight by stroking its glyphs. The textViewMedium
 * attribute is read once at construction and passed to setMedium, which callers may also call
 * later. setMedium switches the paint to fill-and-stroke, sets the stroke width, and redraws.
 */
package com.beltenor.omnienjoy.viewModel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.omnienjoy.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class CustomMediumTextView extends AppCompatTextView {
    public static final int $stable = 0;

    /**
     * When bit value 2 is set in defaultMask, attrs is ignored and null is passed on.
     */
    public CustomMediumTextView(Context context, AttributeSet attrs, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attrs);
    }

    public CustomMediumTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomMediumTextView, 0, 0);
        int indexCount = obtainStyledAttributes.getIndexCount();
        boolean medium = false;
        // Only attributes actually present are visited, so setMedium runs only when textViewMedium
        // is given in XML; otherwise the paint keeps its default.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == R.styleable.CustomMediumTextView_textViewMedium) {
                medium = obtainStyledAttributes.getBoolean(index, medium);
                setMedium(medium);
            }
        }
    }

    public final void setMedium(boolean medium) {
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (medium) {
            // A 1.2 stroke thickens the glyph outlines to look medium; 0 removes the extra width.
            paint.setStrokeWidth(1.2f);
        } else {
            paint.setStrokeWidth(0.0f);
        }
        // Redraws so the changed paint takes effect at once.
        invalidate();
    }
}
