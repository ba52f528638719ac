/*
 * Click handler that checks Bluetooth readiness before toggling control mode on
 * SmartControlActivity. It reads four Compose State booleans when clicked and shows a toast for
 * the first check that fails. Only when all checks pass does it flip the view model's open-control
 * flag.
 */
package app.ui.callbacks;

import android.content.Context;
import android.text.TextUtils;

import androidx.compose.runtime.State;

import com.beltenor.common.AppConfigure;
import com.beltenor.omnienjoy.activity.SmartControlActivity;

import app.text.PhoneNumberFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BluetoothStateCheck implements Function0 {

    public final Context context;
    public final SmartControlActivity activity;
    public final State isConnectState;
    public final State isEnabledState;
    public final State isEnableBondState;
    public final State isConnectedState;

    public BluetoothStateCheck(Context context, SmartControlActivity activity, State isConnectState,
            State isEnabledState, State isEnableBondState, State isConnectedState) {
        this.context = context;
        this.activity = activity;
        this.isConnectState = isConnectState;
        this.isEnabledState = isEnabledState;
        this.isEnableBondState = isEnableBondState;
        this.isConnectedState = isConnectedState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Does nothing at all while the connect state is true.
        if (!((Boolean) isConnectState.getValue())) {
            if (!((Boolean) isEnabledState.getValue())) {
                PhoneNumberFormatter.showToast("蓝牙未开启", this.context);
            } else if (TextUtils.isEmpty(AppConfigure.getBtMac())) {
                PhoneNumberFormatter.showToast("蓝牙地址未设置", this.context);
            } else if (!((Boolean) isEnableBondState.getValue())) {
                PhoneNumberFormatter.showToast("蓝牙未配对", this.context);
            } else {
                // Passes the inverse of the connected state: if it reads true,
                // setOpenControl(false) is called; if false, setOpenControl(true).
                this.activity.getViewModel().setOpenControl(!((Boolean) isConnectedState.getValue()));
            }
        }
        return Unit.INSTANCE;
    }
}
