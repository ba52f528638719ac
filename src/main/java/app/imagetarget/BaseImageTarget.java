/*
 * Base for image targets whose lifecycle destroy callback does nothing and cannot be overridden.
 */
package app.imagetarget;

public abstract class BaseImageTarget implements ImageTarget {
    @Override
    public final void onDestroy() {
    }
}
