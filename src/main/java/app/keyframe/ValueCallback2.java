/*
 * Produces animation values through an overridable getValue hook. getValueInternal packs its
 * arguments into one FrameState and passes that to getValue. The base getValue ignores the frame
 * data and returns the stored callback object.
 */
package app.keyframe;

import androidx.annotation.Nullable;

import com.airbnb.lottie.I_2;

public class ValueCallback2<T> {
    public final I_2 callback;
    public final FrameState tempFrame;

    public ValueCallback2() {
        this.tempFrame = new FrameState();
        this.callback = null;
    }

    public ValueCallback2(@Nullable final I_2 callback) {
        this.tempFrame = new FrameState();
        this.callback = callback;
    }

    /**
     * The same FrameState instance is reused on every call, so its contents last only until the
     * next call and should not be kept by getValue.
     */
    @Nullable
    public final T getValueInternal(float frame, float progress, final T startValue, final T endValue, final float propertyX, final float propertyY, final float distance) {
        this.tempFrame.frame = frame;
        this.tempFrame.progress = progress;
        this.tempFrame.startValue = startValue;
        this.tempFrame.endValue = endValue;
        this.tempFrame.propertyX = propertyX;
        this.tempFrame.propertyY = propertyY;
        this.tempFrame.distance = distance;
        return this.getValue(this.tempFrame);
    }

    /**
     * Returns the callback object cast to T without checking; this is null when the no-argument
     * constructor was used, and subclasses can override it to compute a value from frameState.
     */
    @Nullable
    public T getValue(final FrameState frameState) {
        return (T) this.callback;
    }
}
