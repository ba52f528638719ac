/*
 * Cast outcome listener for success, stop, and failure with a code and message.
 */
package com.beltenor.omnienjoy.base.client.callback;

import org.jetbrains.annotations.NotNull;

public interface OnCastListener {

    void onCastSuccess();

    void onCastStop();

    void onCastFila(int failCode, @NotNull String failMsg);
}
