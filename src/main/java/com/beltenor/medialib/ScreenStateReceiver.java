/*
 * Turns system screen broadcasts into calls on ScreenRecordService and the manager's screen-record
 * callback. Screen off marks the service, screen on checks the lock state, and user present is
 * forwarded as well. Each event reaches the callback as a numeric screen_change code: 3 for off, 4
 * for on, 5 or 6 after the lock check, and 6 for user present.
 */
package com.beltenor.medialib;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.beltenor.common.Logger2;

//===========================================
// ScreenStateReceiver：屏幕状态广播接收器
// 监听锁屏/亮屏/用户解锁，通知录屏回调屏幕状态变化
//===========================================
public final class ScreenStateReceiver extends BroadcastReceiver {

    public final ScreenRecordService service;  // ScreenRecordService 引用

    public ScreenStateReceiver(ScreenRecordService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 屏幕熄灭
            Logger2.i("ScreenRecordService", "ScreenRecordService->broadcastReceiver->ACTION_SCREEN_OFF");
            // Only the screen-off branch writes isScreenOff; the screen-on branch does not reset
            // it.
            service.isScreenOff = true;
            service.screen_change(false);
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(3);
            }
            // On API levels above 34, a screen-off while the manager has not exited is also
            // reported as STATE_STOP; the return only ends the branch early.
            if (Build.VERSION.SDK_INT > 34) {
                Logger2.i("ScreenRecordService", "ScreenRecordService->ACTION_SCREEN_OFF  --34");
                if (!ScreenRecordManager.getInstance().isExit()) {
                    if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                        ScreenRecordManager.getInstance().getScreenRecordCallback().screen_state_change(ScreenRecordManager.ScreenRecordCallback.StateEnum.STATE_STOP);
                        return;
                    }
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) { // 屏幕点亮
            // The keyguard values are only logged; the lock decision below comes from the
            // service's isScreenHasKey and isScreenLocked.
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            Logger2.i("ScreenRecordService", "ScreenRecordService->broadcastReceiver->ACTION_SCREEN_ON"
                    + "\n inKeyguardRestrictedInputMode:" + keyguardManager.inKeyguardRestrictedInputMode()
                    + "\n isKeyguardSecure:" + keyguardManager.isKeyguardSecure()
                    + "\n isKeyguardSecure:" + keyguardManager.isDeviceSecure()
                    + "\n isKeyguardLocked:" + keyguardManager.isKeyguardLocked()
                    + "\n isDeviceLocked:" + keyguardManager.isDeviceLocked()

            );
            service.screen_change(true);
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(4);
            }
            // A screen with a key that is also locked sends code 5. The else-if tests the negation
            // of this condition, calling both checks again, and sends code 6.
            if (service.isScreenHasKey(context) && service.isScreenLocked(context)) {
                if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(5);
                }
            } else if (!service.isScreenLocked(context) || !service.isScreenHasKey(context)) {
                if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(6);
                }
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // Sends the same code 6 as an unlocked screen-on.
            Logger2.i("ScreenRecordService", "ScreenRecordService->broadcastReceiver->ACTION_USER_PRESENT");
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(6);
            }
        }
    }
}
