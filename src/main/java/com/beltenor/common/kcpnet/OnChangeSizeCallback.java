/*
 * Callback that receives a new width and height as two integers.
 */
package com.beltenor.common.kcpnet;

public interface OnChangeSizeCallback {
    void onSize(int width, int height);
}
