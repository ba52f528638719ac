/*
 * Holds two int pay-type constants, 1 and 2, read statically. The private constructor means
 * INSTANCE is the only object of this class.
 */
package com.beltenor.omnienjoy.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class PayTypeState implements Serializable {
    public static final int $stable = 0;
    @NotNull
    public static final PayTypeState INSTANCE = new PayTypeState();

    public static final int ALI_PAY = 2;
    public static final int WX_PAY = 1;

    private PayTypeState() {
    }
}
