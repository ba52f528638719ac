/*
 * Receives control-related events: a non-null control state change, a control request carrying a
 * possibly null device, and a device paired with its list of Bluetooth pair entries. Both
 * arguments of the list method are non-null.
 */
package com.beltenor.omnienjoy.base.callback;

import com.beltenor.omnienjoy.base.entity.BtPairEntity;
import com.beltenor.omnienjoy.base.entity.ControlState;
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IControlCallback {

    /**
     * 设备入/退出 无线控制
     */
    void onControlState(@NotNull ControlState state);

    /**
     * 控权请求的回调
     * @param device
     */
    void onRequestControl(@Nullable OMNIEnjoyDevice device);

    /**
     * 配对的蓝牙设备列表
     * @param btPairEntities
     */
    void onBluetoothPairList(@NotNull OMNIEnjoyDevice device, @NotNull List<BtPairEntity> btPairEntities);
}
