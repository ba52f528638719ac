/*
 * Callback with one no-argument method, onNetWorkDelay, for implementers to supply.
 */
package com.beltenor.common.othercallback;

public interface INetWorkDelayCallback {
    public void onNetWorkDelay();
}
