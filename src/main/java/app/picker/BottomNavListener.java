/*
 * Callbacks for bottom bar events. Only onToggled must be implemented, and the rest do nothing by
 * default.
 */
package app.picker;

public abstract class BottomNavListener {
    public void onEmpty() {
    }

    public void onHide() {
    }

    public abstract void onToggled();

    public void onShow() {
    }
}
