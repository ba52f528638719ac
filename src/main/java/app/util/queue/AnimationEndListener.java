/*
 * Animation-end handler shared by two animations, with mode deciding what type the target has.
 * Mode 0 treats the target as a MagicalView: it clears its p flag and, when showing, leaves the
 * preview through the fragment held by the view's callback. Any other mode treats the target as a
 * PreviewFragment, clears its animating flag and switches the window's full-screen state to match
 * showing.
 */
package app.util.queue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Window;
import android.view.WindowManager;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.magical.MagicalView;

import preview.PreviewFragment;
import preview.PreviewHolder;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;
    public final boolean showing;

    public AnimationEndListener(Object obj, boolean showing, int mode) {
        this.mode = mode;
        this.target = obj;
        this.showing = showing;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                MagicalView magicalView = (MagicalView) this.target;
                magicalView.p = false;
                if (this.showing) {
                    PreviewCallback previewCallback = magicalView.x;
                    if (previewCallback != null) {
                        PreviewFragment previewFragment = ((PreviewHolder) previewCallback).fragment;
                        // Finishing the activity needs all three conditions: exitWithActivity is
                        // set, the host is one of the two picture-selector activities, and
                        // shouldFinishActivity() agrees; otherwise only the preview closes.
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
                return;
            default:
                PreviewFragment previewFragment2 = (PreviewFragment) this.target;
                previewFragment2.isAnimating = false;
                // Skipped once the fragment is detached, because requireActivity would then throw.
                if (previewFragment2.isAdded()) {
                    Window window = previewFragment2.requireActivity().getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Toggles full screen together with the layout-no-limits flag.
                    if (this.showing) {
                        attributes.flags |= 1024;
                        // Cutout mode 1 (short edges) lets the full-screen content extend into
                        // display cutouts while it is shown.
                        attributes.layoutInDisplayCutoutMode = 1;
                        window.setAttributes(attributes);
                        window.addFlags(512);
                    } else {
                        // -1025 is the bitwise complement of 1024, so only the full-screen bit is
                        // cleared and every other window flag stays as it was.
                        attributes.flags &= -1025;
                        window.setAttributes(attributes);
                        window.clearFlags(512);
                    }
                    return;
                }
                return;
        }
    }
}
