package com.beltenor.omnienjoy.base.callback;

import com.beltenor.omnienjoy.base.entity.MirrorCastEntity;
import com.beltenor.omnienjoy.base.entity.MirrorCastStateEntity;
import com.beltenor.omnienjoy.base.entity.OMNIEnjoyDevice;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * hasA2dpSink is asked by the caller, not pushed, so it should return quickly.
 */
public interface IOECastStateCallback {

    /**
     * 当前连接设备是否支持 A2DP Sink
     */
    boolean hasA2dpSink();

    /**
     * 创建投屏视频
     * @param device
     * @param castEntity
     */
    void onCastStart(@Nullable OMNIEnjoyDevice device, @Nullable MirrorCastEntity castEntity);

    /**
     * 投屏成功
     * @param device
     */
    void onCastSuccess(@Nullable OMNIEnjoyDevice device);

    /**
     * 打开悬浮窗
     * @param device
     */
    void onOpenDrawOverlays(@Nullable OMNIEnjoyDevice device);

    /**
     * 投屏失败
     * @param device
     * @param failCode      投屏失败的错误代码
     * @param failMsg       投屏失败的错误信息
     */
    void onCastFila(@Nullable OMNIEnjoyDevice device, int failCode, @NotNull String failMsg);

    /**
     * 屏幕亮屏
     */
    void onScreenOn();

    /**
     * 屏幕熄屏
     */
    void onScreenOff();

    /**
     * 屏幕解锁
     */
    void onScreenUnlock();

    /**
     * 屏幕锁屏
     */
    void onScreenLock();


    /**
     * @param type 代表当前有双屏应用，可固定写入为3
     */
    void onScreenVisible(int type);

    /**
     * 设备会员到期事件
     * @param remainDays      0-表示会员已过期、其他值为剩余天数。
     */
    void onVipExpires(int remainDays);

    /**
     * 对端屏幕旋转
     */
    default void onRotationChange(@NotNull MirrorCastStateEntity entity) {
    }
}
