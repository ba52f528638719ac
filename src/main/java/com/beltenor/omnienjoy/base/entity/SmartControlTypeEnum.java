/*
 * Names each remote control action, from navigation keys and power to volume, brightness, screen
 * capture and input modes, with the string returned by getType(). Most strings are the constant
 * name in lower case without the SMART_CONTROL_ prefix. The touchpad and mouse pairs are the
 * exception and add _control: SMART_CONTROL_MOUSE gives mouse_control and
 * SMART_CONTROL_DISABLE_MOUSE gives disable_mouse_control. getEntries returns a single list, built
 * once from values().
 */
package com.beltenor.omnienjoy.base.entity;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum SmartControlTypeEnum {

    //多任务、返回、home键、确定、向上、向下、向左、向右、关机，锁屏、截屏、开始录屏、结束录屏、音量+、音量-、获取音量值、设置音量值、亮度+、亮度-、设置亮度值、获取亮度值、打开（关闭）触控板、打开（关闭）鼠标
    SMART_CONTROL_MULTI_TASK("multi_task"),
    SMART_CONTROL_BACK("back"),
    SMART_CONTROL_HOME("home"),
    SMART_CONTROL_OK("ok"),
    SMART_CONTROL_UP("up"),
    SMART_CONTROL_DOWN("down"),
    SMART_CONTROL_LEFT("left"),
    SMART_CONTROL_RIGHT("right"),
    SMART_CONTROL_SHUTDOWN("shutdown"),
    SMART_CONTROL_SCREEN_OFF("screen_off"),
    SMART_CONTROL_SCREEN_CAPTURE("screen_capture"),  //截图
    SMART_CONTROL_SCREEN_CAPTURE_SAVE("screen_capture_save"), //截图并保存
    SMART_CONTROL_SCREEN_RECORD_START("screen_record_start"), //开始录屏
    SMART_CONTROL_SCREEN_RECORD_STOP("screen_record_stop"), //结束录屏
    SMART_CONTROL_VOLUME_UP("volume_up"),
    SMART_CONTROL_VOLUME_DOWN("volume_down"),
    /**
     * Only the action name is stored. The enum has no field for a volume or brightness level, so
     * the set_* actions hold no value here.
     */
    SMART_CONTROL_GET_VOLUME_VALUE("get_volume_value"),  //获取音量值
    SMART_CONTROL_SET_VOLUME_VALUE("set_volume_value"), //设置音量值
    SMART_CONTROL_BRIGHTNESS_UP("brightness_up"),
    SMART_CONTROL_BRIGHTNESS_DOWN("brightness_down"),
    SMART_CONTROL_SET_BRIGHTNESS_VALUE("set_brightness_value"),  //设置亮度值
    SMART_CONTROL_GET_BRIGHTNESS_VALUE("get_brightness_value"), //获取亮度值
    SMART_CONTROL_AUTO_UNLOCK("auto_unlock"), //自动解锁
    SMART_CONTROL_ACTION_MUSIC("action_music"),
    SMART_CONTROL_ACTION_PHONE("action_phone"),   //打电话
    SMART_CONTROL_ACTION_NAVIGATION("action_navigation"),  //打开导航
    /**
     * Each input mode has separate enable and disable constants rather than one toggle with a
     * flag.
     */
    SMART_CONTROL_TOUCHPAD("touchpad_control"),  //打开触控板
    SMART_CONTROL_DISABLE_TOUCHPAD("disable_touchpad_control"),  //关闭触控板
    SMART_CONTROL_MOUSE("mouse_control"),
    SMART_CONTROL_DISABLE_MOUSE("disable_mouse_control");

    /**
     * Created once at class initialization, in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String type;

    SmartControlTypeEnum(@NotNull String type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getType() {
        return type;
    }
}
