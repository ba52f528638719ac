/*
 * Single callback that hands over a received cast: a start IP string, a device and a cast entity,
 * all non-null.
 */
package com.beltenor.omnienjoy.base.callback;

import com.beltenor.omnienjoy.base.entity.MirrorCastEntity;
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

import org.jetbrains.annotations.NotNull;

public interface IReceiveCastCallback {

    void onReceiveCast(@NotNull String startIp, @NotNull OMNIEnjoyDevice device, @NotNull MirrorCastEntity castEntity);
}
