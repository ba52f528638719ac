/*
 * Binds membership plan rows: each row shows a plan's name, its discounted and original prices and
 * a per-day price, with a highlighted background on the row whose adapter position equals the
 * stored position. Callers move the highlight through setPosition, which rebinds every row, and
 * the typed convert overload does all the binding.
 */
package com.beltenor.omnienjoy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.common.AndroidUtil;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.entity.MemberTypeEntity;
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView;
import com.beltenor.omnienjoy.viewModel.view.TextViewLine;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class MemberPayAdapter extends BaseQuickAdapter {
    public static final int $stable = 8;
    // 选中项位置
    private int position;
    /**
     * Every row is rebound so that both the old and the new highlighted rows are redrawn; without
     * it the old row would keep its highlight background.
     */
    public final void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
 
    public MemberPayAdapter(@NotNull Context context) {
        super(R.layout.item_member_pay);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // The raw overload only casts and delegates, so an item of any other type fails here with
        // ClassCastException.
        convert(holder, (MemberTypeEntity) item);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void convert(@NotNull BaseViewHolder holder, @NotNull MemberTypeEntity item) {
        // Both branches set a background because recycled holders keep the drawable from their
        // last bind. position starts at 0, so the first row is highlighted until setPosition is
        // called.
        if (holder.getAdapterPosition() == position) {
            LinearLayoutCompat llPayBg = holder.getView(R.id.llPayBg);
            llPayBg.setBackground(getContext().getDrawable(R.mipmap.ic_pay_select));
        } else {
            LinearLayoutCompat llPayBg = holder.getView(R.id.llPayBg);
            llPayBg.setBackground(getContext().getDrawable(R.mipmap.ic_pay_default));
        }
        if (item.getIsRecommend() == 1) {
            holder.getView(R.id.llFlame).setVisibility(View.VISIBLE);
            AppCompatTextView tvRecommendLabel = holder.getView(R.id.tvRecommendLabel);
            tvRecommendLabel.setText(item.getRecommendLabel());
        } else {
            holder.getView(R.id.llFlame).setVisibility(View.GONE);
        }
        CustomMediumTextView tvMemberTypeName = holder.getView(R.id.tvMemberTypeName);
        tvMemberTypeName.setText(item.getMemberTypeName());
        CustomMediumTextView tvFavorablePrice = holder.getView(R.id.tvFavorablePrice);
        // Prices are held in hundredths, so a favorablePrice of 1990 becomes 19.9 before
        // double2String formats it.
        tvFavorablePrice.setText(AndroidUtil.INSTANCE.double2String(item.getFavorablePrice() / 100.0));


        String string = getContext().getString(R.string.txt_pay);
        String format = String.format(string, Arrays.copyOf(new Object[]{AndroidUtil.INSTANCE.double2String(item.getPrice() / 100.0)}, 1));
        TextViewLine view1 = holder.getView(R.id.tvPrice);
        view1.setText(format);

        CustomMediumTextView tvValidity = holder.getView(R.id.tvValidity);

        String string1 = getContext().getString(R.string.txt_day_pay);
        // The per-day figure spreads the discounted price over the validity count, e.g. 3000 /
        // 100.0 / 30 = 1.0 is placed into the day-price format.
        String format1 = String.format(string1, Arrays.copyOf(new Object[]{AndroidUtil.INSTANCE.double2String(item.getFavorablePrice() / 100.0 / item.getValidity())}, 1));
        tvValidity.setText(format1);
    }
}
