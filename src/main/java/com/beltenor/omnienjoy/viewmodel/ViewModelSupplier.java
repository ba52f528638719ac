/*
 * Zero-argument Kotlin supplier that returns a Bluetooth adapter on demand: variant 0 calls
 * ScreeningViewModel.getBluetoothAdapter2, any other value
 * SmartControlViewModel.getBluetoothAdapter.
 */
package com.beltenor.omnienjoy.viewmodel;

import kotlin.jvm.functions.Function0;

public final class ViewModelSupplier implements Function0 {
    public final int variant;

    public ViewModelSupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ScreeningViewModel.getBluetoothAdapter2();
            default:
                return SmartControlViewModel.getBluetoothAdapter();
        }
    }
}
