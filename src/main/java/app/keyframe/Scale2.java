/*
 * Mutable width and height pair that defaults to 1 by 1 and prints as width "x" height, for
 * example "2.0x3.0".
 */
package app.keyframe;

public final class Scale2 {
    public float width;
    public float height;

    public Scale2(final float width, final float height) {
        this.width = width;
        this.height = height;
    }

    public Scale2() {
        this(1.0f, 1.0f);
    }

    @Override
    public final String toString() {
        return this.width + "x" + this.height;
    }
}
