/*
 * Renders a list of Device rows, each with an icon, name, status text, loading bar and cancel
 * button chosen from the device's type and state. On every bind the whole list is scanned for a
 * device in state 3 or 5: if one exists, only its row stays fully visible and the others are
 * dimmed, otherwise each row is drawn from its own state. A state-4 row starts a one-second
 * repeating countdown in SearchCountDownRunnable, which finally resets states and sends message 1
 * to handlerView to redraw the list. Binding a state-3 row, or calling closeSearch, stops that
 * countdown.
 */
package com.beltenor.omnienjoy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.common.L;
import com.beltenor.engine.entity.Device;
import com.beltenor.omnienjoy.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class DevicesAdapter extends BaseQuickAdapter<com.beltenor.engine.entity.Device, BaseViewHolder> {
   public static final int $stable = 8;
   /**
    * Overwritten on every convert call, so it holds the cancel button of the most recently bound
    * row, not of any particular device; the show and hide calls and the click listener act on that
    * view.
    */
   private AppCompatTextView btnConnectCancel;
   /**
    * Interval for the first countdown tick and for each repost, which SearchCountDownRunnable
    * reads from here.
    */
   final long delayMs = 1000L;
   /**
    * Together with runnable this is non-null only while a countdown is pending; searchCountDown
    * treats the pair as its "already running" guard and closeSearch clears both.
    */
   private Handler handler;
   @NotNull
   final Handler handlerView;
   /**
    * Stays null until setOnClickCancel is called; cancel clicks made before then are dropped.
    */
   private DevicesAdapter.OnClickCancel onClickCancel;
   private Runnable runnable;

   public DevicesAdapter(@NotNull Context context) {
      super(R.layout.item_device_info);
      Intrinsics.checkNotNullParameter(context, "context");
      // Handler(Callback) attaches to the looper of the thread that builds the adapter, so redraws
      // triggered by the countdown run on that thread.
      this.handlerView = new Handler(message -> handleMessage(this, message));
   }

   /**
    * Linear scan that returns the first device in list order whose state is 3 or 5, or null for an
    * empty list or when none matches. It runs once per bound row, so a full redraw of n rows costs
    * n scans of n items.
    */
   private final Device checkIsConnecting() {
      Iterator iterator = this.getData().iterator();

      Device device;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         device = (Device)iterator.next();
      } while(device.getState() != 3 && device.getState() != 5);

      L.i("DevicesAdapter checkIsConnecting=" + device);
      return device;
   }

   private static final void handleCancelClick(DevicesAdapter adapter, Device item, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(item, "$item");
      DevicesAdapter.OnClickCancel listener = adapter.onClickCancel;
      if (listener != null) {
         listener.onClickCancel(item);
      }

   }

   /**
    * Only message code 1 triggers a redraw; returning false lets Handler still run its own
    * handleMessage, as the Callback contract defines.
    */
   private static final boolean handleMessage(DevicesAdapter adapter, Message message) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(message, "it");
      if (message.what == 1) {
         adapter.notifyDataSetChanged();
      }

      return false;
   }

   /**
    * Allows at most one pending countdown: while one runs, another state-4 bind (including a
    * rebind of the same row) returns early, so the countdown keeps the first item it was given.
    * The no-argument Handler uses the calling thread's looper.
    */
   private final void searchCountDown(Device item) {
      if (this.handler != null && this.runnable != null) {
         return;
      }

      Handler countDownHandler = new Handler();
      Runnable countDown = new SearchCountDownRunnable(item, this, countDownHandler);
      countDownHandler.postDelayed(countDown, this.delayMs);
      this.runnable = countDown;
      this.handler = countDownHandler;
   }

   /**
    * Removes the pending tick and clears both fields, so a later state-4 bind can start a fresh
    * countdown; it does nothing when no countdown is pending.
    */
   public final void closeSearch() {
      if (this.handler != null) {
         Runnable pending = this.runnable;
         if (pending != null && pending != null) {
            Handler currentHandler = this.handler;
            if (currentHandler != null) {
               currentHandler.removeCallbacks(pending);
            }

            this.runnable = null;
            this.handler = null;
         }
      }
   }

   @Nullable
   public final AppCompatTextView getBtnConnectCancel() {
      return this.btnConnectCancel;
   }

   public final void setBtnConnectCancel(@Nullable AppCompatTextView btnConnectCancel) {
      this.btnConnectCancel = btnConnectCancel;
   }

   public void convert(@NotNull BaseViewHolder holder, @NotNull Device item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(item, "item");
      L.i("DevicesAdapter   item=" + item);
      this.btnConnectCancel = (AppCompatTextView)holder.getView(R.id.btnConnectCancel);
      LinearLayout line;
      // The divider is hidden (8 is View.GONE) above the row at layout position 0 and shown (0 is
      // View.VISIBLE) on every other row.
      if (holder.getLayoutPosition() == 0) {
         line = (LinearLayout)holder.getView(R.id.vDeviceLine);
         line.setVisibility(8);
      } else {
         line = (LinearLayout)holder.getView(R.id.vDeviceLine);
         line.setVisibility(0);
      }

      // Device types 1 and 5 get the default icon; any other type gets the projector icon.
      if (item.getDevType() != 1 && item.getDevType() != 5) {
         ((AppCompatImageView)holder.getView(R.id.ivDeviceHeader)).setImageResource(R.mipmap.ic_device_projector);
      } else {
         ((AppCompatImageView)holder.getView(R.id.ivDeviceHeader)).setImageResource(R.mipmap.ic_device_default);
      }

      ((AppCompatTextView)holder.getView(R.id.tvDeviceName)).setText((CharSequence)item.btName);
      // Found afresh for each row, so the highlighting below always reflects the current states in
      // the data list.
      Device connectingDevice = this.checkIsConnecting();
      // A row counts as the connecting one only when the connecting device's btMac is non-empty
      // and equal to the row's, or its devId is non-empty and equal. Example: a connecting device
      // with btMac "" and devId "A" matches a row with devId "A", while a row whose btMac is also
      // "" does not match on MAC.
      if (connectingDevice != null) {
         // While one device is connecting, only that row stays fully visible
         if (!Intrinsics.areEqual(connectingDevice.btMac, "") && Intrinsics.areEqual(connectingDevice.btMac, item.btMac) || !Intrinsics.areEqual(connectingDevice.getDevId(), "") && Intrinsics.areEqual(item.getDevId(), connectingDevice.getDevId())) {
            ((AppCompatImageView)holder.getView(R.id.ivDeviceHeader)).setAlpha(1.0F);
            ((AppCompatTextView)holder.getView(R.id.tvDeviceName)).setTextColor(this.getContext().getColor(R.color.color_262626));
            ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setVisibility(0);
            // Within the highlighted row, state 3 shows the cancel button with grey connecting
            // text, and state 5 shows blue no-pair text; in both cases the loading bar is shown.
            if (item.getState() == 3) {
               AppCompatTextView cancelButton = this.btnConnectCancel;
               if (cancelButton != null) {
                  cancelButton.setVisibility(0);
               }

               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setTextColor(this.getContext().getColor(R.color.color_8C8C8C));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setText((CharSequence)this.getContext().getString(R.string.txt_connecting));
               // A device has moved to state 3, so any pending countdown that was started for a
               // state-4 row is stopped.
               this.closeSearch();
            } else if (item.getState() == 5) {
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setTextColor(this.getContext().getColor(R.color.color_335EFF));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setText((CharSequence)this.getContext().getString(R.string.txt_no_pair));
            }

            ((AppCompatTextView)holder.getView(R.id.tvOlderConnect)).setVisibility(8);
            ((ProgressBar)holder.getView(R.id.pb_loading_bar)).setVisibility(0);
         } else {
            // Every other row is dimmed to half alpha with a faded name colour. Its status text is
            // hidden and the loading bar is set INVISIBLE (4), which keeps its space in the
            // layout, unlike GONE.
            AppCompatTextView cancelButton = this.btnConnectCancel;
            if (cancelButton != null) {
               cancelButton.setVisibility(8);
            }

            ((AppCompatImageView)holder.getView(R.id.ivDeviceHeader)).setAlpha(0.5F);
            ((AppCompatTextView)holder.getView(R.id.tvDeviceName)).setTextColor(this.getContext().getColor(R.color.color_4D262626));
            ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setVisibility(8);
            ((AppCompatTextView)holder.getView(R.id.tvOlderConnect)).setVisibility(8);
            ((ProgressBar)holder.getView(R.id.pb_loading_bar)).setVisibility(4);
         }
      } else {
         // No device is in state 3 or 5, so each row is drawn from its own state at full alpha and
         // with no cancel button.
         AppCompatTextView cancelButton = this.btnConnectCancel;
         if (cancelButton != null) {
            cancelButton.setVisibility(8);
         }

         ((AppCompatImageView)holder.getView(R.id.ivDeviceHeader)).setAlpha(1.0F);
         // States 1 to 5 each set the name colour, status text and loading bar; any other state
         // changes only the cancel button and icon alpha set above.
         switch (item.getState()) {
            case 1:
               ((AppCompatTextView)holder.getView(R.id.tvDeviceName)).setTextColor(this.getContext().getColor(R.color.color_262626));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setVisibility(8);
               ((AppCompatTextView)holder.getView(R.id.tvOlderConnect)).setVisibility(8);
               ((ProgressBar)holder.getView(R.id.pb_loading_bar)).setVisibility(8);
               break;
            // State 2 is the only case that shows tvOlderConnect.
            case 2:
               ((AppCompatTextView)holder.getView(R.id.tvDeviceName)).setTextColor(this.getContext().getColor(R.color.color_262626));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setVisibility(8);
               ((AppCompatTextView)holder.getView(R.id.tvOlderConnect)).setVisibility(0);
               ((ProgressBar)holder.getView(R.id.pb_loading_bar)).setVisibility(4);
               break;
            case 3:
               ((AppCompatTextView)holder.getView(R.id.tvDeviceName)).setTextColor(this.getContext().getColor(R.color.color_262626));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setVisibility(0);
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setTextColor(this.getContext().getColor(R.color.color_8C8C8C));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setText((CharSequence)this.getContext().getString(R.string.txt_connecting));
               ((AppCompatTextView)holder.getView(R.id.tvOlderConnect)).setVisibility(8);
               ((ProgressBar)holder.getView(R.id.pb_loading_bar)).setVisibility(0);
               this.closeSearch();
               break;
            // State 4 shows red retry text and starts the countdown. Ticks fire at 1 s to 5 s, and
            // the run at about 6 s puts this item back into state 1.
            case 4:
               ((AppCompatTextView)holder.getView(R.id.tvDeviceName)).setTextColor(this.getContext().getColor(R.color.color_262626));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setVisibility(0);
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setTextColor(this.getContext().getColor(R.color.color_F13737));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setText((CharSequence)this.getContext().getString(R.string.txt_connect_false_retry));
               ((AppCompatTextView)holder.getView(R.id.tvOlderConnect)).setVisibility(8);
               ((ProgressBar)holder.getView(R.id.pb_loading_bar)).setVisibility(4);
               this.searchCountDown(item);
               break;
            case 5:
               ((AppCompatTextView)holder.getView(R.id.tvDeviceName)).setTextColor(this.getContext().getColor(R.color.color_262626));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setVisibility(0);
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setTextColor(this.getContext().getColor(R.color.color_335EFF));
               ((AppCompatTextView)holder.getView(R.id.tvConnecting)).setText((CharSequence)this.getContext().getString(R.string.txt_no_pair));
               ((AppCompatTextView)holder.getView(R.id.tvOlderConnect)).setVisibility(8);
               ((ProgressBar)holder.getView(R.id.pb_loading_bar)).setVisibility(4);
               break;
            default:
               break;
         }
      }

      // The listener captures this row's item, so a press passes that Device to onClickCancel even
      // though the field may later point at another row's button.
      View cancelButtonView = this.btnConnectCancel;
      if (cancelButtonView != null) {
         cancelButtonView.setOnClickListener(view -> handleCancelClick(this, item, view));
      }

   }

   /**
    * Replaces any earlier listener; only one can be registered.
    */
   public final void setOnClickCancel(@NotNull DevicesAdapter.OnClickCancel onClickCancel) {
      Intrinsics.checkNotNullParameter(onClickCancel, "onClickCancel");
      this.onClickCancel = onClickCancel;
   }

   /**
    * Implemented by the owner of the list to react to the cancel button; it receives the Device
    * that was captured when the button's row was bound.
    */
   public interface OnClickCancel {
      void onClickCancel(@NotNull Device device);
   }
}
