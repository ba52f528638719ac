/*
 * The constants are written in lower case, so name() and toString() return exactly those
 * spellings, for example oecast_brightness. No constant carries extra data.
 */
package com.beltenor.omnienjoy.base.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

/**
 * 定义与 OMNIEnjoy Host 通信的指定协议参数类型
 */
public enum ParameterType {

    oecast_idr_request,

    oecast_video_codecs,

    oecast_audio_codecs,

    oecast_video_play_status,

    oecast_audio_play_status,

    oecast_control_status,

    oecast_control_mode,

    oecast_check_bt_pair_state,

    oecast_bt_paired_devices,

    oecast_cast_data_received,

    oecast_cast_data_unreceived,

    oecast_cast_data_state_query,

    oecast_screen_calibration_request,

    oecast_screen_calibration_data,

    oecast_screen_calibration_step,

    oecast_enable_control,

    oecast_disable_control,

    oecast_request_enable_control,

    oecast_request_disable_control,

    oecast_allow_control_result,

    oecast_brightness,

    oecast_rotation,

    oecast_screen_state,

    oecast_screen_visible;

    /**
     * Built once when the enum class initializes, after all constants exist. getEntries returns
     * this same list on every call, in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
