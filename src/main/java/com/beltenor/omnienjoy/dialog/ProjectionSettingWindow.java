/*
 * A full-screen popup that offers three rows and reports which one the user taps as code 1, 2 or
 * 3. The constructor inflates the layout, caches the row, label, description and check views, and
 * wires their taps. setTitle relabels the rows and shows or hides them for one of three settings,
 * chosen by matching the title against string resources. setCurrentTuning marks the active code
 * with a highlight and a check icon, and show places the window. A tap dismisses the window,
 * highlights the chosen label and calls the registered OnItemListener.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.common.AndroidUtil;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class ProjectionSettingWindow extends PopupWindow {
    public static final int $stable = 8;
    /**
     * Used for every string and drawable lookup. Each use checks it for null except the
     * refresh-rate query in setTitle.
     */
    private Context context;
    /**
     * Root of the whole inflated layout, while the popup content is only the popRootView found
     * inside it. All view lookups search from this root and are skipped when it is null.
     */
    private View binding;
    /**
     * The single receiver of row selections. While it is null, taps still dismiss the popup and
     * move the highlight but notify nobody.
     */
    private OnItemListener onOkListener;
    /**
     * Check icons beside each row. Only setCurrentTuning changes their visibility; row taps leave
     * them as they are.
     */
    private AppCompatImageView tvHDTuningCheck;
    private AppCompatImageView tvMediumTuningCheck;
    private AppCompatImageView tvLowTuningCheck;
    private CustomMediumTextView tvHDTuningDesc;
    private CustomMediumTextView tvMediumTuningDesc;
    private CustomMediumTextView tvLowTuningDesc;
    /**
     * Extra caption under the medium label, made visible only by the projection-code mode of
     * setTitle.
     */
    private CustomMediumTextView tvMediumTuningSmall;
    private CustomMediumTextView tvHDTuning;
    private CustomMediumTextView tvMediumTuning;
    private CustomMediumTextView tvLowTuning;
    private RelativeLayout rlHd;
    private RelativeLayout rlMedium;
    private RelativeLayout rlLow;

    public ProjectionSettingWindow(@NotNull Context context) {
        this(context, null);
    }

    public ProjectionSettingWindow(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.popupwindow_projection_setting, null);
        this.binding = inflate;
        // Only the popRootView descendant becomes the content view, while binding keeps the full
        // tree for later lookups.
        setContentView(inflate == null ? null : inflate.findViewById(R.id.popRootView));
        // Must run after binding is assigned, because every lookup in initView goes through
        // binding. Before this call every cached view field is null.
        initView();
        // The popup covers the screen, so the translucent background dims everything behind it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Focusable lets the popup take key input, so the back key can dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x4D000000));
        // With clipping off the window may extend past the screen bounds, so the full-screen size
        // is not trimmed.
        setClippingEnabled(false);
    }

    private final void initView() {
        // Each lookup yields null when binding is null or the id is absent. Every later use of
        // these fields checks for null first.
        this.rlLow = this.binding == null ? null : (RelativeLayout) this.binding.findViewById(R.id.rlLow);
        this.rlMedium = this.binding == null ? null : (RelativeLayout) this.binding.findViewById(R.id.rlMedium);
        this.rlHd = this.binding == null ? null : (RelativeLayout) this.binding.findViewById(R.id.rlHd);
        this.tvHDTuning = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvHDTuning);
        this.tvHDTuningDesc = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvHDTuningDesc);
        this.tvHDTuningCheck = this.binding == null ? null : (AppCompatImageView) this.binding.findViewById(R.id.tvHDTuningCheck);
        this.tvMediumTuning = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvMediumTuning);
        this.tvMediumTuningSmall = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvMediumTuningSmall);
        this.tvMediumTuningDesc = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvMediumTuningDesc);
        this.tvMediumTuningCheck = this.binding == null ? null : (AppCompatImageView) this.binding.findViewById(R.id.tvMediumTuningCheck);
        this.tvLowTuning = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvLowTuning);
        this.tvLowTuningDesc = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvLowTuningDesc);
        this.tvLowTuningCheck = this.binding == null ? null : (AppCompatImageView) this.binding.findViewById(R.id.tvLowTuningCheck);
        if (this.binding != null) {
            // The close icon is not cached; it is looked up only to attach its listener.
            AppCompatImageView appCompatImageView = (AppCompatImageView) this.binding.findViewById(R.id.ivClose);
            if (appCompatImageView != null) {
                appCompatImageView.setOnClickListener(view -> onCloseClicked(this, view));
            }
        }
        RelativeLayout relativeLayout = this.rlHd;
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(view -> onHdClicked(this, view));
        }
        RelativeLayout relativeLayout2 = this.rlMedium;
        if (relativeLayout2 != null) {
            relativeLayout2.setOnClickListener(view -> onMediumClicked(this, view));
        }
        RelativeLayout relativeLayout3 = this.rlLow;
        // Returning here skips only the low row's listener, because that is the final step.
        if (relativeLayout3 == null) {
            return;
        }
        relativeLayout3.setOnClickListener(view -> onLowClicked(this, view));
    }

    private static final void onCloseClicked(ProjectionSettingWindow projectionSettingWindow, View view) {
        projectionSettingWindow.dismiss();
    }

    /**
     * Dismisses first, then gives the HD label the bg_f2f5ff highlight, clears the other two
     * labels and reports code 1. The labels end in the same state that setCurrentTuning(1) gives
     * them, but the check icons are not changed.
     */
    private static final void onHdClicked(ProjectionSettingWindow projectionSettingWindow, View view) {
        projectionSettingWindow.dismiss();
        CustomMediumTextView customMediumTextView = projectionSettingWindow.tvHDTuning;
        if (customMediumTextView != null) {
            Context context = projectionSettingWindow.context;
            // If context is null the label gets a null background, so no row shows a highlight.
            customMediumTextView.setBackground(context == null ? null : context.getDrawable(R.drawable.bg_f2f5ff));
        }
        CustomMediumTextView customMediumTextView2 = projectionSettingWindow.tvMediumTuning;
        if (customMediumTextView2 != null) {
            customMediumTextView2.setBackground(null);
        }
        CustomMediumTextView customMediumTextView3 = projectionSettingWindow.tvLowTuning;
        if (customMediumTextView3 != null) {
            customMediumTextView3.setBackground(null);
        }
        OnItemListener onItemListener = projectionSettingWindow.onOkListener;
        if (onItemListener == null) {
            return;
        }
        // Code 1 always means the first row, whatever setTitle put on its label: txt_hd_tuning,
        // txt_rate30 or txt_h264.
        onItemListener.onItemListener(1);
    }

    /**
     * Follows the same sequence as onHdClicked, but highlights the medium label and reports 2.
     */
    private static final void onMediumClicked(ProjectionSettingWindow projectionSettingWindow, View view) {
        projectionSettingWindow.dismiss();
        CustomMediumTextView customMediumTextView = projectionSettingWindow.tvHDTuning;
        if (customMediumTextView != null) {
            customMediumTextView.setBackground(null);
        }
        CustomMediumTextView customMediumTextView2 = projectionSettingWindow.tvMediumTuning;
        if (customMediumTextView2 != null) {
            Context context = projectionSettingWindow.context;
            customMediumTextView2.setBackground(context == null ? null : context.getDrawable(R.drawable.bg_f2f5ff));
        }
        CustomMediumTextView customMediumTextView3 = projectionSettingWindow.tvLowTuning;
        if (customMediumTextView3 != null) {
            customMediumTextView3.setBackground(null);
        }
        OnItemListener onItemListener = projectionSettingWindow.onOkListener;
        if (onItemListener == null) {
            return;
        }
        onItemListener.onItemListener(2);
    }

    /**
     * Follows the same sequence for the low label and reports 3.
     */
    private static final void onLowClicked(ProjectionSettingWindow projectionSettingWindow, View view) {
        projectionSettingWindow.dismiss();
        CustomMediumTextView customMediumTextView = projectionSettingWindow.tvHDTuning;
        if (customMediumTextView != null) {
            customMediumTextView.setBackground(null);
        }
        CustomMediumTextView customMediumTextView2 = projectionSettingWindow.tvMediumTuning;
        if (customMediumTextView2 != null) {
            customMediumTextView2.setBackground(null);
        }
        CustomMediumTextView customMediumTextView3 = projectionSettingWindow.tvLowTuning;
        if (customMediumTextView3 != null) {
            Context context = projectionSettingWindow.context;
            customMediumTextView3.setBackground(context == null ? null : context.getDrawable(R.drawable.bg_f2f5ff));
        }
        OnItemListener onItemListener = projectionSettingWindow.onOkListener;
        if (onItemListener == null) {
            return;
        }
        onItemListener.onItemListener(3);
    }

    @Nullable
    public final View getBinding() {
        return this.binding;
    }

    /**
     * Replacing the tree after construction changes only what setTitle looks up. The content view
     * and the views cached by initView still come from the tree inflated in the constructor.
     */
    public final void setBinding(@Nullable View view) {
        this.binding = view;
    }

    /**
     * Accepts the same codes the rows report. Code 1, 2 or 3 highlights that label, clears the
     * other two and leaves only that row's check icon visible. Visibility 8 is View.GONE and 0 is
     * View.VISIBLE. Example: setCurrentTuning(2) clears the HD and low backgrounds, paints the
     * medium one and shows only tvMediumTuningCheck.
     */
    public final void setCurrentTuning(int tuning) {
        if (tuning == 1) {
            CustomMediumTextView customMediumTextView = this.tvHDTuning;
            if (customMediumTextView != null) {
                Context context = this.context;
                customMediumTextView.setBackground(context == null ? null : context.getDrawable(R.drawable.bg_f2f5ff));
            }
            CustomMediumTextView customMediumTextView2 = this.tvMediumTuning;
            if (customMediumTextView2 != null) {
                customMediumTextView2.setBackground(null);
            }
            CustomMediumTextView customMediumTextView3 = this.tvLowTuning;
            if (customMediumTextView3 != null) {
                customMediumTextView3.setBackground(null);
            }
            AppCompatImageView appCompatImageView = this.tvLowTuningCheck;
            if (appCompatImageView != null) {
                appCompatImageView.setVisibility(8);
            }
            AppCompatImageView appCompatImageView2 = this.tvMediumTuningCheck;
            if (appCompatImageView2 != null) {
                appCompatImageView2.setVisibility(8);
            }
            AppCompatImageView appCompatImageView3 = this.tvHDTuningCheck;
            // A missing HD icon only ends the branch early, because this is its final step.
            if (appCompatImageView3 == null) {
                return;
            }
            appCompatImageView3.setVisibility(0);
            return;
        }
        if (tuning == 2) {
            CustomMediumTextView customMediumTextView4 = this.tvHDTuning;
            if (customMediumTextView4 != null) {
                customMediumTextView4.setBackground(null);
            }
            CustomMediumTextView customMediumTextView5 = this.tvMediumTuning;
            if (customMediumTextView5 != null) {
                Context context2 = this.context;
                customMediumTextView5.setBackground(context2 == null ? null : context2.getDrawable(R.drawable.bg_f2f5ff));
            }
            CustomMediumTextView customMediumTextView6 = this.tvLowTuning;
            if (customMediumTextView6 != null) {
                customMediumTextView6.setBackground(null);
            }
            AppCompatImageView appCompatImageView4 = this.tvLowTuningCheck;
            if (appCompatImageView4 != null) {
                appCompatImageView4.setVisibility(8);
            }
            AppCompatImageView appCompatImageView5 = this.tvMediumTuningCheck;
            if (appCompatImageView5 != null) {
                appCompatImageView5.setVisibility(0);
            }
            AppCompatImageView appCompatImageView6 = this.tvHDTuningCheck;
            if (appCompatImageView6 == null) {
                return;
            }
            appCompatImageView6.setVisibility(8);
            return;
        }
        // Any code other than 1, 2 or 3 returns here and changes nothing.
        if (tuning != 3) {
            return;
        }
        CustomMediumTextView customMediumTextView7 = this.tvHDTuning;
        if (customMediumTextView7 != null) {
            customMediumTextView7.setBackground(null);
        }
        CustomMediumTextView customMediumTextView8 = this.tvMediumTuning;
        if (customMediumTextView8 != null) {
            customMediumTextView8.setBackground(null);
        }
        CustomMediumTextView customMediumTextView9 = this.tvLowTuning;
        if (customMediumTextView9 != null) {
            Context context3 = this.context;
            customMediumTextView9.setBackground(context3 == null ? null : context3.getDrawable(R.drawable.bg_f2f5ff));
        }
        AppCompatImageView appCompatImageView7 = this.tvLowTuningCheck;
        if (appCompatImageView7 != null) {
            appCompatImageView7.setVisibility(0);
        }
        AppCompatImageView appCompatImageView8 = this.tvMediumTuningCheck;
        if (appCompatImageView8 != null) {
            appCompatImageView8.setVisibility(8);
        }
        AppCompatImageView appCompatImageView9 = this.tvHDTuningCheck;
        if (appCompatImageView9 == null) {
            return;
        }
        appCompatImageView9.setVisibility(8);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        // Passes straight to PopupWindow, so the listener fires after every dismiss, including the
        // ones that row taps and the close icon trigger.
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public final void setOnOkListener(@NotNull OnItemListener onItemListener) {
        this.onOkListener = onItemListener;
    }

    /**
     * Sets the heading text, then picks a mode by comparing deviceName with txt_image_quality,
     * txt_image_frame_rate and txt_projection_code. A title that matches none of them only updates
     * the heading and refreshes the label fields. The match is on exact text, so callers must pass
     * the resource string itself. Each mode sets only some views, so visibility from an earlier
     * call can carry over; for example, the frame-rate mode never touches rlHd.
     */
    public final void setTitle(@NotNull String deviceName) {
        CustomMediumTextView customMediumTextView = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvDeviceName);
        if (customMediumTextView != null) {
            customMediumTextView.setText(deviceName);
        }
        // Re-fetching the three label fields from binding follows any tree swapped in by
        // setBinding. The row, description, caption and check fields are not re-fetched.
        this.tvHDTuning = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvHDTuning);
        this.tvMediumTuning = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvMediumTuning);
        this.tvLowTuning = this.binding == null ? null : (CustomMediumTextView) this.binding.findViewById(R.id.tvLowTuning);
        Context context = this.context;
        // If context is null the comparison is against null, so any non-null title fails to match.
        if (java.util.Objects.equals(deviceName, context == null ? null : context.getString(R.string.txt_image_quality))) {
            // Image-quality mode shows all three rows and their descriptions and hides the small
            // caption. The labels come from txt_hd_tuning, txt_medium_tuning and txt_low_tuning.
            CustomMediumTextView customMediumTextView2 = this.tvMediumTuningSmall;
            if (customMediumTextView2 != null) {
                customMediumTextView2.setVisibility(8);
            }
            RelativeLayout relativeLayout = this.rlMedium;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(0);
            }
            RelativeLayout relativeLayout2 = this.rlHd;
            if (relativeLayout2 != null) {
                relativeLayout2.setVisibility(0);
            }
            RelativeLayout relativeLayout3 = this.rlLow;
            if (relativeLayout3 != null) {
                relativeLayout3.setVisibility(0);
            }
            CustomMediumTextView customMediumTextView3 = this.tvHDTuning;
            if (customMediumTextView3 != null) {
                Context context2 = this.context;
                customMediumTextView3.setText(context2 == null ? null : context2.getString(R.string.txt_hd_tuning));
            }
            CustomMediumTextView customMediumTextView4 = this.tvMediumTuning;
            if (customMediumTextView4 != null) {
                Context context3 = this.context;
                customMediumTextView4.setText(context3 == null ? null : context3.getString(R.string.txt_medium_tuning));
            }
            CustomMediumTextView customMediumTextView5 = this.tvLowTuning;
            if (customMediumTextView5 != null) {
                Context context4 = this.context;
                customMediumTextView5.setText(context4 == null ? null : context4.getString(R.string.txt_low_tuning));
            }
            CustomMediumTextView customMediumTextView6 = this.tvHDTuningDesc;
            if (customMediumTextView6 != null) {
                customMediumTextView6.setVisibility(0);
            }
            CustomMediumTextView customMediumTextView7 = this.tvMediumTuningDesc;
            if (customMediumTextView7 != null) {
                customMediumTextView7.setVisibility(0);
            }
            CustomMediumTextView customMediumTextView8 = this.tvLowTuningDesc;
            if (customMediumTextView8 != null) {
                customMediumTextView8.setVisibility(0);
            }
            CustomMediumTextView customMediumTextView9 = this.tvHDTuningDesc;
            if (customMediumTextView9 != null) {
                Context context5 = this.context;
                // The HD description reuses the same txt_image_quality string that the title was
                // matched against.
                customMediumTextView9.setText(context5 == null ? null : context5.getString(R.string.txt_image_quality));
            }
            CustomMediumTextView customMediumTextView10 = this.tvMediumTuningDesc;
            if (customMediumTextView10 != null) {
                Context context6 = this.context;
                customMediumTextView10.setText(context6 == null ? null : context6.getString(R.string.txt_image_quality_md_desc));
            }
            CustomMediumTextView customMediumTextView11 = this.tvLowTuningDesc;
            if (customMediumTextView11 == null) {
                return;
            }
            Context context7 = this.context;
            customMediumTextView11.setText(context7 != null ? context7.getString(R.string.txt_image_quality_low_desc) : null);
            return;
        }
        Context context8 = this.context;
        if (java.util.Objects.equals(deviceName, context8 == null ? null : context8.getString(R.string.txt_image_frame_rate))) {
            // Frame-rate mode first hides the medium and low rows. The refresh-rate checks below
            // reveal them again as far as the display allows.
            RelativeLayout relativeLayout4 = this.rlMedium;
            if (relativeLayout4 != null) {
                relativeLayout4.setVisibility(8);
            }
            RelativeLayout relativeLayout5 = this.rlLow;
            if (relativeLayout5 != null) {
                relativeLayout5.setVisibility(8);
            }
            CustomMediumTextView customMediumTextView12 = this.tvMediumTuningSmall;
            if (customMediumTextView12 != null) {
                customMediumTextView12.setVisibility(8);
            }
            CustomMediumTextView customMediumTextView13 = this.tvHDTuning;
            if (customMediumTextView13 != null) {
                Context context9 = this.context;
                customMediumTextView13.setText(context9 == null ? null : context9.getString(R.string.txt_rate30));
            }
            AndroidUtil androidUtil = AndroidUtil.INSTANCE;
            Context context10 = this.context;
            // Unlike the other context uses, a null context here throws NullPointerException
            // instead of being skipped.
            java.util.Objects.requireNonNull(context10);
            int maxRefreshRate = androidUtil.getMaxRefreshRate(context10);
            // Both thresholds are inclusive. A maximum of 60 or 90 shows the medium row labelled
            // txt_rate60, and 120 or more also shows the low row labelled txt_rate120. Below 60
            // both stay hidden, so only the first row, labelled txt_rate30, can be chosen.
            if (maxRefreshRate >= 60) {
                RelativeLayout relativeLayout6 = this.rlMedium;
                if (relativeLayout6 != null) {
                    relativeLayout6.setVisibility(0);
                }
                CustomMediumTextView customMediumTextView14 = this.tvMediumTuning;
                if (customMediumTextView14 != null) {
                    Context context11 = this.context;
                    customMediumTextView14.setText(context11 == null ? null : context11.getString(R.string.txt_rate60));
                }
            }
            if (maxRefreshRate >= 120) {
                RelativeLayout relativeLayout7 = this.rlLow;
                if (relativeLayout7 != null) {
                    relativeLayout7.setVisibility(0);
                }
                CustomMediumTextView customMediumTextView15 = this.tvLowTuning;
                if (customMediumTextView15 != null) {
                    Context context12 = this.context;
                    customMediumTextView15.setText(context12 == null ? null : context12.getString(R.string.txt_rate120));
                }
            }
            // All three descriptions are hidden in this mode; the small caption was already hidden
            // above.
            CustomMediumTextView customMediumTextView16 = this.tvHDTuningDesc;
            if (customMediumTextView16 != null) {
                customMediumTextView16.setVisibility(8);
            }
            CustomMediumTextView customMediumTextView17 = this.tvMediumTuningDesc;
            if (customMediumTextView17 != null) {
                customMediumTextView17.setVisibility(8);
            }
            CustomMediumTextView customMediumTextView18 = this.tvLowTuningDesc;
            if (customMediumTextView18 == null) {
                return;
            }
            customMediumTextView18.setVisibility(8);
            return;
        }
        Context context13 = this.context;
        if (java.util.Objects.equals(deviceName, context13 == null ? null : context13.getString(R.string.txt_projection_code))) {
            // Projection-code mode shows the HD and medium rows and hides the low row. The first
            // row is labelled txt_h264 and the second txt_h265_hx, with the tvMediumTuningSmall
            // caption shown beneath it.
            RelativeLayout relativeLayout8 = this.rlMedium;
            if (relativeLayout8 != null) {
                relativeLayout8.setVisibility(0);
            }
            RelativeLayout relativeLayout9 = this.rlHd;
            if (relativeLayout9 != null) {
                relativeLayout9.setVisibility(0);
            }
            RelativeLayout relativeLayout10 = this.rlLow;
            if (relativeLayout10 != null) {
                relativeLayout10.setVisibility(8);
            }
            CustomMediumTextView customMediumTextView19 = this.tvHDTuning;
            if (customMediumTextView19 != null) {
                Context context14 = this.context;
                customMediumTextView19.setText(context14 == null ? null : context14.getString(R.string.txt_h264));
            }
            CustomMediumTextView customMediumTextView20 = this.tvMediumTuningSmall;
            if (customMediumTextView20 != null) {
                customMediumTextView20.setVisibility(0);
            }
            CustomMediumTextView customMediumTextView21 = this.tvMediumTuning;
            if (customMediumTextView21 != null) {
                Context context15 = this.context;
                customMediumTextView21.setText(context15 == null ? null : context15.getString(R.string.txt_h265_hx));
            }
            CustomMediumTextView customMediumTextView22 = this.tvMediumTuningSmall;
            if (customMediumTextView22 != null) {
                Context context16 = this.context;
                customMediumTextView22.setText(context16 == null ? null : context16.getString(R.string.txt_h265_hx_desc));
            }
            // Only the HD and medium descriptions are shown and filled in here; tvLowTuningDesc
            // keeps whatever state an earlier call left.
            CustomMediumTextView customMediumTextView23 = this.tvHDTuningDesc;
            if (customMediumTextView23 != null) {
                customMediumTextView23.setVisibility(0);
            }
            CustomMediumTextView customMediumTextView24 = this.tvMediumTuningDesc;
            if (customMediumTextView24 != null) {
                customMediumTextView24.setVisibility(0);
            }
            CustomMediumTextView customMediumTextView25 = this.tvHDTuningDesc;
            if (customMediumTextView25 != null) {
                Context context17 = this.context;
                customMediumTextView25.setText(context17 == null ? null : context17.getString(R.string.txt_h264_desc));
            }
            CustomMediumTextView customMediumTextView26 = this.tvMediumTuningDesc;
            if (customMediumTextView26 == null) {
                return;
            }
            Context context18 = this.context;
            customMediumTextView26.setText(context18 == null ? null : context18.getString(R.string.txt_h265_desc));
        }
    }

    /**
     * Gravity 80 is Gravity.BOTTOM, with zero x and y offsets. The anchor view is used to find the
     * window to attach to. update() then applies the popup's current settings while it is showing.
     */
    public final void show(@NotNull View view) {
        showAtLocation(view, 80, 0, 0);
        update();
    }

    /**
     * Receives 1, 2 or 3 for the first, second or third row. It is called only after the popup has
     * been dismissed and the label highlight has moved.
     */
    public interface OnItemListener {
        void onItemListener(int tuning);
    }
}
