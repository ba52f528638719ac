/*
 * Lets a caller hand over a drawable to show as a placeholder.
 */
package app.placeholder;

import android.graphics.drawable.Drawable;

public interface ListenerProvider {
    void showPlaceholder(Drawable drawable);
}
