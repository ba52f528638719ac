/*
 * Binds a ScanQrCodeViewModel to a Kotlin two-argument callback that takes an Integer code and a
 * String message and passes them to one of two static handlers, chosen by the variant.
 */
package com.beltenor.omnienjoy.viewmodel;

import kotlin.jvm.functions.Function2;

public final class FinishCallback implements Function2 {
    public final int variant;
    public final ScanQrCodeViewModel model;

    public FinishCallback(ScanQrCodeViewModel model, int variant) {
        this.variant = variant;
        this.model = model;
    }

    @Override
    public final Object invoke(Object code, Object message) {
        // A null code throws NullPointerException on unboxing; arguments of other types throw
        // ClassCastException.
        int value = (Integer) code;
        String text = (String) message;
        switch (this.variant) {
            case 0:
                return ScanQrCodeViewModel$1$1.onPinCodeError(this.model, value, text);
            default:
                return ScanQrCodeViewModel.onDecodingResult(this.model, value, text);
        }
    }
}
