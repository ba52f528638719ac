/*
 * Passes CastPlayView loading events to PlayCastActivity's view model and two Compose
 * MutableStates. Loading start and finish show and hide the view model's loading indicator.
 * Surface size reports are written into the states, so composables reading them recompose.
 */
package app.ui.callbacks;

import androidx.compose.runtime.MutableState;

import com.beltenor.omnienjoy.activity.PlayCastActivity;
import com.beltenor.omnienjoy.base.view.CastPlayView;

public final class LoadingCallbackImpl implements CastPlayView.OnLoadingCallback {
    public final PlayCastActivity activity;
    public final MutableState width;
    public final MutableState screenDimension;

    public LoadingCallbackImpl(final PlayCastActivity activity, final MutableState state, final MutableState state2) {
        this.activity = activity;
        this.width = state;
        this.screenDimension = state2;
    }

    @Override // com.beltenor.omnienjoy.base.view.CastPlayView.OnLoadingCallback
    public final void onLoading() {
        activity.getViewModel().showLoading();
    }

    @Override // com.beltenor.omnienjoy.base.view.CastPlayView.OnLoadingCallback
    public final void onLoadingComplete() {
        activity.getViewModel().hideLoading();
    }

    @Override // com.beltenor.omnienjoy.base.view.CastPlayView.OnLoadingCallback
    public final void onPoorNetwork() {
    }

    @Override // com.beltenor.omnienjoy.base.view.CastPlayView.OnLoadingCallback
    public final void onSurfaceSize(int i, int i2) {
        // The first size value goes to width and the second to screenDimension; writing a
        // MutableState notifies the composables that read it.
        width.setValue(Integer.valueOf(i));
        screenDimension.setValue(Integer.valueOf(i2));
    }
}
