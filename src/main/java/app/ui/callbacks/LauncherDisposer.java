/*
 * Clears the listener, callback and target held by the launcher's shared static AdState when the
 * Compose effect is disposed, and does nothing if none exists.
 */
package app.ui.callbacks;

import androidx.compose.runtime.DisposableEffectResult;

import com.beltenor.omnienjoy.activity.LauncherActivity;

import app.theme.AdState;

public final class LauncherDisposer implements DisposableEffectResult {
    @Override
    public final void dispose() {
        AdState adState = LauncherActivity.launcherCallback;
        if (adState != null) {
            adState.listener = null;
            adState.callback = null;
            adState.target = null;
        }
    }
}
