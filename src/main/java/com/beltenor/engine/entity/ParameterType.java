/*
 * Lists the named cast parameters and requests, covering codecs, play and control status, control
 * enabling, Bluetooth pairing, brightness, rotation and screen state; name() returns each
 * lowercase identifier exactly as written.
 */
package com.beltenor.engine.entity;

public enum ParameterType {
    oecast_idr_request,
    oecast_video_codecs,
    oecast_audio_codecs,
    oecast_video_play_status,
    oecast_audio_play_status,
    oecast_control_status,
    oecast_control_mode,
    oecast_cast_data_received,
    oecast_enable_control,
    oecast_disable_control,
    oecast_request_enable_control,
    oecast_request_disable_control,
    oecast_allow_control_result,
    oecast_check_bt_pair_state,
    oecast_bt_paired_devices,
    oecast_brightness,
    oecast_rotation,
    oecast_screen_state
}
