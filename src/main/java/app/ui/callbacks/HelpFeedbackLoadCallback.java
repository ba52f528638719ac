/*
 * Connects the help-and-feedback upload lifecycle to the UI. onLoading raises the shared loading
 * flag, and onDone or onFail lower it and show a toast chosen by the outcome. It also writes
 * MathUtils.lastUploadTime: the current time on success and 0 on failure.
 */
package app.ui.callbacks;

import androidx.compose.runtime.MutableState;

import com.beltenor.omnienjoy.R;

import com.beltenor.omnienjoy.activity.HelpAndFeedbackActivity;
import com.beltenor.omnienjoy.viewmodel.HelpAndFeedbackViewModel;

import app.math.MathUtils;

public final class HelpFeedbackLoadCallback implements HelpAndFeedbackViewModel.OnLoadCallback {
    public final MutableState loading;
    public final HelpAndFeedbackActivity activity;

    public HelpFeedbackLoadCallback(MutableState loading, HelpAndFeedbackActivity activity) {
        this.loading = loading;
        this.activity = activity;
    }

    @Override
    public final void onLoading() {
        loading.setValue(true);
    }

    @Override
    public final void onDone() {
        loading.setValue(false);
        MathUtils.lastUploadTime = System.currentTimeMillis();
        activity.getScreenConfig().showToast(R.string.txt_upload_success_toast);
    }

    @Override
    public final void onFail(boolean serverError) {
        // Zero is written on failure, so the field holds a time only after a successful upload.
        // serverError picks the upload-error toast; otherwise the network-unavailable toast is
        // shown.
        MathUtils.lastUploadTime = 0;
        loading.setValue(false);
        if (serverError) {
            activity.getScreenConfig().showToast(R.string.txt_upload_error_toast);
        } else {
            activity.getScreenConfig().showToast(R.string.network_unavailable_check);
        }
    }
}
