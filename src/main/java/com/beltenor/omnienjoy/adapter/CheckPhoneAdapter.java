/*
 * Binds each paired-phone entry to one row of the item_phone_device_info layout, filling only the
 * tvPhoneName text with the entry's device name.
 */
package com.beltenor.omnienjoy.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.common.L;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.entity.BtPairEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CheckPhoneAdapter extends BaseQuickAdapter<BtPairEntity, BaseViewHolder> {
   public static final int $stable = 0;

   /**
    * The context argument is only null-checked and then not kept; the row layout comes from the
    * fixed resource passed to the superclass.
    */
   public CheckPhoneAdapter(@NotNull Context context) {
      super(R.layout.item_phone_device_info);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public void convert(@NotNull BaseViewHolder holder, @NotNull BtPairEntity item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(item, "item");
      // Logs the whole item at error level on every bind, including rebinds while scrolling.
      L.e("DevicesAdapter   item=" + item);
      ((AppCompatTextView)holder.getView(R.id.tvPhoneName)).setText((CharSequence)item.getDeviceName());
   }
}
