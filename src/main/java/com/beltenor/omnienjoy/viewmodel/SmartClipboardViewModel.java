/*
 * Exposes three boolean state flows for the smart clipboard screen, two taken from the shared
 * CastingStateManager singleton when the view model is built and one held locally. Each setter for
 * a shared flag writes through two paths: it pushes the value into a CastingStateManager state
 * holder and stores it with PreferenceUtils under a fixed key. The notification flag is never
 * persisted and starts false for every new instance.
 */
package com.beltenor.omnienjoy.viewmodel;

import app.theme.BaseViewModel;

import app.cast.control2.CastingStateManager;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.common.PreferenceUtils;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class SmartClipboardViewModel extends BaseViewModel {
    public static final int $stable = 8;

    @NotNull
    private final MutableStateFlow<Boolean> _isShowNotification = StateFlowKt.MutableStateFlow(false);
    @NotNull
    private final StateFlow<Boolean> isAutoClipboard;
    @NotNull
    private final StateFlow<Boolean> isOpenClipboard;
    @NotNull
    private final StateFlow<Boolean> isShowNotification;

    public SmartClipboardViewModel() {
        this.isOpenClipboard = CastingStateManager.instance.isOpenClipboard();
        this.isAutoClipboard = CastingStateManager.instance.isAutoClipboard();
        // Read-only view, so observers cannot change the value except through setShowNotification.
        this.isShowNotification = FlowKt.asStateFlow(this._isShowNotification);
    }

    @NotNull
    public final StateFlow<Boolean> isAutoClipboard() {
        return this.isAutoClipboard;
    }

    @NotNull
    public final StateFlow<Boolean> isOpenClipboard() {
        return this.isOpenClipboard;
    }

    @NotNull
    public final StateFlow<Boolean> isShowNotification() {
        return this.isShowNotification;
    }

    public final void setIsOpenClipboard(boolean open) {
        CastingStateManager.instance.getSmartClipboardState().setValue(Boolean.valueOf(open));
        // Renaming this key would leave values stored earlier under the old key.
        PreferenceUtils.INSTANCE.applyBoolean("save_smart_clipboard", open);
    }

    public final void setIsAutoClipboard(boolean auto) {
        CastingStateManager.instance.getHidePopWindowState().setValue(Boolean.valueOf(auto));
        PreferenceUtils.INSTANCE.applyBoolean("save_smart_auto_clipboard", auto);
    }

    public final void setShowNotification(boolean show) {
        this._isShowNotification.setValue(Boolean.valueOf(show));
    }
}
