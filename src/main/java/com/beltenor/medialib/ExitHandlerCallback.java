/*
 * Handles messages on the service's exit handler: every message first clears pending what-0
 * messages, and only a what-1 message stops the service.
 */
package com.beltenor.medialib;

import android.os.Handler;
import android.os.Message;

import com.beltenor.common.Logger2;

public final class ExitHandlerCallback implements Handler.Callback {
    public ExitHandlerCallback(ScreenRecordService_sys screenRecordService2) {
        this.service = screenRecordService2;
    }

    public final ScreenRecordService_sys service;

    @Override
    public final boolean handleMessage(Message paramMessage) {
        Logger2.i("ScreenRecordService_sys", "ScreenRecordService exitHandler---->TYPE_EXIT " + ExitHandlerCallback.this.hashCode());
        service.exitHandler.removeMessages(0);
        if (paramMessage.what == 1) {
            service.stopSelf();
        }
        // Returning false lets the Handler also run its own handleMessage for this message.
        return false;
    }
}
