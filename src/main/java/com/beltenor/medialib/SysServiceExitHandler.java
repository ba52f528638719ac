/*
 * Stops ScreenRecordMP4Service_sys when its exit handler delivers a message whose what is 1. Any
 * pending what-0 messages are removed from that handler first, regardless of the incoming message.
 */
package com.beltenor.medialib;

import android.os.Handler;
import android.os.Message;

import com.beltenor.common.Logger2;

//===========================================
// SysServiceExitHandler：ScreenRecordMP4Service_sys 退出 Handler
// 收到 TYPE_EXIT(1) 消息后调用 stopSelf() 停止 Service
//===========================================
public final class SysServiceExitHandler implements Handler.Callback {

    public final ScreenRecordMP4Service_sys service;  // ScreenRecordMP4Service_sys 引用

    public SysServiceExitHandler(ScreenRecordMP4Service_sys service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger2.i("ScreenRecordMP4Service_sys", "exitHandler---->TYPE_EXIT " + this.hashCode());
        service.exitHandler.removeMessages(0);
        if (msg.what == 1) {
            service.stopSelf();
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;

    }
}
