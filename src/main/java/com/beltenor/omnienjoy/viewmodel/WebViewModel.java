/*
 * View model with no members of its own; everything it offers comes from BaseViewModel.
 */
package com.beltenor.omnienjoy.viewmodel;

import app.theme.BaseViewModel;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class WebViewModel extends BaseViewModel {
    public static final int $stable = 0;
}
