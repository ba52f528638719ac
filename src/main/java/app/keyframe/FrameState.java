/*
 * Mutable holder for the inputs that ValueCallback2 copies in before it asks for a value.
 */
package app.keyframe;

public final class FrameState {
    public float frame;
    public float progress;
    public Object startValue;
    public Object endValue;
    public float propertyX;
    public float propertyY;
    public float distance;
}
