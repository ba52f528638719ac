/*
 * Receives decoded video size changes. When either dimension differs from the size stored on the
 * view, it stores the new width and height and posts LoadingCompleteRunnable to the UI thread. The
 * view's context must be an Activity for that cast.
 */
package app.ble;

import android.app.Activity;

import com.beltenor.common.Logger2;
import com.beltenor.common.kcpnet.OnChangeSizeCallback;
import com.beltenor.omnienjoy.base.view.CastPlayView;
import com.beltenor.omnienjoy.base.view.LoadingCompleteRunnable;

public final class SizeChangeHandler implements OnChangeSizeCallback {
    public final CastPlayView castView;

    public SizeChangeHandler(final CastPlayView castView) {
        super();
        this.castView = castView;
    }
    @Override
    public final void onSize(int w, int h) {
        Logger2.i(CastPlayView.TAG, "onSize-----decoderSizeChage-> " + w + " x " + h);
        // A repeated size returns here, so the UI task runs only on a real change.
        if (castView.video_height == h && castView.video_width == w) {
            return;
        }
        castView.video_width = w;
        castView.video_height = h;
        ((Activity) castView.context).runOnUiThread(new LoadingCompleteRunnable(this));

    }
}
