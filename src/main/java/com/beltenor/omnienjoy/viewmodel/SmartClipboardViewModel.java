package com.beltenor.omnienjoy.viewmodel;

import app.theme.BaseViewModel;

import app.cast.control2.CastingStateManager;
import app.flow.FlowKt;
import app.flow.MemberEntityFlow;
import app.flow.MutableState2;
import app.flow.MutableStateImpl;
import app.flow.ReadOnlyStateWrapper;

import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.common.PreferenceUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes the smart-clipboard switches as flows. Each setter writes the shared state and then
 * stores the same value under its own preference key.
 */
@StabilityInferred(parameters = 0)
public final class SmartClipboardViewModel extends BaseViewModel {
    public static final int $stable = 8;

    @NotNull
    private final MutableState2 _isShowNotification = FlowKt.MutableState2(false);
    @NotNull
    private final MemberEntityFlow isAutoClipboard;
    @NotNull
    private final MemberEntityFlow isOpenClipboard;
    @NotNull
    private final MemberEntityFlow isShowNotification;

    public SmartClipboardViewModel() {
        // triggers initialisation of CastingStateManager
        Object settings = CastingStateManager.instance;
        // isOpenClipboard reads smartClipboardState, and isAutoClipboard reads hidePopWindowState.
        // The setters below must write these same states.
        this.isOpenClipboard = com.bumptech.glide.d.p().smartClipboardState;
        this.isAutoClipboard = com.bumptech.glide.d.p().hidePopWindowState;
        this.isShowNotification = new ReadOnlyStateWrapper(this._isShowNotification);
    }

    @NotNull
    public final MemberEntityFlow isAutoClipboard() {
        return this.isAutoClipboard;
    }

    @NotNull
    public final MemberEntityFlow isOpenClipboard() {
        return this.isOpenClipboard;
    }

    @NotNull
    public final MemberEntityFlow isShowNotification() {
        return this.isShowNotification;
    }

    public final void setIsOpenClipboard(boolean z) {
        // triggers initialisation of CastingStateManager
        Object settings = CastingStateManager.instance;
        // Shared state first, then the save_smart_clipboard key, so observers and stored value
        // agree.
        com.bumptech.glide.d.p()._smartClipboardState.setValue((Object) null, Boolean.valueOf(z));
        PreferenceUtils.INSTANCE.applyBoolean("save_smart_clipboard", z);
    }

    public final void setIsisAutoClipboard(boolean z) {
        // triggers initialisation of CastingStateManager
        Object settings = CastingStateManager.instance;
        // The auto-clipboard switch writes hidePopWindowState, the state isAutoClipboard reads,
        // and the key save_smart_auto_clipboard.
        com.bumptech.glide.d.p()._hidePopWindowState.setValue((Object) null, Boolean.valueOf(z));
        PreferenceUtils.INSTANCE.applyBoolean("save_smart_auto_clipboard", z);
    }

    public final void setShowNotification(boolean z) {
        ((MutableStateImpl) this._isShowNotification).setValue((Object) null, Boolean.valueOf(z));
    }
}
