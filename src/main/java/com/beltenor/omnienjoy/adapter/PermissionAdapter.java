/*
 * Binds one row per PermissionEntity into the state layout. perType picks one of three row kinds,
 * each with its own icon and hint; isPer and isOpen then pick the title and which one of three
 * indicators shows: the ivOpen image when open, or otherwise the tvDisableOpen or tvOpen text
 * label. The divider under each row is hidden only on the last row of the data list.
 */
package com.beltenor.omnienjoy.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.common.L;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.entity.PermissionEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class PermissionAdapter extends BaseQuickAdapter {
    public static final int $stable = 0;

    public PermissionAdapter(@NotNull Context context) {
        super(R.layout.layout_state_view);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Casts and delegates to the typed overload; an item that is not a PermissionEntity throws
        // ClassCastException here.
        convert(holder, (PermissionEntity) item);
    }

    public void convert(@NotNull BaseViewHolder holder, @NotNull PermissionEntity item) {
        L.e("PermissionAdapter item=" + item);
        // Comparing with the last index of getData() hides the divider only under the final row;
        // the else branch restores it on a recycled holder that was last in an earlier bind.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.getView(R.id.vLine).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.vLine).setVisibility(View.VISIBLE);
        }
        // A perType other than "1", "2" or "3" matches no case, so the icon, hint, title and
        // indicators keep whatever the layout or the holder's previous bind left.
        switch (item.getPerType()) {
            case "1":
                AppCompatTextView tvStateHint = holder.getView(R.id.tvStateHint);
                tvStateHint.setText(getContext().getString(R.string.txt_use_search_device));
                ((AppCompatImageView)holder.getView(R.id.iv_bt)).setImageResource(R.mipmap.ic_main_bt);
                // For kind "1" with isPer true, the title is one fixed string whatever isOpen is,
                // and a closed state shows tvDisableOpen with txt_to_open.
                if (item.isPer()) {
                    AppCompatTextView tv_title = holder.getView(R.id.tv_title);
                    tv_title.setText(getContext().getString(R.string.txt_bt_permission));
                    // When open, only ivOpen shows. Every branch in this switch sets all three of
                    // tvOpen, tvDisableOpen and ivOpen and leaves exactly one of them visible, so
                    // a recycled holder never shows a stale indicator.
                    if (item.isOpen()) {
                        //已经打开
                        holder.getView(R.id.tvOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvDisableOpen).setVisibility(View.GONE);
                        holder.getView(R.id.ivOpen).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.ivOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvDisableOpen).setVisibility(View.VISIBLE);
                        ((AppCompatTextView)holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_to_open));
                    }
                } else {
                    // With isPer false, the title follows isOpen instead, and a closed state shows
                    // tvOpen with txt_open rather than tvDisableOpen.
                    if (item.isOpen()) {
                        AppCompatTextView tvTitle = holder.getView(R.id.tv_title);
                        tvTitle.setText(getContext().getString(R.string.txt_bt_open));
                        //已经打开
                        holder.getView(R.id.tvOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvDisableOpen).setVisibility(View.GONE);
                        holder.getView(R.id.ivOpen).setVisibility(View.VISIBLE);
                    } else {
                        AppCompatTextView tvTitle = holder.getView(R.id.tv_title);
                        tvTitle.setText(getContext().getString(R.string.txt_disable_bt));
                        holder.getView(R.id.ivOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvDisableOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvOpen).setVisibility(View.VISIBLE);
                        ((AppCompatTextView)holder.getView(R.id.tvOpen)).setText(getContext().getString(R.string.txt_open));
                    }
                }
                break;
            case "2":
                ((AppCompatImageView)holder.getView(R.id.iv_bt)).setImageResource(R.mipmap.ic_main_wifi);
                // tvStateHint was declared in case "1". All cases of a switch share one scope, so
                // later cases assign it instead of declaring it again; this works even though case
                // "1" did not run.
                tvStateHint = holder.getView(R.id.tvStateHint);
                tvStateHint.setText(getContext().getString(R.string.txt_user_trans));
                // Kind "2" ignores isPer: its title and indicator depend on isOpen alone, and
                // tvOpen with txt_open shows when it is closed.
                if (item.isOpen()) {
                    //已经打开
                    AppCompatTextView tvTitle = holder.getView(R.id.tv_title);
                    tvTitle.setText(getContext().getString(R.string.txt_wifi_open));
                    holder.getView(R.id.tvOpen).setVisibility(View.GONE);
                    holder.getView(R.id.tvDisableOpen).setVisibility(View.GONE);
                    holder.getView(R.id.ivOpen).setVisibility(View.VISIBLE);
                } else {
                    AppCompatTextView tvTitle = holder.getView(R.id.tv_title);
                    tvTitle.setText(getContext().getString(R.string.txt_wifi_disable));
                    holder.getView(R.id.ivOpen).setVisibility(View.GONE);
                    holder.getView(R.id.tvDisableOpen).setVisibility(View.GONE);
                    holder.getView(R.id.tvOpen).setVisibility(View.VISIBLE);
                    ((AppCompatTextView)holder.getView(R.id.tvOpen)).setText(getContext().getString(R.string.txt_open));
                }
                break;
            case "3":
                tvStateHint = holder.getView(R.id.tvStateHint);
                tvStateHint.setText(getContext().getString(R.string.txt_use_search_device));
                ((AppCompatImageView)holder.getView(R.id.iv_bt)).setImageResource(R.mipmap.ic_main_location);
                // Kind "3" follows the same isPer and isOpen structure as kind "1", only with its
                // own icon and title strings. As the last case it needs no break.
                if (item.isPer()) {
                    AppCompatTextView tvTitle = holder.getView(R.id.tv_title);
                    tvTitle.setText(getContext().getString(R.string.txt_location_permission_no));
                    if (item.isOpen()) {
                        //已经打开
                        holder.getView(R.id.tvOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvDisableOpen).setVisibility(View.GONE);
                        holder.getView(R.id.ivOpen).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.ivOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvDisableOpen).setVisibility(View.VISIBLE);
                        ((AppCompatTextView)holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_to_open));
                    }
                } else {
                    if (item.isOpen()) {
                        AppCompatTextView tvTitle = holder.getView(R.id.tv_title);
                        tvTitle.setText(getContext().getString(R.string.txt_gps_open));
                        //已经打开
                        holder.getView(R.id.tvOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvDisableOpen).setVisibility(View.GONE);
                        holder.getView(R.id.ivOpen).setVisibility(View.VISIBLE);
                    } else {
                        AppCompatTextView tvTitle = holder.getView(R.id.tv_title);
                        tvTitle.setText(getContext().getString(R.string.txt_gps_disable));
                        holder.getView(R.id.ivOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvDisableOpen).setVisibility(View.GONE);
                        holder.getView(R.id.tvOpen).setVisibility(View.VISIBLE);
                        ((AppCompatTextView)holder.getView(R.id.tvOpen)).setText(getContext().getString(R.string.txt_open));
                    }
                }
        }
    }

}
