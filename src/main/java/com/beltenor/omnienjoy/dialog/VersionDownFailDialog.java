/*
 * A BaseDialog subclass that shows the dialog_download_fail layout. Its cancel button dismisses
 * the dialog and then runs an optional callback. provideViewId gives the layout, and initView
 * wires the button through dialogView.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.omnienjoy.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class VersionDownFailDialog extends BaseDialog {

    public static final int $stable = 8;
    public interface OnCanCelCallBack {
        void OnClick();
    }

    /**
     * This stays null until setOnCanCelCallBack is called; until then, cancel only dismisses.
     */
    @Nullable
    private OnCanCelCallBack onCanCelCallBack;

    public VersionDownFailDialog(@NotNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // There is no null check, so dialogView must already hold a view with cancelButton when
        // initView runs.
        TextView cancelButton =
                dialogView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(v -> onCancelClick(this, v));
    }

    @Override
    public int provideViewId() {
        return R.layout.dialog_download_fail;
    }

    public final void setOnCanCelCallBack(@NotNull OnCanCelCallBack callBack) {
        this.onCanCelCallBack = callBack;
    }

    private static final void onCancelClick(VersionDownFailDialog dialog, View v) {

        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closing.
        dialog.dismiss();
        OnCanCelCallBack onCanCelCallBack = dialog.onCanCelCallBack;
        if (onCanCelCallBack != null) {
            onCanCelCallBack.OnClick();
        }
    }
}
