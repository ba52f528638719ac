/*
 * Describes one animation segment: a start value and an optional end value, the frames where the
 * segment begins and ends, and up to three interpolators. When a LottieComposition is attached,
 * the two progress getters turn the segment's frames into fractions of the composition's frame
 * range and cache the results in startT and endT. Keyframes built without a composition span the
 * whole range, 0 to 1. A keyframe with no interpolator of any kind counts as static.
 */
package app.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

import frames.FrameValue;

public class Keyframe<T> {
  public final float startFrame;
  public float startFloatValue = -3987645.8f;
  public float endFloatValue = -3987645.8f;
  @Nullable
  public final Interpolator zInterpolator;
  public final T startValue;
  public final LottieComposition composition;
  public PointF pathEnd;
  @Nullable
  public final Interpolator interpolator;
  public Float endFrame;
  public T endValue;
  public int endColor = 784923401;
  public PointF pathStart;
  /**
   * startT and endT hold cached progress values, and Float.MIN_VALUE marks a value as not yet
   * computed, so each is worked out on the first getter call and reused afterwards.
   */
  public float startT = Float.MIN_VALUE;
  public float endT = Float.MIN_VALUE;
  public int startColor = 784923401;
  @Nullable
  public final Interpolator yInterpolator;

  /**
   * Uses a single overall interpolator and sets no per-axis interpolators.
   */
  public Keyframe(final LottieComposition composition, @Nullable final T startValue,
                  @Nullable final T endValue, @Nullable final Interpolator interpolator,
                  final float startFrame, @Nullable final Float endFrame) {
    this.pathEnd = null;
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.yInterpolator = null;
    this.zInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Sets per-axis interpolators with no overall one and leaves endFrame null, so getEndProgress
   * gives 1 when a composition is attached.
   */
  public Keyframe(final LottieComposition composition, final T t, final T t2,
                  @Nullable final Interpolator yInterpolator,
                  @Nullable final Interpolator zInterpolator, final float startFrame) {
    this.pathStart = this.pathEnd = null;
    this.composition = composition;
    this.startValue = t;
    this.endValue = t2;
    this.interpolator = null;
    this.yInterpolator = yInterpolator;
    this.zInterpolator = zInterpolator;
    this.startFrame = startFrame;
    this.endFrame = null;
  }

  public Keyframe(final LottieComposition composition, @Nullable final T t, @Nullable final T t2, @Nullable final Interpolator interpolator, @Nullable final Interpolator yInterpolator, @Nullable final Interpolator zInterpolator, final float startFrame, @Nullable final Float endFrame) {
    this.pathStart = this.pathEnd = null;
    this.composition = composition;
    this.startValue = t;
    this.endValue = t2;
    this.interpolator = interpolator;
    this.yInterpolator = yInterpolator;
    this.zInterpolator = zInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Builds a keyframe that holds one value for its whole span; with no composition, the progress
   * getters return 0 and 1 and isStatic is true.
   */
  public Keyframe(final T startValue) {
    this.pathStart = (this.pathEnd = null);
    this.composition = null;
    this.startValue = startValue;
    this.endValue = startValue;
    //noinspection UnusedAssignment
    this.interpolator = (this.yInterpolator = (this.zInterpolator = null));
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  /**
   * The casts to T are unchecked, so a T that does not match FrameValue only fails later, as a
   * ClassCastException where the value is used.
   */
  public Keyframe(final FrameValue startValue, final FrameValue endValue) {
    this.pathStart = (this.pathEnd = null);
    this.composition = null;
    this.startValue = (T) startValue;
    this.endValue = (T) endValue;
    //noinspection UnusedAssignment
    this.interpolator = (this.yInterpolator = (this.zInterpolator = null));
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  /**
   * Maps startFrame into the composition's frame range: with composition frames 0 to 100 and
   * startFrame 25, the result is (25 - 0) / (100 - 0) = 0.25.
   */
  public final float getStartProgress() {
    if (this.composition == null) {
      return 0.0f;
    }
    if (this.startT == Float.MIN_VALUE) {
      this.startT = (this.startFrame - this.composition.startFrame) / (this.composition.endFrame - this.composition.startFrame);
    }
    return this.startT;
  }

  /**
   * Adds the segment's length, as a fraction of the composition range, to the start progress: with
   * frames 0 to 100, startFrame 25 and endFrame 50, the result is 0.25 + 25 / 100 = 0.5.
   */
  public final float getEndProgress() {
    if (this.composition == null) {
      return 1.0f;
    }
    if (this.endT != Float.MIN_VALUE) {
      return this.endT;
    }
    // A missing endFrame means the segment runs to the end of the composition.
    if (this.endFrame == null) {
      this.endT = 1.0f;
    } else {
      this.endT = (float) (this.getStartProgress() + (double) (this.endFrame - this.startFrame) / (this.composition.endFrame - this.composition.startFrame));
    }
    return this.endT;
  }

  /**
   * True only when the overall interpolator and both per-axis interpolators are all null.
   */
  public final boolean isStatic() {
    return this.interpolator == null && this.yInterpolator == null && this.zInterpolator == null;
  }

  @Override
  public final String toString() {
    return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
  }
}
