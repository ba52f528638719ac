/*
 * Shows a non-cancelable dialog with a running frame animation and two text options whose click
 * handlers the caller supplies. initView finds the views and starts the animation. Each setter
 * attaches its listener only once initView has found the view, so a call made earlier does
 * nothing.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.omnienjoy.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class ShowPairDialog extends BaseDialog {
    public static final int $stable = 8;
    @Nullable
    private AppCompatImageView ivPairAmin;
    @Nullable
    private AppCompatTextView tvSystemPair;
    @Nullable
    private AppCompatTextView tvAPPInnerPair;

    public ShowPairDialog(@NotNull Context context) {
        super(context);
    }

    @Override
    public int provideViewId() {
        return R.layout.dialog_show_pair;
    }

    @Override
    public void initView() {
        setCancelable(false);
        ivPairAmin = dialogView.findViewById(R.id.ivPairAmin);
        // The layout must contain this image holding an AnimationDrawable; otherwise the cast or
        // the start call throws.
        Drawable drawable = ivPairAmin != null ? ivPairAmin.getDrawable() : null;
        ((AnimationDrawable) drawable).start();
        tvAPPInnerPair = dialogView.findViewById(R.id.tvAPPInnerPair);
        tvSystemPair = dialogView.findViewById(R.id.tvSystemPair);
    }

    /**
     * The listener is silently dropped while tvSystemPair is still null.
     */
    public final void setSystemPairClickListener(@NotNull View.OnClickListener listener) {
        if (tvSystemPair != null) {
            tvSystemPair.setOnClickListener(listener);
        }
    }

    public final void setAPPInnerPairClickListener(@NotNull View.OnClickListener listener) {
        if (tvAPPInnerPair != null) {
            tvAPPInnerPair.setOnClickListener(listener);
        }
    }
}
