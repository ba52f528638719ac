/*
 * Responds to a dialog button by asking the system again for the permissions that are still
 * denied, then showing an indefinite snackbar with the app icon and the notice and content text.
 * switching_field picks which activity type the stored BaseComponentActivity is cast to and whose
 * snackbar holder is used. The dialog and button arguments are not read.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import androidx.compose.material3.SnackbarDuration;
import androidx.core.app.ActivityCompat;

import com.beltenor.base.BaseComponentActivity;
import com.beltenor.omnienjoy.activity.PersonalInfoActivity;
import com.beltenor.omnienjoy.activity.WebViewFullActivity;

import java.util.ArrayList;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseComponentActivity activity;
    public final ArrayList deniedPermissionList;
    public final String notice;
    public final String content;
    /**
     * 0 means the activity is a PersonalInfoActivity; any other value means a WebViewFullActivity,
     * and an activity of the wrong type throws ClassCastException on click.
     */
    public final int switching_field;

    public PermissionDialogClickListener(BaseComponentActivity baseComponentActivity, ArrayList deniedPermissionList, String notice, String content, int switchingField) {
        this.switching_field = switchingField;
        this.activity = baseComponentActivity;
        this.deniedPermissionList = deniedPermissionList;
        this.notice = notice;
        this.content = content;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.switching_field;
        String content = this.content;
        String notice = this.notice;
        BaseComponentActivity baseComponentActivity = this.activity;
        ArrayList deniedPermissionList = this.deniedPermissionList;
        switch (kind) {
            case 0: {
                PersonalInfoActivity personalInfoActivity = (PersonalInfoActivity) baseComponentActivity;
                // The list is copied into a String array, so an empty list yields an empty array.
                // Request code 2 is the code the activity's permission-result callback receives
                // for this request.
                ActivityCompat.requestPermissions(personalInfoActivity, (String[]) deniedPermissionList.toArray(new String[0]), 2);
                personalInfoActivity.getViewModel().showSnackbar(personalInfoActivity.getApplicationInfo().icon, notice, content, SnackbarDuration.Indefinite);
                return;
            }
            default: {
                WebViewFullActivity webViewFullActivity = (WebViewFullActivity) baseComponentActivity;
                int defaultValue = WebViewFullActivity.DEFAULT_VALUE;
                ActivityCompat.requestPermissions(webViewFullActivity, (String[]) deniedPermissionList.toArray(new String[0]), 2);
                webViewFullActivity.getScreenConfig().showSnackbar(webViewFullActivity.getApplicationInfo().icon, notice, content, SnackbarDuration.Indefinite);
                return;
            }
        }
    }
}
