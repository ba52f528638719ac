/*
 * Shows the first onboarding step: a welcome title, an agreement line with tappable licence and
 * privacy links, and two check toggles. The agreement toggle changes the icons and gates the Next
 * button; the collection toggle is also saved to preferences at once. While onboarding is not yet
 * marked done, Next may start analytics with the Android ID and runs the app-wide initializer.
 * Then, if agreement is given, it logs a tracking event and opens the module screen. Both toggles
 * start unchecked on each creation, whatever the saved preference holds.
 */
package com.beltenor.omnienjoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.omnienjoy.Constants;
import com.beltenor.omnienjoy.R;
import com.beltenor.omnienjoy.dialog.CommonDialog;
import com.beltenor.omnienjoy.utils.AppManager;
import com.beltenor.omnienjoy.utils.CollectUtil;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

import java.util.Arrays;

import app.startup.ApplicationInitializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class ConsentPrivacyActivity extends BaseActivity {
    public static final int $stable = 8;

    /**
     * Follows the saved data-collection choice only after a tap; it is never loaded from
     * preferences here.
     */
    private boolean isCollection;
    private boolean isAgreement;

    /**
     * Flips agreement and updates the check icon and the Next background together, so the two
     * never disagree.
     */
    private static final void onAgreementClick(ConsentPrivacyActivity this$0, AppCompatImageView ivAgreement, AppCompatTextView tvNext, View view) {
        this$0.isAgreement =  !this$0.isAgreement;
        if (this$0.isAgreement) {
            ivAgreement.setImageResource(R.mipmap.ic_round_checked);
        } else {
            ivAgreement.setImageResource(R.mipmap.ic_singlebox_btn_unselected_normal);
        }
        if (this$0.isAgreement) {
            tvNext.setBackgroundResource(R.drawable.btn_next);
        } else {
            tvNext.setBackgroundResource(R.drawable.bg_next_default);
        }
    }

    /**
     * Saves the new value with applyBoolean under the same key as Constants.DATA_BURIAL_POINT, so
     * the choice persists even if the user never presses Next.
     */
    private static final void onCollectionClick(ConsentPrivacyActivity this$0, AppCompatImageView ivCollection, View view) {
        this$0.isCollection =  !this$0.isCollection;
        PreferenceUtils.INSTANCE.applyBoolean("data_burial_point", this$0.isCollection);
        if (this$0.isCollection) {
            ivCollection.setImageResource(R.mipmap.ic_round_checked);
        } else {
            ivCollection.setImageResource(R.mipmap.ic_singlebox_btn_unselected_normal);
        }
    }

    private static final void onNextClick(ConsentPrivacyActivity this$0, View view) {
        // Analytics is initialised with the Android ID only until onboarding is marked done, so
        // each press with agreement before then repeats the setup, and only while collection is on.
        if (this$0.isAgreement && !PreferenceUtils.INSTANCE.getBoolean(Constants.isShowLauncher, false)) {
            if (this$0.isCollection) {
                final String androidId = Settings.Secure.getString(this$0.getContentResolver(), "android_id");
                AnalyticsTracker.getInstance().showLog(false);
                AnalyticsTracker.getInstance().initializeWithDeviceID(this$0, androidId, "AndroidID");
            }

            ApplicationInitializer.initialize(AppConfigure.getApplication());
        }
        // Without agreement the press does nothing and sends no tracking event.
        if (this$0.isAgreement) {
            CollectUtil.Companion.getInstance().OOBETrack("click","O1002","2");
            this$0.startActivity(new Intent(this$0, GetModuleFileNameActivity.class));
        }
    }

/**
 * Logs the back event with step argument "2", the same step this screen's Next event uses, before
 * leaving.
 */
public void onBackPressed(){
    CollectUtil.Companion.getInstance().OOBETrack("click","O1004","2");
    super.onBackPressed();
}

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.onImBar(false);
        this.setContentView(R.layout.activity_consent_privacy);
        TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
        // The welcome string takes the app name as its only format argument.
        String welcomeTemplate = this.getString(R.string.txt_welcome);
        Object[] welcomeArgs = new Object[]{this.getString(R.string.app_name)};
        String welcomeFormat = String.format(welcomeTemplate, Arrays.copyOf(welcomeArgs, 1));
        String displayContent = welcomeFormat;
        tvTitle.setText(displayContent);
        AppCompatTextView tvAgreement = (AppCompatTextView)this.findViewById(R.id.tvAgreement);
        // 0 is a transparent highlight, so tapping a link leaves no coloured background behind.
        tvAgreement.setHighlightColor(0);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder str = new SpannableStringBuilder();
        final int titleColor = this.getColor(R.color.color_335EFF);
        // Opens the licence page in the in-app full-screen web view; updateDrawState removes the
        // underline.
        final ClickableSpan eula = new ClickableSpan() {
            public void onClick(@NotNull View widget) {
                ConsentPrivacyActivity.this.startActivity((new Intent(widget.getContext(), WebViewFullActivity.class)).putExtra("title", ConsentPrivacyActivity.this.getString(R.string.txt_lenovo_license_agreement)).putExtra("url", "https://static.example/omnienjoy/pages/EULA.html"));
            }

            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(ConsentPrivacyActivity.this.getColor(R.color.color_F7F7F7));
                ds.setUnderlineText(false);
            }
        };
        final  ClickableSpan privacy = new ClickableSpan() {
            public void onClick(@NotNull View widget) {

                ConsentPrivacyActivity.this.startActivity((new Intent(widget.getContext(), WebViewFullActivity.class)).putExtra("title", ConsentPrivacyActivity.this.getString(R.string.txt_lenovo_privacy_statement)).putExtra("url", "https://static.example/omnienjoy/pages/Privacy.html"));
                // Only the privacy link sends a tracking event, and it is logged after the web
                // view starts.
                CollectUtil.Companion.getInstance().OOBETrack("show","O1000");
            }

            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(ConsentPrivacyActivity.this.getColor(R.color.color_F7F7F7));
                ds.setUnderlineText(false);
            }
        };
        String hintText = this.getString(R.string.txt_agreement_hint);
        Object[] agreementArgs = new Object[]{this.getString(R.string.txt_eula_color_hint), this.getString(R.string.txt_privacy_color_hint)};
        String agreementHintFormat = String.format(hintText, Arrays.copyOf(agreementArgs, 2));
        String content = agreementHintFormat;
        String eulaHint = this.getString(R.string.txt_eula_color_hint);
        // Both coloured hints must appear in the formatted text, because otherwise indexOf returns
        // -1 and setSpan rejects the range. For example, content "Read EULA and Privacy" with hint
        // "EULA" gives start 5 and end 9.
        final int startEULA = content.indexOf(eulaHint);
        int endEULA = startEULA + this.getString(R.string.txt_eula_color_hint).length();
        hintText = this.getString(R.string.txt_privacy_color_hint);
        final int startPolicy = content.indexOf(hintText);
        int endPolicy = startPolicy + this.getString(R.string.txt_privacy_color_hint).length();
        str.append(content);
        // The clickable spans use EXCLUSIVE_EXCLUSIVE, so they do not grow over text inserted at
        // their edges; the colour spans cover the same ranges.
        str.setSpan(eula, startEULA, endEULA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(titleColor), startEULA, endEULA, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(privacy, startPolicy, endPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(titleColor), startPolicy, endPolicy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(str);
        LinearLayoutCompat llAgreement = (LinearLayoutCompat)this.findViewById(R.id.llAgreement);
        LinearLayoutCompat llCollection = (LinearLayoutCompat)this.findViewById(R.id.llCollection);
        AppCompatImageView ivAgreement = (AppCompatImageView)this.findViewById(R.id.ivAgreement);
        AppCompatImageView ivCollection = (AppCompatImageView)this.findViewById(R.id.ivCollection);
        final AppCompatTextView tvNext = (AppCompatTextView)this.findViewById(R.id.tvNext);
        // The view references are captured once here, so the click helpers always update these
        // exact views.
        llAgreement.setOnClickListener(view -> onAgreementClick(this, ivAgreement, tvNext, view));
        llCollection.setOnClickListener(view -> onCollectionClick(this, ivCollection, view));
        tvNext.setOnClickListener(view -> onNextClick(this, view));
        // When the activity is launched with the MAIN_START extra set, a common dialog appears
        // over the consent screen with the send-file hint as its title.
        if (this.getIntent().getBooleanExtra(Constants.MAIN_START, false)) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.show();
            dialog.setTitle(this.getString(R.string.txt_is_main_start_send_file_hint),true);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        AppManager.Companion.get().removeActivity(this);
    }

}
