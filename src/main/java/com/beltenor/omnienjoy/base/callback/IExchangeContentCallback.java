/*
 * Two callbacks: one passes a non-null content string, the other takes no arguments.
 */
package com.beltenor.omnienjoy.base.callback;

import org.jetbrains.annotations.NotNull;

public interface IExchangeContentCallback {

    void onExchangeContent(@NotNull String content);

    void onEnterEvent();
}
