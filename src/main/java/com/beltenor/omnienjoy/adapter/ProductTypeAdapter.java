/*
 * Binds product category rows. Each row shows an icon and a name for category "product_pc" or
 * "product_tv", and the row at the stored position gets a category-specific background while every
 * other row gets none. setPosition moves that highlight by rebinding all rows.
 */
package com.beltenor.omnienjoy.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.entity.ProductTypeEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ProductTypeAdapter extends BaseQuickAdapter {
    public static final int $stable = 8;
    // 选中项位置
    private int position;

    /**
     * position defaults to 0, so the first row is highlighted until this is called.
     * notifyDataSetChanged also redraws the previously highlighted row, which clears its
     * background.
     */
    public final void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public ProductTypeAdapter(@NotNull Context context) {
        super(R.layout.item_product_type);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        convert(holder, (ProductTypeEntity) item);
    }

    public void convert(@NotNull BaseViewHolder holder, @NotNull ProductTypeEntity item) {
        AppCompatImageView ivProductTypeIcon = holder.getView(R.id.ivProductTypeIcon);
        // Intrinsics.areEqual is a null-safe equals, so a null category matches neither branch. A
        // highlighted row of any other category keeps whatever background it already had.
        if (holder.getAdapterPosition() == position) {
            if (Intrinsics.areEqual(item.getProductCategory(), "product_pc")) {
                LinearLayoutCompat llType = holder.getView(R.id.llType);
                llType.setBackground(getContext().getDrawable(R.mipmap.ic_pc_btn));
            }
            else if (Intrinsics.areEqual(item.getProductCategory(), "product_tv")) {
                LinearLayoutCompat llType = holder.getView(R.id.llType);
                llType.setBackground(getContext().getDrawable(R.mipmap.ic_tv_btn));
            }
        } else {
            LinearLayoutCompat llType = holder.getView(R.id.llType);
            // Clearing to null matters because holders are recycled and may still carry a
            // highlight drawable from an earlier bind.
            llType.setBackground(null);
        }
        // The icon and name are set only for the two known categories; any other value leaves them
        // as the layout or a previous bind left them.
        if (Intrinsics.areEqual(item.getProductCategory(), "product_pc")) {
            //PC版本
            ivProductTypeIcon.setImageResource(R.mipmap.ic_pc_vip);

            holder.setText(R.id.tvProductTypeName, getContext().getString(R.string.txt_pc_product));
        } else if (Intrinsics.areEqual(item.getProductCategory(), "product_tv")) {
            //TV版本

            ivProductTypeIcon.setImageResource(R.mipmap.ic_tv_vip);

            holder.setText(R.id.tvProductTypeName, getContext().getString(R.string.txt_tv_product));
        }
    }
}
