/*
 * A full-screen popup, shown at the bottom of a given view, lets the user choose between sending
 * pictures and sending files. The constructor inflates the layout, sets the popRootView found in
 * it as the content, wires the clicks through initView, and then sets size and touch behaviour.
 * Each choice first dismisses the window and then passes a code to the listener set by
 * setOnOkListener: 1 for tvSendPix and 2 for tvSendFiles. The close icon only dismisses. setTitle
 * puts a device name into tvDeviceName.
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

import com.beltenor.common.L;
import com.beltenor.omnienjoy.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class TransferFileWindow extends PopupWindow {

    public static final int $stable = 8;
    /**
     * select is 1 when pictures are chosen and 2 when files are chosen.
     */
    public interface OnItemListener {
        void onItemListener(int select);
    }

    /**
     * This is the inflated layout root, and every view lookup goes through it. Each lookup is
     * skipped while it is null.
     */
    @Nullable
    private View binding;
    @Nullable
    private Context context;
    /**
     * This stays null until setOnOkListener is called; until then, a choice only dismisses the
     * window.
     */
    @Nullable
    private OnItemListener onOkListener;
    public TransferFileWindow(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        binding = LayoutInflater.from(context).inflate(R.layout.popupwindow_transfer_file, null);
        // findViewById also matches the view itself, so popRootView may be the inflated root or a
        // child of it.
        setContentView(binding != null ? binding.findViewById(R.id.popRootView) : null);

        // This has to run after binding is assigned, because initView finds the buttons through
        // binding.
        initView();
        // Width and height are both MATCH_PARENT, so the window and its ColorDrawable background
        // cover the whole area around the panel.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Being focusable lets the window take key input while it is shown.
        setFocusable(true);
        setBackgroundDrawable (new ColorDrawable(0x4D000000));
        // With clipping off, the window may extend past the screen bounds.
        setClippingEnabled(false);
    }

    public TransferFileWindow(@NotNull Context context) {
        this(context, null);
    }

    private final void initView(){
        if (binding != null){
            View ivClose = binding.findViewById(R.id.ivClose);
            if (ivClose != null){
                ivClose.setOnClickListener(v -> closeWindow(this, v));
            }
        }
        if (binding != null){
            View tvSendPix = binding.findViewById(R.id.tvSendPix);
            if (tvSendPix != null){
                tvSendPix.setOnClickListener(v -> sendPix(this, v));
            }
        }
        if (binding != null){
            View tvSendFiles = binding.findViewById(R.id.tvSendFiles);
            if (tvSendFiles != null){
                tvSendFiles.setOnClickListener(v -> sendFiles(this, v));
            }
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
        // Logs each time a dismiss listener is set.
        L.e("transferFileWindow--11---setOnDismissListener");
    }

    public final void setTitle(@NotNull String deviceName) {
        // If binding or tvDeviceName is missing, this does nothing.
        TextView tvDeviceName = binding != null ? binding.findViewById(R.id.tvDeviceName) : null;
        if (tvDeviceName != null){
            tvDeviceName.setText(deviceName);
        }
    }

    public final void setOnOkListener(@NotNull OnItemListener callBack) {
        onOkListener = callBack;
    }

    private static final void closeWindow(TransferFileWindow window, View v){
        // Dismisses without calling the listener, so closing reports no choice.
        window.dismiss();
    }

    private static final void sendPix(TransferFileWindow window, View v){
        // The window is dismissed before the callback runs, so the listener runs after the popup
        // is already closing.
        window.dismiss();
        OnItemListener listener = window.onOkListener;
        if (listener != null){
            listener.onItemListener(1);
        }
    }

    private static final void sendFiles(TransferFileWindow window, View v){
        window.dismiss();
        OnItemListener listener = window.onOkListener;
        if (listener != null){
            listener.onItemListener(2);
        }
    }
}
