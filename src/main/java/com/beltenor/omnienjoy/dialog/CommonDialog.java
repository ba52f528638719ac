/*
 * Configures a shared message dialog with two button modes: a cancel/confirm pair inside
 * llCancelAndConfirming, or a single tvSure button. initView caches the views from dialogView and
 * gives the close icon and each button a click handler that only dismisses. The setters then fill
 * in text, icon and visibility, and the listener setters replace those default handlers. Every
 * setter null-checks its view, so calls made before initView has run change nothing. The setTitle
 * overloads choose which button mode is visible, and because the dialog is not cancelable, the
 * button handlers are its only ways to close.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.omnienjoy.R;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CommonDialog extends BaseDialog {
    private AppCompatTextView title;
    private AppCompatTextView msg;
    private AppCompatTextView cancel;
    private AppCompatTextView confirming;
    /**
     * Holds cancel and confirming; visible in pair mode and hidden in single-button mode.
     */
    private LinearLayoutCompat llCancelAndConfirming;
    /**
     * Single-button mode's button; after any setTitle call its visibility is the opposite of
     * llCancelAndConfirming.
     */
    private AppCompatTextView tvSure;
    /**
     * Close icon; setIsShowBtnClose can show it, but nothing here hides it.
     */
    private AppCompatImageView btnClose;
    private AppCompatImageView ivType;

    /**
     * Always selects pair mode, the same as setTitle(title, false).
     */
    public final void setTitle(@NotNull String title) {
        TextView txt_title = this.title;
        if (txt_title != null) {
            txt_title.setText(title);
        }
        View llCancelAndConfirming = this.llCancelAndConfirming;
        if (llCancelAndConfirming != null) {
            llCancelAndConfirming.setVisibility(View.VISIBLE);
        }
        View tvSure = this.tvSure;
        if (tvSure != null) {
            tvSure.setVisibility(View.GONE);
        }
    }

    /**
     * isSure = true picks single-button mode labelled with R.string.txt_sure; false behaves like
     * setTitle(title).
     */
    public final void setTitle(@NotNull String title, boolean isSure) {
        TextView txt_title = this.title;
        if (txt_title != null) {
            txt_title.setText(title);
        }
        if (isSure) {
            View llCancelAndConfirming = this.llCancelAndConfirming;
            if (llCancelAndConfirming != null) {
                llCancelAndConfirming.setVisibility(View.GONE);
            }
            View tvSure = this.tvSure;
            if (tvSure != null) {
                tvSure.setVisibility(View.VISIBLE);
            }
            TextView tvSureTwo = this.tvSure;
            if (tvSureTwo != null) {
                tvSureTwo.setText(this.getContext().getString(R.string.txt_sure));
            }
        } else {
            View llCancelAndConfirming = this.llCancelAndConfirming;
            if (llCancelAndConfirming != null) {
                llCancelAndConfirming.setVisibility(View.VISIBLE);
            }
            View tvSureTwo = this.tvSure;
            if (tvSureTwo != null) {
                tvSureTwo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Like the two-argument form, except btnStr labels tvSure; btnStr is ignored when isSure is
     * false.
     */
    public final void setTitle(@NotNull String title, @NotNull String btnStr, boolean isSure) {
        TextView txt_title = this.title;
        if (txt_title != null) {
            txt_title.setText(title);
        }
        if (isSure) {
            View llCancelAndConfirming = this.llCancelAndConfirming;
            if (llCancelAndConfirming != null) {
                llCancelAndConfirming.setVisibility(View.GONE);
            }
            View tvSure = this.tvSure;
            if (tvSure != null) {
                tvSure.setVisibility(View.VISIBLE);
            }
            TextView tvSureTwo = this.tvSure;
            if (tvSureTwo != null) {
                tvSureTwo.setText(btnStr);
            }
        } else {
            View llCancelAndConfirming = this.llCancelAndConfirming;
            if (llCancelAndConfirming != null) {
                llCancelAndConfirming.setVisibility(View.VISIBLE);
            }
            View tvSureTwo = this.tvSure;
            if (tvSureTwo != null) {
                tvSureTwo.setVisibility(View.GONE);
            }
        }
    }

    public final void setTitleVisible(boolean isShow) {
        View txt_title = this.title;
        if (txt_title != null) {
            // GONE rather than INVISIBLE, so a hidden title takes no layout space.
            txt_title.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only ever shows the icon; passing false leaves its current visibility unchanged.
     */
    public final void setIsShowBtnClose(boolean isShow) {
        if (isShow) {
            View btnClose = this.btnClose;
            if (btnClose != null) {
                btnClose.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets cancel's label and replaces its default dismiss handler, so listener must call dismiss
     * itself if the dialog should close.
     */
    public final void setCancelClickListener(@NotNull String string, @NotNull View.OnClickListener listener) {
        TextView btnCancel = this.cancel;
        if (btnCancel != null) {
            btnCancel.setText(string);
        }
        View btnCancel2 = this.cancel;
        if (btnCancel2 != null) {
            btnCancel2.setOnClickListener(listener);
        }
    }

    /**
     * Targets btnClose, not cancel, and replaces the close icon's default dismiss handler.
     */
    public final void setCancelClickListener(@NotNull View.OnClickListener listener) {
        View btnClose = this.btnClose;
        if (btnClose != null) {
            btnClose.setOnClickListener(listener);
        }
    }

    /**
     * Sets confirming's label and replaces its default dismiss handler; listener must dismiss the
     * dialog itself if it should close.
     */
    public final void setConfirmingClickListener(@NotNull String string, @NotNull View.OnClickListener listener) {
        TextView btnConfirming = this.confirming;
        if (btnConfirming != null) {
            btnConfirming.setText(string);
        }
        View btnConfirming2 = this.confirming;
        if (btnConfirming2 != null) {
            btnConfirming2.setOnClickListener(listener);
        }
    }

    /**
     * Targets tvSure, the single-button mode's button, replacing its default dismiss handler.
     */
    public final void setConfirmingClickListener(@NotNull View.OnClickListener listener) {
        View tvSureTwo = this.tvSure;
        if (tvSureTwo != null) {
            tvSureTwo.setOnClickListener(listener);
        }
    }

    /**
     * i goes to setTextColor as a color value, not a resource id, so a R.color id must be resolved
     * with getColor first.
     */
    public final void setConfirmingClickListener(@NotNull String string, int i, @NotNull View.OnClickListener listener) {
        TextView btnConfirming = this.confirming;
        if (btnConfirming != null) {
            btnConfirming.setText(string);
        }
        TextView btnConfirming2 = this.confirming;
        if (btnConfirming2 != null) {
            btnConfirming2.setTextColor(i);
        }
        View btnConfirming3 = this.confirming;
        if (btnConfirming3 != null) {
            btnConfirming3.setOnClickListener(listener);
        }
    }

    /**
     * Only hands context to BaseDialog; the views are bound later in initView.
     */
    public CommonDialog(@NotNull Context context) {
        super(context);
    }

    /**
     * Reads dialogView, so it must already be set when this runs; until then every field stays
     * null and the setters do nothing.
     */
    @Override
    public void initView() {
        // Back key and outside taps no longer dismiss, leaving the handlers below, or replacement
        // listeners that call dismiss, as the ways to close.
        setCancelable(false);
        this.title = dialogView.findViewById(R.id.title);
        this.msg = dialogView.findViewById(R.id.tvMsg);
        this.cancel = dialogView.findViewById(R.id.btnCancel);
        this.confirming = dialogView.findViewById(R.id.btnConfirming);
        this.llCancelAndConfirming = dialogView.findViewById(R.id.ll_cancel_and_confirming);
        this.tvSure = dialogView.findViewById(R.id.tvSure);
        this.btnClose = dialogView.findViewById(R.id.btnClose);
        this.ivType = dialogView.findViewById(R.id.ivType);

        View btnClose = this.btnClose;
        if (btnClose != null) {
            // Default handlers only dismiss; each one is discarded once the matching listener
            // setter is called.
            btnClose.setOnClickListener(view -> {
                dismiss();
            });

        }
        View btnCancel = this.cancel;
        if (btnCancel != null) {
            btnCancel.setOnClickListener(view -> {
                dismiss();
            });

        }
        View btnConfirming = this.confirming;
        if (btnConfirming != null) {
            btnConfirming.setOnClickListener(view -> {
                dismiss();
            });

        }
        View tvSureTwo = this.tvSure;
        if (tvSureTwo != null) {
            tvSureTwo.setOnClickListener(view -> {
                dismiss();
            });

        }
    }

    @Override
    public int provideViewId() {
        // initView looks up all of its ids in this layout; an id the layout lacks leaves that
        // field null and its setters skip it.
        return R.layout.dialog_common;
    }

    /**
     * iconRes is a drawable resource id; the icon is made visible on each call and nothing here
     * hides it again.
     */
    public final void setIvType(int iconRes) {
        View ivType = this.ivType;
        if (ivType != null) {
            ivType.setVisibility(View.VISIBLE);
        }
        AppCompatImageView ivTypeTwo = this.ivType;
        if (ivTypeTwo != null) {
            ivTypeTwo.setImageResource(iconRes);
        }
    }

    /**
     * The message view is shown on each call, even when msg is empty.
     */
    public final void setMsg(@NotNull String msg) {
        View msgView = this.msg;
        if (msgView != null) {
            msgView.setVisibility(View.VISIBLE);
        }
        TextView msgTwo = this.msg;
        if (msgTwo != null) {
            msgTwo.setText(msg);
        }

    }
}
