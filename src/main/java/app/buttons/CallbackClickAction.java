/*
 * Handles a click by either starting a QR code scan or showing a toast, depending on whether the
 * wifiEnabled state currently holds true. The kind field picks the first int passed to
 * startScanQrCode: 1 for kind 0 and 0 for any other kind. The float passed along is read from
 * absolutePosition at click time, so it is the latest value of that state and not the value when
 * the action was built.
 */
package app.buttons;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.viewmodel.MainViewModel;

import com.beltenor.omnienjoy.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackClickAction implements Function0<Unit> {
    public final int kind;
    public final Context context;
    public final MainViewModel viewModel;
    public final State wifiEnabled;
    public final MutableState absolutePosition;

    public CallbackClickAction(Context context, MainViewModel model, State state, MutableState mutableState, int kind) {
        this.kind = kind;
        this.context = context;
        this.viewModel = model;
        this.wifiEnabled = state;
        this.absolutePosition = mutableState;
    }

    @Override
    public final Unit invoke() {
        // Example: kind 0 with wifiEnabled true and absolutePosition 42.0 logs "InputView
        // absolutePosition:42.0" and calls startScanQrCode(context, 1, 42.0f), while kind 5 takes
        // the default branch and passes 0 instead.
        switch (kind) {
            case 0:
                // The state value is cast to Boolean and unboxed, so a null value throws here
                // instead of falling through to the toast.
                if (((Boolean) this.wifiEnabled.getValue()).booleanValue()) {
                    MutableState absolutePosition = this.absolutePosition;
                    Logger2.d("MainView", "InputView absolutePosition:" + ((Number)absolutePosition.getValue()).floatValue());
                    MainViewKtKt.startScanQrCode(this.context, 1, ((Number)absolutePosition.getValue()).floatValue());
                } else {
                    this.viewModel.showToast(R.string.txt_current_wifi_disable_hint);
                }
                return Unit.INSTANCE;
            default:
                if (((Boolean) this.wifiEnabled.getValue()).booleanValue()) {
                    MutableState absolutePosition = this.absolutePosition;
                    Logger2.d("MainView", "InputView absolutePosition:" + ((Number)absolutePosition.getValue()).floatValue());
                    MainViewKtKt.startScanQrCode(this.context, 0, ((Number)absolutePosition.getValue()).floatValue());
                } else {
                    this.viewModel.showToast(R.string.txt_current_wifi_disable_hint);
                }
                return Unit.INSTANCE;
        }
    }
}
