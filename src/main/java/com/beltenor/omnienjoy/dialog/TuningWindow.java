/*
 * A full-screen bottom popup with up to three option views. setTitle sets their labels according
 * to which prompt string it is given: quality levels, frame rates, or two codec choices with the
 * third option hidden. initView caches the three options in fields, and setTitle looks them up
 * again through binding. A click dismisses the window, moves the bg_btn_default highlight onto the
 * clicked option, clears the other two, and passes its position (1, 2 or 3) to the listener.
 * setCurrentTuning applies the same highlight without dismissing or calling back, so a caller can
 * mark the current value. The close icon only dismisses.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class TuningWindow extends PopupWindow {

    public static final int $stable = 8;
    public interface OnItemListener {
        /**
         * item is the position of the option: 1 for tvHDTuning, 2 for tvMediumTuning, 3 for
         * tvLowTuning. It does not depend on the label shown, so in codec mode 1 is the txt_h264
         * label.
         */
        void onItemListener(int item);
    }

    /**
     * This is the inflated layout root; each view lookup is skipped while it is null.
     */
    @Nullable
    private View binding;
    /**
     * These option fields are filled by initView and again by setTitle. The click handlers and
     * setCurrentTuning read them to move the highlight.
     */
    @Nullable
    private CustomMediumTextView tvHDTuning;
    @Nullable
    private CustomMediumTextView tvMediumTuning;
    @Nullable
    private CustomMediumTextView tvLowTuning;
    /**
     * The context is used to load strings and the highlight drawable. Where it is null, labels and
     * backgrounds are set to null.
     */
    @Nullable
    private Context context;
    /**
     * This stays null until setOnOkListener is called; until then, a choice only dismisses the
     * window and moves the highlight.
     */
    @Nullable
    private OnItemListener onOkListener;
    public TuningWindow(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        binding = LayoutInflater.from(context).inflate(R.layout.popupwindow_tuning, null);
        // findViewById also matches the view itself, so popRootView may be the inflated root or a
        // child of it.
        setContentView(binding != null ? binding.findViewById(R.id.popRootView) : null);

        // This has to run after binding is assigned, because initView finds every option through
        // binding.
        initView();
        // Width and height are both MATCH_PARENT, so the window and its ColorDrawable background
        // cover the whole screen area.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable (new ColorDrawable(0x4D000000));
        // With clipping off, the window may extend past the screen bounds.
        setClippingEnabled(false);
    }

    public TuningWindow(@NotNull Context context) {
        this(context, null);
    }

    private final void initView(){
        // A missing view leaves its field null, and the null checks below then skip the click
        // wiring for it.
        tvHDTuning = binding != null ? binding.findViewById(R.id.tvHDTuning) : null;
        tvMediumTuning = binding != null ? binding.findViewById(R.id.tvMediumTuning) : null;
        tvLowTuning = binding != null ? binding.findViewById(R.id.tvLowTuning) : null;

        if (binding != null){
            View ivClose = binding.findViewById(R.id.ivClose);
            if (ivClose != null){
                ivClose.setOnClickListener(v -> closeWindow(this, v));
            }
        }
        if (tvHDTuning != null){
            tvHDTuning.setOnClickListener(v -> selectHd(this, v));
        }
        if (tvMediumTuning != null){
            tvMediumTuning.setOnClickListener(v -> selectMedium(this, v));
        }
        if (tvLowTuning != null){
            tvLowTuning.setOnClickListener(v -> selectLow(this, v));
        }
    }

    @Nullable
    public final View getBinding() {
        return binding;
    }

    public final void setBinding(@Nullable View binding) {
        this.binding = binding;
    }

    public final void show(@NotNull View view) {
        // The window is anchored to the bottom of the window that holds view, with no offset, and
        // update() then applies the settings to the window now shown.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        update();
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * The title is always set when the view exists. deviceName also selects the option labels by
     * exact match against three prompt strings. If nothing matches, or context is null, the labels
     * and visibility stay as they were.
     */
    public final void setTitle(@NotNull String deviceName) {
        TextView tvDeviceName = binding != null ? binding.findViewById(R.id.tvDeviceName) : null;
        if (tvDeviceName != null){
            tvDeviceName.setText(deviceName);
        }

        // The options are looked up again through binding, so the fields follow binding even after
        // setBinding has replaced it.
        tvHDTuning = binding != null ? binding.findViewById(R.id.tvHDTuning) : null;
        tvMediumTuning = binding != null ? binding.findViewById(R.id.tvMediumTuning) : null;
        tvLowTuning = binding != null ? binding.findViewById(R.id.tvLowTuning) : null;

        // Example: passing the txt_please_check_rate string skips this branch and the next one
        // sets the labels to txt_rate30, txt_rate60 and txt_rate120.
        if (java.util.Objects.equals(deviceName, context != null ? context.getString(R.string.txt_please_check_tuning) : null)){
            if (tvLowTuning != null){
                // The third option is made visible again here, because an earlier projection-code
                // call may have hidden it with GONE.
                tvLowTuning.setVisibility(View.VISIBLE);
            }
            if (tvHDTuning != null){
                tvHDTuning.setText(context != null ? context.getString(R.string.txt_hd_tuning) : null);
            }
            if (tvMediumTuning != null){
                tvMediumTuning.setText(context != null ? context.getString(R.string.txt_medium_tuning) : null);
            }
            if (tvLowTuning != null){
                tvLowTuning.setText(context != null ? context.getString(R.string.txt_low_tuning) : null);
            }
        }else if (java.util.Objects.equals(deviceName, context != null ? context.getString(R.string.txt_please_check_rate) : null)){
            if (tvLowTuning != null){
                tvLowTuning.setVisibility(View.VISIBLE);
            }
            if (tvHDTuning != null){
                tvHDTuning.setText(context != null ? context.getString(R.string.txt_rate30) : null);
            }
            if (tvMediumTuning != null){
                tvMediumTuning.setText(context != null ? context.getString(R.string.txt_rate60) : null);
            }
            if (tvLowTuning != null){
                tvLowTuning.setText(context != null ? context.getString(R.string.txt_rate120) : null);
            }
        }else if (java.util.Objects.equals(deviceName, context != null ? context.getString(R.string.txt_check_projection_code) : null)){
            // Only two choices exist here, so the third option is removed from the layout. It
            // stays hidden until a later call matches one of the first two prompts.
            if (tvLowTuning != null){
                tvLowTuning.setVisibility(View.GONE);
            }
            if (tvHDTuning != null){
                tvHDTuning.setText(context != null ? context.getString(R.string.txt_h264) : null);
            }
            if (tvMediumTuning != null){
                tvMediumTuning.setText(context != null ? context.getString(R.string.txt_h265) : null);
            }
        }
    }

    /**
     * 高亮当前选中的选项
     * 1：tvHDTuning；2：tvMediumTuning；3：tvLowTuning
     */
    public final void setCurrentTuning(int what){
        // Example: setCurrentTuning(2) puts bg_btn_default on tvMediumTuning and clears the other
        // two. Any value other than 1, 2 or 3 changes nothing.
        switch (what){
            case 1:
                if (tvHDTuning != null){
                    tvHDTuning.setBackground(context != null ? context.getDrawable(R.drawable.bg_btn_default) : null);
                }
                if (tvMediumTuning != null){
                    tvMediumTuning.setBackground(null);
                }
                if (tvLowTuning != null){
                    tvLowTuning.setBackground(null);
                }
                break;
            case 2:
                if (tvHDTuning != null){
                    tvHDTuning.setBackground(null);
                }
                if (tvMediumTuning != null){
                    tvMediumTuning.setBackground(context != null ? context.getDrawable(R.drawable.bg_btn_default) : null);
                }
                if (tvLowTuning != null){
                    tvLowTuning.setBackground(null);
                }
                break;
            case 3:
                if (tvHDTuning != null){
                    tvHDTuning.setBackground(null);
                }
                if (tvMediumTuning != null){
                    tvMediumTuning.setBackground(null);
                }
                if (tvLowTuning != null){
                    tvLowTuning.setBackground(context != null ? context.getDrawable(R.drawable.bg_btn_default) : null);
                }
                break;
            default:
                break;
        }
    }

    public final void setOnOkListener(@NotNull OnItemListener callBack) {
        onOkListener = callBack;
    }

    /**
     * Dismisses without moving the highlight or calling the listener.
     */
    private static final void closeWindow(TuningWindow window, View v){
        window.dismiss();
    }

    private static final void selectHd(TuningWindow window, View v){
        // The window is dismissed first, and then the highlight is moved. The highlight is still
        // in place if the same window is shown again.
        window.dismiss();
        if (window.tvHDTuning != null){
            window.tvHDTuning.setBackground(window.context != null ? window.context.getDrawable(R.drawable.bg_btn_default) : null);
        }
        if (window.tvMediumTuning != null){
            window.tvMediumTuning.setBackground(null);
        }
        if (window.tvLowTuning != null){
            window.tvLowTuning.setBackground(null);
        }
        // The listener runs last, after the window is dismissed and the highlight has already
        // moved.
        OnItemListener listener = window.onOkListener;
        if (listener != null){
            listener.onItemListener(1);
        }
    }

    private static final void selectMedium(TuningWindow window, View v){
        // Like selectHd, but the highlight goes to tvMediumTuning and the listener receives 2.
        window.dismiss();
        if (window.tvHDTuning != null){
            window.tvHDTuning.setBackground(null);
        }
        if (window.tvMediumTuning != null){
            window.tvMediumTuning.setBackground(window.context != null ? window.context.getDrawable(R.drawable.bg_btn_default) : null);
        }
        if (window.tvLowTuning != null){
            window.tvLowTuning.setBackground(null);
        }
        OnItemListener listener = window.onOkListener;
        if (listener != null){
            listener.onItemListener(2);
        }
    }

    private static final void selectLow(TuningWindow window, View v){
        // Like selectHd, but the highlight goes to tvLowTuning and the listener receives 3.
        window.dismiss();
        if (window.tvHDTuning != null){
            window.tvHDTuning.setBackground(null);
        }
        if (window.tvMediumTuning != null){
            window.tvMediumTuning.setBackground(null);
        }
        if (window.tvLowTuning != null){
            window.tvLowTuning.setBackground(window.context != null ? window.context.getDrawable(R.drawable.bg_btn_default) : null);
        }
        OnItemListener listener = window.onOkListener;
        if (listener != null){
            listener.onItemListener(3);
        }
    }
}
