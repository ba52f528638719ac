/*
 * Countdown tick for DevicesAdapter, run on the handler it was given every delayMs. Each of the
 * first five runs only increments count and reposts, and the sixth finishes the countdown. On
 * finishing it puts the item back into state 1, sets state 2 on every listed device that matches
 * the JSON stored under "device_connected", sends message 1 for a redraw and calls closeSearch.
 */
package com.beltenor.omnienjoy.adapter;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.engine.entity.Device;
import com.beltenor.engine.entity.DeviceType;

import java.util.Iterator;

import app.util.ListUtils;

public final class SearchCountDownRunnable implements Runnable {
   private int count;
   final Handler handler;
   final Device item;
   final DevicesAdapter adapter;

   public SearchCountDownRunnable(Device item, DevicesAdapter adapter, Handler handler) {
      this.item = item;
      this.adapter = adapter;
      this.handler = handler;
   }

   @Override
   public void run() {
      int current = this.count;
      if (current >= 5) {
         // Countdown finished: reset the failed device and mark the stored connected device again
         this.count = 0;
         this.item.setState(1);
         boolean hasConnected = false;
         // The empty default means that with no stored device the matching step is skipped and
         // only the item's reset applies.
         String connectedJson = PreferenceUtils.INSTANCE.getString("device_connected", "");
         if (connectedJson.length() > 0) {
            hasConnected = true;
         }

         if (hasConnected) {
            Device connected = (new Gson()).fromJson(connectedJson, Device.class);
            Iterator iterator = this.adapter.getData().iterator();

            while(iterator.hasNext()) {
               Device device = (Device)iterator.next();
               // PC and Mac devices are matched by btMac; all other types are matched by devId.
               if (device.getDevType() == DeviceType.DEV_PC.getType() || device.getDevType() == DeviceType.DEV_MAC.getType()) {
                  if (Intrinsics.areEqual(connected.btMac, device.btMac)) {
                     device.setState(2);
                     continue;
                  }
               } else if (Intrinsics.areEqual(connected.getDevId(), device.getDevId())) {
                  device.setState(2);
               }
            }
         }

         ListUtils.toNewList(this.adapter.getData());
         this.adapter.handlerView.sendEmptyMessage(1);
         // Clears the adapter's handler and runnable so a later state-4 row can start a new
         // countdown; nothing is pending to remove because this tick did not repost.
         this.adapter.closeSearch();
      } else {
         this.count = current + 1;
         this.handler.postDelayed((Runnable)this, this.adapter.delayMs);
      }

   }
}
