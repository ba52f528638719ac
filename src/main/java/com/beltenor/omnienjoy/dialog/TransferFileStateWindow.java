/*
 * Presents the result of a file transfer in a full-screen popup with a close icon and a confirm
 * label that reports through OnItemListener. setViewValue and setFailViewValue fill in the title,
 * hint and icon, and the success and fail-with-countdown paths start a timer. The timer runnable
 * runs on countHandler every delayMs and posts what-codes to handlerView, whose callback rewrites
 * the confirm label with the seconds left and finally dismisses. handler and runnable together
 * mark a running countdown: startCountDown sets them, and closeCountTime, called on dismissal by
 * the close icon, the confirm label or the timer, clears them.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.common.L;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.viewModel.view.CustomMediumTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class TransferFileStateWindow extends PopupWindow {
    public static final int $stable = 8;
    /**
     * Non-null only while a countdown is scheduled; always set and cleared together with runnable.
     */
    @Nullable
    private Handler handler;
    @Nullable
    private OnItemListener onOkListener;
    @Nullable
    private Runnable runnable;
    @Nullable
    private Context context;
    /**
     * Inflated layout root. All view lookups go through it, so setBinding sends later lookups to
     * another view.
     */
    @Nullable
    private View binding;
    /**
     * Time between countdown ticks, in milliseconds.
     */
    private final long delayMs;
    /**
     * Seconds shown on the confirm label, from 5 down to 0; the timer runnable writes it and
     * handleViewMessage reads it.
     */
    private int countDown;
    /**
     * Built without an explicit looper, so it uses the constructing thread's looper, and label
     * updates run on that thread.
     */
    @NotNull
    private final Handler handlerView;

    public TransferFileStateWindow(@NotNull Context context) {
        this(context, null);
    }

    public TransferFileStateWindow(@NotNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_transfer_file_state, null);
        binding = view;
        // Only the popRootView subtree becomes the content, while binding keeps the whole inflated
        // view for lookups.
        setContentView(view != null ? view.findViewById(R.id.popRootView) : null);
        initView();
        // -1 is MATCH_PARENT, so the popup covers the full width and height; with clipping
        // disabled it may extend past the screen bounds.
        setWidth(-1);
        setHeight(-1);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x4D000000));
        setClippingEnabled(false);
        delayMs = 1000L;
        countDown = 5;
        handlerView = new Handler(message -> handleViewMessage(context, message));
    }

    @Nullable
    public final View getBinding() {
        return binding;
    }

    public final void setBinding(@Nullable View binding) {
        this.binding = binding;
    }

    // 1: countdown finished, close the window; 2: refresh the remaining seconds
    private boolean handleViewMessage(Context context, Message message) {
        // On 1 the label is reset to the five-second text, so the next showing starts from it.
        // Returning false lets Handler also run its own handleMessage.
        if (message.what == 1) {
            dismiss();
            closeCountTime();
            AppCompatTextView tvSure = binding != null ? binding.findViewById(R.id.tvSure) : null;
            if (tvSure != null) {
                tvSure.setText(context.getString(R.string.txt_sure) + "\uff085s\uff09");
            }
        } else if (message.what == 2) {
            AppCompatTextView tvSure = binding != null ? binding.findViewById(R.id.tvSure) : null;
            if (tvSure != null) {
                tvSure.setText(context.getString(R.string.txt_sure) + "\uff08" + countDown + "s\uff09");
            }
        }
        return false;
    }

    /**
     * Sets failure text for the direction given, with the hover icon, resets the label to five
     * seconds and starts auto-close. When isReceive is true, the title is receive_fail and the
     * hint is txt_pc_send_cacel; otherwise they are send_fail and txt_pc_receive_cacel.
     */
    public final void setFailViewValue(boolean isReceive) {
        if (isReceive) {
            CustomMediumTextView tvDeviceName = binding != null ? binding.findViewById(R.id.tvDeviceName) : null;
            if (tvDeviceName != null) {
                tvDeviceName.setText(context != null ? context.getString(R.string.receive_fail) : null);
            }
            AppCompatTextView tvSHHint = binding != null ? binding.findViewById(R.id.tvSHHint) : null;
            if (tvSHHint != null) {
                tvSHHint.setText(context != null ? context.getString(R.string.txt_pc_send_cacel) : null);
            }
        } else {
            CustomMediumTextView tvDeviceName = binding != null ? binding.findViewById(R.id.tvDeviceName) : null;
            if (tvDeviceName != null) {
                tvDeviceName.setText(context != null ? context.getString(R.string.send_fail) : null);
            }
            AppCompatTextView tvSHHint = binding != null ? binding.findViewById(R.id.tvSHHint) : null;
            if (tvSHHint != null) {
                tvSHHint.setText(context != null ? context.getString(R.string.txt_pc_receive_cacel) : null);
            }
        }
        if (binding != null) {
            AppCompatImageView ivSH = binding.findViewById(R.id.ivSH);
            if (ivSH != null) {
                ivSH.setImageResource(R.mipmap.ic_hover);
            }
        }
        AppCompatTextView tvSure = binding != null ? binding.findViewById(R.id.tvSure) : null;
        if (tvSure != null) {
            String sure = context != null ? context.getString(R.string.txt_sure) : null;
            tvSure.setText(sure + "\uff085s\uff09");
        }
        startCountDown();
    }

    /**
     * On success isReceive is ignored: the send-success text is always used and the countdown
     * starts. On failure the text depends on direction and the label shows no seconds, and no
     * timer starts, so the popup stays open until the user closes it.
     */
    public final void setViewValue(boolean isReceive, boolean isSuccess) {
        if (isSuccess) {
            if (binding != null) {
                AppCompatImageView ivSH = binding.findViewById(R.id.ivSH);
                if (ivSH != null) {
                    ivSH.setImageResource(R.mipmap.ic_success);
                }
            }
            CustomMediumTextView tvDeviceName = binding != null ? binding.findViewById(R.id.tvDeviceName) : null;
            if (tvDeviceName != null) {
                tvDeviceName.setText(context != null ? context.getString(R.string.send_success) : null);
            }
            AppCompatTextView tvSHHint = binding != null ? binding.findViewById(R.id.tvSHHint) : null;
            if (tvSHHint != null) {
                tvSHHint.setText(context != null ? context.getString(R.string.txt_send_success) : null);
            }
            AppCompatTextView tvSure = binding != null ? binding.findViewById(R.id.tvSure) : null;
            if (tvSure != null) {
                String sure = context != null ? context.getString(R.string.txt_sure) : null;
                tvSure.setText(sure + "\uff085s\uff09");
            }
            startCountDown();
        } else {
            AppCompatTextView tvSure = binding != null ? binding.findViewById(R.id.tvSure) : null;
            if (tvSure != null) {
                tvSure.setText(context != null ? context.getString(R.string.txt_sure) : null);
            }
            if (binding != null) {
                AppCompatImageView ivSH = binding.findViewById(R.id.ivSH);
                if (ivSH != null) {
                    ivSH.setImageResource(R.mipmap.ic_hover);
                }
            }
            if (isReceive) {
                CustomMediumTextView tvDeviceName = binding != null ? binding.findViewById(R.id.tvDeviceName) : null;
                if (tvDeviceName != null) {
                    tvDeviceName.setText(context != null ? context.getString(R.string.receive_fail) : null);
                }
                AppCompatTextView tvSHHint = binding != null ? binding.findViewById(R.id.tvSHHint) : null;
                if (tvSHHint != null) {
                    tvSHHint.setText(context != null ? context.getString(R.string.txt_receive_fail) : null);
                }
            } else {
                CustomMediumTextView tvDeviceName = binding != null ? binding.findViewById(R.id.tvDeviceName) : null;
                if (tvDeviceName != null) {
                    tvDeviceName.setText(context != null ? context.getString(R.string.send_fail) : null);
                }
                AppCompatTextView tvSHHint = binding != null ? binding.findViewById(R.id.tvSHHint) : null;
                if (tvSHHint != null) {
                    tvSHHint.setText(context != null ? context.getString(R.string.txt_send_false) : null);
                }
            }
        }
    }

    // Ticks once per delayMs and closes the window after five ticks
    private void startCountDown() {
        // A countdown that is already scheduled keeps running rather than restarting.
        if (handler != null && runnable != null) {
            return;
        }
        countDown = 5;
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread.
        Handler countHandler = new Handler();
        runnable = new Runnable() {
            private int count;

            @Override
            public void run() {
                // Trace with delayMs 1000: the ticks at 1 to 5 seconds set countDown to 4, 3, 2,
                // 1, 0 and refresh the label. The tick at 6 seconds finds count at 5, resets the
                // counters and sends 1, which dismisses. It does not post itself again, so the
                // chain ends there.
                if (count >= 5) {
                    count = 0;
                    countDown = 5;
                    handlerView.sendEmptyMessage(1);
                } else {
                    count++;
                    countDown = 5 - count;
                    handlerView.sendEmptyMessage(2);
                    countHandler.postDelayed(this, delayMs);
                }
            }
        };
        countHandler.postDelayed(runnable, delayMs);
        // Stored last; with runnable it marks the countdown as active for the guard above and for
        // closeCountTime.
        handler = countHandler;
    }

    @Override
    public void setOnDismissListener(@Nullable PopupWindow.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        L.e("transferFileWindow--11---setOnDismissListener");
    }

    public final void setOnOkListener(@NotNull OnItemListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    /**
     * Writes the same view that setViewValue and setFailViewValue fill, so whichever runs last
     * decides the title.
     */
    public final void setTitle(@NotNull String deviceName) {
        CustomMediumTextView tvDeviceName = binding != null ? binding.findViewById(R.id.tvDeviceName) : null;
        if (tvDeviceName != null) {
            tvDeviceName.setText(deviceName);
        }
    }

    /**
     * Runs once from the constructor. Only the confirm label reports to onOkListener, always with
     * 1, and only if a listener is set at the time of the click.
     */
    private void initView() {
        if (binding != null) {
            AppCompatImageView ivClose = binding.findViewById(R.id.ivClose);
            if (ivClose != null) {
                ivClose.setOnClickListener(v -> {
                    dismiss();
                    closeCountTime();
                });
            }
        }
        if (binding != null) {
            CustomMediumTextView tvSure = binding.findViewById(R.id.tvSure);
            if (tvSure != null) {
                tvSure.setOnClickListener(v -> {
                    dismiss();
                    closeCountTime();
                    if (onOkListener != null) {
                        onOkListener.onItemListener(1);
                    }
                });
            }
        }
    }

    public final void show(@NotNull View view) {
        // update applies the full-screen size and flags after the popup is shown.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        update();
    }

    /**
     * Removing the pending callback stops further ticks, and nulling both fields lets the next
     * startCountDown begin a fresh countdown.
     */
    private void closeCountTime() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
    }

    /**
     * The confirm label is the only caller here, and it always passes 1.
     */
    public interface OnItemListener {

        void onItemListener(int feat);
    }
}
