/*
 * Lets the user edit a device name in a non-cancelable dialog and passes the trimmed result to an
 * onDialogClick callback. initView finds the views, installs a filter that drops any insertion
 * matching its character pattern, and watches the text. Once the name is longer than 13 GBK bytes,
 * the watcher disables confirm and shows an error line. setBtName and setTitle write into views
 * that initView finds, so they need it to have run first.
 */
package com.beltenor.omnienjoy.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.beltenor.omnienjoy.R;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetDeviceNameDialog extends BaseDialog {
    private AppCompatEditText edtDeviceName;
    private AppCompatTextView btnConfirming;
    private AppCompatTextView tvSetTitle;
    private AppCompatTextView btnCancel;
    private AppCompatTextView tvInputError;
    /**
     * Kept for the keyboard service lookup and for the drawables and colours that the text watcher
     * applies.
     */
    private Context context;

    public SetDeviceNameDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returning the empty string drops the whole inserted chunk, and returning null accepts it
     * unchanged. The matcher scans all of source, not only start to end, so one matching character
     * rejects an entire keystroke or paste; text already in dest is never checked again.
     */
    InputFilter inputFilter = new InputFilter() {

        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udc00-\ud83e\udfff]|[0-\u007F][\u20D0-\u20FF]|[\u0080-\u00FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Nullable
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emoMatcher = emoji.matcher(source);
            if (emoMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void initView() {
        // Only the two buttons close the dialog; back presses and outside touches do not.
        setCancelable(false);
        tvInputError = dialogView.findViewById(R.id.tvInputError);
        edtDeviceName = dialogView.findViewById(R.id.edtDeviceName);
        btnConfirming = dialogView.findViewById(R.id.btnConfirming);
        btnCancel = dialogView.findViewById(R.id.btnCancel);
        tvSetTitle = findViewById(R.id.tvSetTitle);
        // Places the cursor after any text already in the field.
        edtDeviceName.setSelection(edtDeviceName.getText().length());
        edtDeviceName.setFilters(new InputFilter[]{inputFilter});
        // Consuming the long press stops the field's default long-press handling from running.
        edtDeviceName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        edtDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Length is counted in GBK bytes, where ASCII characters take one byte and
                    // Chinese characters two: "Phone12" is 7 bytes and keeps confirm enabled,
                    // while seven Chinese characters make 14 and disable it. Both branches set the
                    // same drawable; only the enabled state, text colour and error visibility
                    // differ.
                    byte[] bytes = s.toString().getBytes("gbk");
                    int len = bytes.length;
                    if (len > 13) {
                        btnConfirming.setEnabled(false);
                        btnConfirming.setBackground(context.getDrawable(R.drawable.btn_round_bottom_right));
                        btnConfirming.setTextColor(context.getColor(R.color.color_80335EFF));
                        tvInputError.setVisibility(View.VISIBLE);
                    } else {
                        btnConfirming.setEnabled(true);
                        btnConfirming.setBackground(context.getDrawable(R.drawable.btn_round_bottom_right));
                        btnConfirming.setTextColor(context.getColor(R.color.color_335EFF));
                        tvInputError.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtDeviceName.getWindowToken(), 0);
                dismiss();
            }
        });
        btnConfirming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtDeviceName.getWindowToken(), 0);
                // The dialog is dismissed before the callback runs. Surrounding spaces are
                // removed, and requireNonNull throws if the field has no text object.
                dismiss();
                if (onDialogClick != null) {
                    onDialogClick.onConfirming(Objects.requireNonNull(edtDeviceName.getText()).toString().trim());
                }
            }
        });

    }


    /**
     * edtDeviceName is null until initView has run, so an earlier call throws. The new text passes
     * through the input filter and the length watcher just as typed text does.
     */
    public void setBtName(String btName) {
        edtDeviceName.setText(btName);
        edtDeviceName.setSelection(edtDeviceName.getText().length());
    }

    @Override
    public int provideViewId() {
        return R.layout.dialog_set_device_name;
    }

    public void setTitle(String title) {
        tvSetTitle.setText(title);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Compiles speChat on every insertion and rejects any inserted text that contains a character
     * from that class. The new filter replaces all filters set on the field before, including
     * inputFilter.
     */
    private void setEditTextInhibitInputSpeChats(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (!TextUtils.isEmpty(source)) {
                SpannableString spannableString = new SpannableString(source);
                Object[] spans = spannableString.getSpans(0, spannableString.length(), Object.class);
                if (spans != null) {
                    String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\u327f〄✆⛔\uFE0E]";
                    Pattern pattern = Pattern.compile(speChat);
                    Matcher matcher = pattern.matcher(source.toString());
                    if (matcher.find()) {
                        return "";
                    }
                }
            }
            return null;
        };
        editText.setFilters(new InputFilter[]{filter});

    }

    /**
     * May stay null, in which case confirm only closes the dialog.
     */
    private onDialogClick onDialogClick;

    public void setOnDialogClick(SetDeviceNameDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface onDialogClick {
        void onConfirming(String btName);
    }
}
