/*
 * Reacts to screen-off, screen-on and user-present broadcasts. It tells the service whether the
 * screen is on, and it forwards numeric states to the record callback when one is set. Off sends
 * 3. On sends 4, then 5 if the service reports a keyed, locked screen, or 6 if it reports the
 * screen unlocked. User present sends 6, and other actions are ignored.
 */
package com.beltenor.medialib;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltenor.common.Logger2;

public final class ScreenStateReceiver2 extends BroadcastReceiver {

    public ScreenStateReceiver2(ScreenRecordService_sys service2) {
        super();
        this.service = service2;
    }

    public final ScreenRecordService_sys service;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant is compared first, so a null action matches no branch and nothing happens.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger2.i("ScreenRecordService_sys", "ScreenRecordService->broadcastReceiver->ACTION_SCREEN_OFF");
            service.screen_change(false);
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(3);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // The keyguard queries feed only the log line; the branching below uses the service's
            // own lock checks.
            KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            Logger2.i("ScreenRecordService_sys", "ScreenRecordService->broadcastReceiver->ACTION_SCREEN_ON" + "\n inKeyguardRestrictedInputMode:"
                    + keyguard.inKeyguardRestrictedInputMode()
                    + "\n isKeyguardSecure:" + keyguard.isKeyguardSecure()
                    + "\n isKeyguardSecure:" + keyguard.isDeviceSecure()
                    + "\n isKeyguardLocked:" + keyguard.isKeyguardLocked()
                    + "\n isDeviceLocked:" + keyguard.isDeviceLocked());

            service.screen_change(true);
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(4);
            }
            // A locked screen without a key sends nothing more, and an unlocked screen sends 6
            // whether or not it has a key.
            if (service.isScreenHasKey(context) && service.isScreenLocked(context)) {
                if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                    ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(5);
                }
            } else if (!service.isScreenLocked(context) && ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(6);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Logger2.i("ScreenRecordService_sys", "ScreenRecordService->broadcastReceiver->ACTION_USER_PRESENT");

            // This sends the same code 6 as an unlocked screen-on, so either path delivers it.
            if (ScreenRecordManager.getInstance().getScreenRecordCallback() != null) {
                ScreenRecordManager.getInstance().getScreenRecordCallback().screen_change(6);
            }
        }
    }
}
