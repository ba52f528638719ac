/*
 * Title bar callbacks. Only onLeftClick must be implemented, and the others default to no-ops.
 */
package app.picker;

import com.luck.picture.lib.widget.TitleBar;

public abstract class TitleBarListener {
    public void onBindTitleBar(TitleBar titleBar) {
    }

    public abstract void onLeftClick();

    public void onRightClick() {
    }
}
