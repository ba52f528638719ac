/*
 * Binds membership entries to rows showing a VIP icon for the product category, the category name,
 * an expiration line and an "open now" button. Each bind looks up the four views, fills them from
 * the entry and attaches a click listener that forwards the button view to OnClickCallback, if one
 * is set.
 */
package com.beltenor.omnienjoy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.entity.MemberEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class MemberListAdapter extends BaseQuickAdapter<MemberEntity.MembersDTO, BaseViewHolder> {
   public static final int $stable = 8;
   @Nullable
   private MemberListAdapter.OnClickCallback onClickCallback;

   public MemberListAdapter(@NotNull Context context) {
      super(R.layout.item_member_list_info);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   /**
    * It passes the tvOpenNow view rather than the membership entry, so the callback cannot tell
    * which entry was tapped from its argument alone.
    */
   private static final void handleOpenNow(MemberListAdapter adapter, AppCompatTextView tvOpenNow, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(tvOpenNow, "$tvOpenNow");
      MemberListAdapter.OnClickCallback callback = adapter.onClickCallback;
      if (callback != null) {
         callback.onOpenNow(tvOpenNow);
      }

   }

   /**
    * Replaces any earlier callback; taps made before a callback is set are ignored.
    */
   public final void setOnClickCallback(@NotNull MemberListAdapter.OnClickCallback onClickCallback) {
      Intrinsics.checkNotNullParameter(onClickCallback, "onClickCallback");
      this.onClickCallback = onClickCallback;
   }

   public void convert(@NotNull BaseViewHolder holder, @NotNull MemberEntity.MembersDTO item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(item, "item");
      AppCompatImageView ivHeaderVip = (AppCompatImageView)holder.getView(R.id.ivHeaderVip);
      TextView tvMemberType = (AppCompatTextView)holder.getView(R.id.tvMemberType);
      TextView tvMemberDesc = (AppCompatTextView)holder.getView(R.id.tvMemberDesc);
      AppCompatTextView tvOpenNow = (AppCompatTextView)holder.getView(R.id.tvOpenNow);
      // Only the "product_pc" and "product_tv" categories set an icon; any other category keeps
      // whatever image the view already had.
      if (Intrinsics.areEqual(item.getProductCategory(), "product_pc")) {
         ivHeaderVip.setImageResource(R.mipmap.ic_setting_pc_vip);
      } else if (Intrinsics.areEqual(item.getProductCategory(), "product_tv")) {
         ivHeaderVip.setImageResource(R.mipmap.ic_setting_tv_vip);
      }

      tvMemberType.setText((CharSequence)item.getProductCategoryName());
      // The template is formatted with two arguments: an empty string first and the expiration
      // date second. Which of them appears, and where, depends on the placeholders in the string
      // resource.
      String template = this.getContext().getString(R.string.txt_member_valid_date);
      Intrinsics.checkNotNullExpressionValue(template, "context.getString(R.string.txt_member_valid_date)");
      Object[] args = new Object[]{"", item.getMemberExpirationDate()};
      // Arrays.copyOf only copies the argument array for the varargs call and does not change the
      // values.
      String description = String.format(template, Arrays.copyOf(args, args.length));
      Intrinsics.checkNotNullExpressionValue(description, "format(format, *args)");
      tvMemberDesc.setText((CharSequence)description);
      // The listener is attached again on each bind and captures this row's tvOpenNow view.
      tvOpenNow.setOnClickListener(view -> handleOpenNow(this, tvOpenNow, view));
   }

   public interface OnClickCallback {
      void onOpenNow(@NotNull View view);
   }
}
