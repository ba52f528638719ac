package com.beltenor.omnienjoy.base.callback;

import com.beltenor.omnienjoy.base.entity.CarControlACLocationEnum;
import com.beltenor.omnienjoy.base.entity.CarControlACStatusEnum;
import com.beltenor.omnienjoy.base.entity.CarControlSeatEnum;
import com.beltenor.omnienjoy.base.entity.CarControlSeatLevelEnum;
import com.beltenor.omnienjoy.base.entity.CarControlTypeEnum;
import com.beltenor.omnienjoy.base.entity.CarControlWinEnum;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A null status, location or wind level in onACEvent means that field is not part of the event;
 * onMediaEvent returns whether the event was handled.
 */
public interface ICarControlCallback {

    /**
     * 控权请求的回调
     * @param permit
     */
    void carControl(boolean permit);

    /**
     * 座舱窗户操作
     * @param winEnum
     */
    void onWinEvent(@NotNull CarControlWinEnum winEnum);

    /**
     * 座舱空调控制
     * @param plateCode         板块编码（控制面板子板块）
     * @param status            空调状态
     * @param location          空调位置
     * @param windLevel         风量控制还是温度控制的默认值
     */
    void onACEvent(@NotNull CarControlTypeEnum plateCode, @Nullable CarControlACStatusEnum status, @Nullable CarControlACLocationEnum location, @Nullable Integer windLevel);

    /**
     * 座舱座椅按摩
     * @param plateCode         板块编码（控制面板子板块）
     * @param seatType          座椅位置
     * @param seatLevel         座椅按摩等级
     */
    void onSeatEvent(@NotNull CarControlTypeEnum plateCode, @NotNull CarControlSeatEnum seatType, @NotNull CarControlSeatLevelEnum seatLevel);

    /**
     * 车机多媒体控制
     */
    boolean onMediaEvent(@NotNull CarControlTypeEnum plateCode);
}
