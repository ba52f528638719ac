/*
 * End-of-animation hook for a MagicalView, with mode choosing the action. Mode 0 calls the view's
 * g method. Any other mode leaves the preview through the fragment held by the view's callback: it
 * finishes the hosting selector activity when the fragment is set to exit with it and
 * shouldFinishActivity agrees, and otherwise just closes the preview. Nothing happens when no
 * callback is attached.
 */
package app.util.queue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.magical.MagicalView;

import preview.PreviewFragment;
import preview.PreviewHolder;

public final class MagicalViewEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final MagicalView view;

    public MagicalViewEndListener(MagicalView magicalView, int mode) {
        this.mode = mode;
        this.view = magicalView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                int ignored = MagicalView.y;
                this.view.g();
                return;
            default:
                PreviewCallback previewCallback = this.view.x;
                if (previewCallback != null) {
                    PreviewFragment previewFragment = ((PreviewHolder) previewCallback).fragment;
                    if (previewFragment.exitWithActivity && ((previewFragment.getActivity() instanceof PictureSelectorSupporterActivity) || (previewFragment.getActivity() instanceof PictureSelectorTransparentActivity)) && previewFragment.shouldFinishActivity()) {
                        previewFragment.finishActivity();
                        return;
                    } else {
                        previewFragment.closePreview();
                        return;
                    }
                }
                return;
        }
    }
}
