/*
 * A ViewModel with no state or behaviour of its own beyond its stability marker.
 */
package com.beltenor.omnienjoy.viewModel;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

@StabilityInferred(parameters = 0)
public final class DeviceModel extends ViewModel {
    public static final int $stable = 0;
}
