/*
 * Abstract base declaring start, reset and onDestroy, with onDestroy2 defaulting to empty.
 */
package com.beltenor.medialib;

public abstract class BaseDecodecThread {
    public abstract void onDestroy();
    public void onDestroy2() {
    };

    public abstract void reset();

    public abstract void start();
}
