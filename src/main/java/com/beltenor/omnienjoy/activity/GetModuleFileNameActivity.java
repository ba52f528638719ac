/*
 * Second onboarding step. It offers a button that copies a link string to the clipboard and a Next
 * button that finishes onboarding. Next logs a tracking event and sets the isShowLauncher flag to
 * true, so the consent screen stops re-running first-time setup. It then opens MainActivity and
 * closes this screen, so Back does not return here. Back logs its own event and leaves normally.
 */
package com.beltenor.omnienjoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.common.AndroidUtil;
import com.beltenor.common.ClipboardManagerUtil;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.Constants;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.utils.CollectUtil;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class GetModuleFileNameActivity extends BaseActivity {
    public static final int $stable = 0;

    private static final void onCopyClick(GetModuleFileNameActivity this$0, View view) {
        this$0.setClipboard();
    }

    private static final void onNextClick(GetModuleFileNameActivity this$0, View view) {
        CollectUtil.Companion.getInstance().OOBETrack("click","O1002","3");
        this$0.toMain();
    }

    /**
     * Copies the text of R.string.txt_link, the same resource read in onCreate, through
     * ClipboardManagerUtil.
     */
    private final void setClipboard() {
        ClipboardManagerUtil clipboardManagerUtil = ClipboardManagerUtil.INSTANCE;
        GetModuleFileNameActivity mthis = this;
        String link = this.getString(R.string.txt_link);
        clipboardManagerUtil.setClipboard(mthis, link);
    }

    /**
     * The flag is written before MainActivity starts. Finishing afterwards removes this screen
     * from the back stack.
     */
    private final void toMain() {
        PreferenceUtils.INSTANCE.applyBoolean(Constants.isShowLauncher, true);
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    public void onBackPressed(){
        // Step argument "3" marks this screen, against "2" on the consent screen.
        CollectUtil.Companion.getInstance().OOBETrack("click","O1004","3");
        super.onBackPressed();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.onImBar(false);
        this.setContentView(R.layout.activity_get_module_file_name);
        // Logs the screen-shown event each time the activity is created, including after
        // recreation.
        CollectUtil.Companion.getInstance().OOBETrack("show","O1003");
        AndroidUtil.INSTANCE.getStatusBarHeight(this);
        LinearLayoutCompat llTopInfo = (LinearLayoutCompat)this.findViewById(R.id.llTopInfo);
        TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
        tvTitle.setText(this.getString(R.string.txt_open_hint));
        String link = this.getString(R.string.txt_link);
        AppCompatTextView tvNext = (AppCompatTextView)this.findViewById(R.id.tvNext);
        TextView tvCopy = (TextView)this.findViewById(R.id.tvCopy);
        tvCopy.setOnClickListener(view -> onCopyClick(this, view));
        tvNext.setOnClickListener(view -> onNextClick(this, view));
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
