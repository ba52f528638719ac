/*
 * Static helpers that each forward a single call to the Android window, inset-animation and Wi-Fi
 * Direct APIs, with some arguments fixed.
 */
package app.text;

import android.graphics.Insets;
import android.net.wifi.p2p.WifiP2pConfig;
import android.os.CancellationSignal;
import android.view.Window;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;

public abstract class WindowInsetsCompat {

    public static WindowInsetsAnimationControlListener toListener(Object obj) {
        // Throws ClassCastException when obj is not a WindowInsetsAnimationControlListener.
        return (WindowInsetsAnimationControlListener) obj;
    }

    public static void requireGroupOwnerBand(WifiP2pConfig wifiP2pConfig) {
        wifiP2pConfig.getGroupOwnerBand();
    }

    public static void setDecorFits(Window window) {
        window.setDecorFitsSystemWindows(true);
    }

    public static void applyInsetsAndAlpha(WindowInsetsAnimationController windowInsetsAnimationController, Insets insets) {
        // Applies the insets with alpha 1 and animation fraction 0.
        windowInsetsAnimationController.setInsetsAndAlpha(insets, 1f, 0f);
    }

    public static void controlWindowInsetsAnimation(WindowInsetsController windowInsetsController, int types, CancellationSignal signal, WindowInsetsAnimationControlListener listener) {
        // Passes -1 as the duration and no interpolator; the caller supplies the signal and the
        // listener.
        windowInsetsController.controlWindowInsetsAnimation(types, -1, null, signal, listener);
    }
}
