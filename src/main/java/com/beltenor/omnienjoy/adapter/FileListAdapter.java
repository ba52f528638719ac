/*
 * Binds FileDataEntity items to rows that show an icon level, the file name, a formatted timestamp
 * and, in edit mode, a check mark. Edit mode lives in isEdit, which setIsEdit or setFileType
 * changes; it is read only while binding, so callers must refresh the list for a change to appear.
 * A tap toggles the item's check flag when the check mark is visible and otherwise reports an
 * open. Taps and long presses go to the OnChickCheck listener together with the adapter position.
 */
package com.beltenor.omnienjoy.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.common.L;
import com.beltenor.engine.entity.FileDataEntity;
import com.beltenor.omnienjoy.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class FileListAdapter extends BaseQuickAdapter<com.beltenor.engine.entity.FileDataEntity, BaseViewHolder> {
   public static final int $stable = 8;
   private boolean isEdit;
   @NotNull
   private String fileType;
   @Nullable
   private FileListAdapter.OnChickCheck onChickCheck;

   public FileListAdapter() {
      super(R.layout.item_file_list);
      this.fileType = "";
   }

   /**
    * The mode comes from the check mark's current visibility, not from isEdit, so it follows the
    * last bind rather than a later setIsEdit call.
    */
   private static final void handleItemClick(BaseViewHolder holder, FileDataEntity item, FileListAdapter adapter, View view) {
      Intrinsics.checkNotNullParameter(holder, "$holder");
      Intrinsics.checkNotNullParameter(item, "$item");
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      // A visible check mark means the list is in edit mode: toggle selection instead of opening
      if (((AppCompatImageView)holder.getView(R.id.ivCheck)).getVisibility() == 0) {
         // The selection is changed on the entity itself and the icon is updated in place, so no
         // rebind is needed for the row to show it.
         item.setCheck(!item.isCheck());
         ((AppCompatImageView)holder.getView(R.id.ivCheck)).setImageResource(item.isCheck() ? R.mipmap.ic_round_checked : R.mipmap.ic_round_default);
         FileListAdapter.OnChickCheck listener = adapter.onChickCheck;
         if (listener != null && listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being removed,
            // so listeners should check for it.
            listener.onCheck(item.isCheck(), holder.getAdapterPosition());
         }
      } else {
         FileListAdapter.OnChickCheck listener = adapter.onChickCheck;
         if (listener != null && listener != null) {
            listener.onClick(item, holder.getAdapterPosition());
         }
      }

   }

   /**
    * Returning true consumes the long press, so a normal click is not also delivered when the
    * finger lifts.
    */
   private static final boolean handleItemLongClick(FileListAdapter adapter, BaseViewHolder holder, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(holder, "$holder");
      FileListAdapter.OnChickCheck listener = adapter.onChickCheck;
      if (listener != null && listener != null) {
         listener.onLongClick(holder.getAdapterPosition());
      }

      return true;
   }

   public final void setIsEdit(boolean isEdit) {
      this.isEdit = isEdit;
   }

   /**
    * Changes both values at once; like setIsEdit, the change shows only on rows bound afterwards.
    */
   public final void setFileType(@NotNull String type, boolean isEdit) {
      Intrinsics.checkNotNullParameter(type, "type");
      this.fileType = type;
      this.isEdit = isEdit;
   }

   public void convert(@NotNull BaseViewHolder holder, @NotNull FileDataEntity item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(item, "item");
      L.e("FileListAdapter----" + item.filePath + "---fileName=" + item.fileName);
      // dataTime is read as epoch milliseconds and formatted as year.month.day hour:minute in the
      // device's default time zone, using a new formatter on each bind.
      String format = (new SimpleDateFormat("yyyy.MM.dd HH:mm")).format(new Date(item.dataTime));
      L.e("FileListAdapter----" + format);
      ((AppCompatImageView)holder.getView(R.id.ivCheck)).setVisibility(this.isEdit ? 0 : 8);
      ((AppCompatImageView)holder.getView(R.id.ivRight)).setVisibility(8);
      ((AppCompatImageView)holder.getView(R.id.ivImg)).setImageLevel(item.fileIcon);
      ((AppCompatTextView)holder.getView(R.id.tvFileName)).setText((CharSequence)String.valueOf(item.fileName));
      ((AppCompatTextView)holder.getView(R.id.tvTime)).setText((CharSequence)String.valueOf(format));
      ((AppCompatImageView)holder.getView(R.id.ivCheck)).setImageResource(item.isCheck() ? R.mipmap.ic_round_checked : R.mipmap.ic_round_default);
      ((RelativeLayout)holder.getView(R.id.itemRoot)).setOnClickListener(view -> handleItemClick(holder, item, this, view));
      ((RelativeLayout)holder.getView(R.id.itemRoot)).setOnLongClickListener(view -> handleItemLongClick(this, holder, view));
   }

   public final void setOnChickCheck(@NotNull FileListAdapter.OnChickCheck onChickCheck) {
      Intrinsics.checkNotNullParameter(onChickCheck, "onChickCheck");
      this.onChickCheck = onChickCheck;
   }

   /**
    * Receives selection changes in edit mode, item opens in normal mode and long presses, each
    * with the row's adapter position.
    */
   public interface OnChickCheck {
      void onCheck(boolean isCheck, int position);

      void onClick(@NotNull FileDataEntity item, int position);

      void onLongClick(int position);
   }
}
