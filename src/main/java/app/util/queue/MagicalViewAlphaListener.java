/*
 * Animator update hook for a MagicalView, with mode choosing the effect. Mode 0 passes each
 * animated value to the view's i method, together with value pairs read fresh from the view on
 * every frame. Any other mode treats the animated value as an alpha: it flags the view, stores and
 * applies the alpha to the view's r child, and applies it through the preview callback to the
 * fragment's animated views.
 */
package app.util.queue;

import android.animation.ValueAnimator;
import android.view.View;

import com.luck.picture.lib.magical.MagicalView;
import com.luck.picture.lib.widget.TitleBar;

import java.util.ArrayList;

import preview.PreviewHolder;

public final class MagicalViewAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final MagicalView view;

    public MagicalViewAlphaListener(MagicalView magicalView, int mode) {
        this.mode = mode;
        this.view = magicalView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                MagicalView magicalView = this.view;
                magicalView.i(false, floatValue, magicalView.d, magicalView.j, magicalView.c, magicalView.m, magicalView.f, magicalView.k, magicalView.e, magicalView.l);
                return;
            default:
                MagicalView magicalView2 = this.view;
                magicalView2.p = true;
                // The alpha is kept in b_3 as well as applied, so code that reads b_3 later sees
                // the latest frame's value.
                magicalView2.b_3 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                magicalView2.r.setAlpha(magicalView2.b_3);
                PreviewCallback previewCallback = magicalView2.x;
                // Without an attached callback, only the view's own child fades.
                if (previewCallback != null) {
                    float alpha = magicalView2.b_3;
                    ArrayList arrayList = ((PreviewHolder) previewCallback).fragment.animatedViews;
                    // The title bar keeps its own alpha while the other views fade.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (!(arrayList.get(i) instanceof TitleBar)) {
                            ((View) arrayList.get(i)).setAlpha(alpha);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
