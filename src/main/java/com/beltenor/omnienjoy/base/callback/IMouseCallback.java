package com.beltenor.omnienjoy.base.callback;

/**
 * The peer asked to show (true) or hide (false) the mouse pointer.
 */
public interface IMouseCallback {
    void onShowMouse(boolean show);
}
