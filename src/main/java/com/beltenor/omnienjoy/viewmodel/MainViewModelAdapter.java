/*
 * Stateless Kotlin two-argument callback that unboxes an Integer code and forwards it, with the
 * String message, to MainViewModel.reportConnectEvent.
 */
package com.beltenor.omnienjoy.viewmodel;

import kotlin.jvm.functions.Function2;

public final class MainViewModelAdapter implements Function2 {
    @Override
    public final Object invoke(Object code, Object message) {
        return MainViewModel.reportConnectEvent((Integer) code, (String) message);
    }
}
