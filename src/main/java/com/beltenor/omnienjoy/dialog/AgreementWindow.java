/*
 * Shows a full-screen popup with a close icon, two action buttons and an agreement line whose two
 * embedded phrases open WebViewFullActivity pages. The constructor inflates the layout, wires the
 * views in initView, then sizes the window to match its parent; show() places it at the bottom of
 * the given view's window. Both action buttons dismiss the popup first and then report type 1 or 2
 * to the single OnItemListener set through setOnOkListener, if one is set. The binding field keeps
 * the inflated root so setTitle can look up tvDeviceName later.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.common.L;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.activity.WebViewFullActivity;
import com.beltenor.omnienjoy.utils.CollectUtil;
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class AgreementWindow extends PopupWindow {
    /**
     * Used for resource lookups and for starting WebViewFullActivity from the link handlers.
     */
    private Context context;
    /**
     * Inflated layout root; if setBinding replaces it, setTitle searches the new view while the
     * click handlers stay on the views found at construction.
     */
    private View binding;
    /**
     * Null until setOnOkListener is called; while null, the action buttons only dismiss.
     */
    @Nullable
    private OnItemListener onOkListener;

    /**
     * Receives 1 from the tvSendPix button and 2 from tvSendFiles.
     */
    public interface OnItemListener {
        void onItemListener(int type);
    }

    public AgreementWindow(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with no parent, so the root's layout params are not applied; the window size
        // comes from setWidth and setHeight below.
        binding = LayoutInflater.from(context).inflate(R.layout.popupwindow_agreement, null);
        // Only the popRootView subtree becomes the window content; findViewById also matches the
        // root itself if it carries that id.
        setContentView(binding.findViewById(R.id.popRootView));
        initView();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Focusable lets the popup take key events, so the back key can dismiss it.
        setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x4d000000);
        setBackgroundDrawable(colorDrawable);
        // Lets the window extend past the screen decor bounds instead of being clipped inside
        // them.
        setClippingEnabled(false);
    }

    /**
     * Bit 2 of i marks attrs as omitted: i = 2 passes null, i = 0 passes attributeSet through
     * unchanged.
     */
    public AgreementWindow(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker marker) {
        this(context, (i & 2) != 0 ? null : attributeSet);
    }

    /**
     * Every view lookup is null-checked, so a layout missing an id skips that part instead of
     * failing.
     */
    private final void initView() {
        AppCompatImageView close = binding.findViewById(R.id.ivClose);
        if (close != null) {
            close.setOnClickListener(view -> {
                dismiss();
            });
        }
        CustomMediumTextView sendPix = binding.findViewById(R.id.tvSendPix);
        if (sendPix != null) {
            sendPix.setOnClickListener(view -> {
                // dismiss runs before the listener, so the listener sees a closed popup and may
                // open another window.
                dismiss();
                if (onOkListener != null) {
                    onOkListener.onItemListener(1);
                }

            });
        }
        CustomMediumTextView sendFiles = binding.findViewById(R.id.tvSendFiles);
        if (sendFiles != null) {
            sendFiles.setOnClickListener(view -> {
                dismiss();
                if (onOkListener != null) {
                    onOkListener.onItemListener(2);
                }
            });
        }
        AppCompatTextView agreement = binding.findViewById(R.id.tvAgreement);
        if (agreement != null) {
            // A zero highlight color keeps a tapped link from being painted with the default
            // selection highlight.
            agreement.setHighlightColor(0);
        }
        if (agreement != null) {
            // LinkMovementMethod routes taps to the ClickableSpans; without it their onClick never
            // fires.
            agreement.setMovementMethod(LinkMovementMethod.getInstance());
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Resolved once and shared by both link ranges through ForegroundColorSpan.
        int linkColor = context.getColor(R.color.color_335EFF);
        ClickableSpan eulaClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                if (context != null) {
                    context.startActivity(new Intent(widget.getContext(), WebViewFullActivity.class)
                            .putExtra("title", context.getString(R.string.txt_lenovo_license_agreement))
                            .putExtra("url", "https://legal.example/pages/EULA.html"));
                }
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                // Sets the paint color from color_F7F7F7; the ForegroundColorSpan on the same
                // range also sets the text color.
                ds.setColor(context.getColor(R.color.color_F7F7F7));
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                if (context != null) {
                    context.startActivity(new Intent(widget.getContext(), WebViewFullActivity.class)
                            .putExtra("title", context.getString(R.string.txt_lenovo_privacy_statement))
                            .putExtra("url", "https://legal.example/pages/Privacy.html"));
                }
                // Runs even when context is null, and only the privacy link makes this OOBETrack
                // call.
                CollectUtil.Companion.getInstance().OOBETrack("show", "O1000");

            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(context.getColor(R.color.color_F7F7F7));
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        // The two hint strings fill the template's placeholders in order, EULA first, then
        // privacy.
        String formatString = String.format(context.getString(R.string.txt_use_xp_hint),
                context.getString(R.string.txt_eula_color_hint), context.getString(R.string.txt_privacy_color_hint));

        // Spans are located by the first occurrence of each hint; e.g. template "Read %s and %s"
        // with "EULA" and "Privacy" gives eulaStart 5, eulaEnd 9, privacyStart 14, privacyEnd 21.
        // A hint missing from the result yields -1, a negative span start that setSpan rejects.
        int eulaStart = formatString.indexOf(context.getString(R.string.txt_eula_color_hint));
        int eulaEnd = eulaStart + context.getString(R.string.txt_eula_color_hint).length();

        int privacyStart = formatString.indexOf(context.getString(R.string.txt_privacy_color_hint));
        int privacyEnd = privacyStart + context.getString(R.string.txt_privacy_color_hint).length();
        spannableString.append(formatString);
        // Each range gets both a ClickableSpan for taps and a ForegroundColorSpan for the link
        // color.
        spannableString.setSpan(eulaClickableSpan, eulaStart, eulaEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(linkColor), eulaStart, eulaEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyClickableSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(linkColor), privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (agreement != null) {
            agreement.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (agreement != null) {
            agreement.setText(spannableString);

        }
    }

    @Nullable
    public final View getBinding() {
        return binding;
    }

    public final void setBinding(@Nullable View view) {
        binding = view;
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        L.e("transferFileWindow--11---setOnDismissListener");
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public final void setOnOkListener(@NotNull OnItemListener onItemListener) {
        onOkListener = onItemListener;
    }

    public final void setTitle(@NotNull String title) {
        // Does nothing when binding is null or has no tvDeviceName view.
        CustomMediumTextView tvDeviceName = binding != null ? (CustomMediumTextView) binding.findViewById(R.id.tvDeviceName) : (CustomMediumTextView)null;
        if (tvDeviceName != null) {
            tvDeviceName.setText(title);
        }
    }

    /**
     * view only supplies the window token; Gravity.BOTTOM with zero offsets puts the full-size
     * window at the bottom of that window.
     */
    public final void show(@NotNull View view) {
        // update() applies the size and flag changes to the shown window.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        update();
    }
}
