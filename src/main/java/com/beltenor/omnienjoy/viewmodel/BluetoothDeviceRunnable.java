/*
 * Defers a bondDevice call for one Bluetooth device until the Runnable runs; the variant fixed at
 * construction chooses which view model's receiver gets it.
 */
package com.beltenor.omnienjoy.viewmodel;

import android.bluetooth.BluetoothDevice;

public final class BluetoothDeviceRunnable implements Runnable {
    public final int variant;
    public final BluetoothDevice device;

    public BluetoothDeviceRunnable(BluetoothDevice device, int variant) {
        this.variant = variant;
        this.device = device;
    }

    @Override
    public final void run() {
        // Only 0 selects the screening receiver; every other value, negatives included, goes to
        // smart control.
        switch (this.variant) {
            case 0:
                ScreeningViewModel.MyBroadcastReceiver.bondDevice(this.device);
                return;
            default:
                SmartControlViewModel.MyBroadcastReceiver.bondDevice(this.device);
                return;
        }
    }
}
