/*
 * A dialog with two actions: closing it, and copying the txt_link string resource to the clipboard
 * through ClipboardManagerUtil. provideViewId names the layout, and initView attaches both click
 * handlers to views found in dialogView, which must already hold that layout.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.common.ClipboardManagerUtil;
import com.beltenor.omnienjoy.R;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ExplainDialog extends BaseDialog {
    public static final int $stable = 0;

    public ExplainDialog(@NotNull Context context) {
        super(context);
    }

    /**
     * Reads the string from the dialog's context on each tap and hands it to the clipboard helper.
     * The dialog stays open after copying.
     */
    private final void setClipboard() {
        ClipboardManagerUtil clipboardManagerUtil = ClipboardManagerUtil.INSTANCE;
        Context context = getContext();
        String string = getContext().getString(R.string.txt_link);
        clipboardManagerUtil.setClipboard(context, string);
    }

    @Override
    public void initView() {
        int 点击 = R.id.tvClose;
        dialogView.findViewById(点击).setOnClickListener(view -> onCloseClicked(this, view));
        int 复制 = R.id.llCopy;
        dialogView.findViewById(复制).setOnClickListener(view -> onCopyClicked(this, view));
    }

    private static final void onCloseClicked(ExplainDialog explainDialog, View view) {
        explainDialog.dismiss();
    }

    private static final void onCopyClicked(ExplainDialog explainDialog, View view) {
        explainDialog.setClipboard();
    }

    @Override
    public int provideViewId() {
        return R.layout.dialog_connect_explain;
    }
}
