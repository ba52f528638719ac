/*
 * Dialog button listener for WebViewFullActivity, where kind picks the reaction and the which
 * argument is not read. Kind 0 requests the CAMERA permission with request code 2. Kind 1 shows a
 * long toast saying photos need the camera permission and clears the activity's file path
 * callback. Any other kind shows the album permission toast.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.beltenor.omnienjoy.R;

import com.beltenor.omnienjoy.activity.WebViewFullActivity;

public final class WebViewPermissionClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final WebViewFullActivity activity;

    public WebViewPermissionClickListener(WebViewFullActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(
            DialogInterface dialogInterface,
            int which
    ) {
        int kindCopy = kind;
        WebViewFullActivity activity = this.activity;
        switch ( kindCopy ) {
            case 0:
            {
                int defaultValue = WebViewFullActivity.DEFAULT_VALUE;
                // The outcome is delivered to the activity's permission result callback with
                // request code 2, so that code must match where the result is handled.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 2);
                return;
            }
            case 1:
            {
                int defaultValue = WebViewFullActivity.DEFAULT_VALUE;
                String takephotoneedcamerapermission = activity.getString(R.string.txt_take_photo_need_camera_permission);
                Toast.makeText(activity, takephotoneedcamerapermission, Toast.LENGTH_LONG).show();
                // Only the camera refusal clears the file path callback. The album branch shows
                // its toast and leaves the callback as it is.
                activity.clearFilePathCallback();
                return;
            }
            default:
            {
                int defaultValue = WebViewFullActivity.DEFAULT_VALUE;
                String takephotoneedalbumpermission = activity.getString(R.string.txt_take_photo_need_album_permission);
                Toast.makeText(activity, takephotoneedalbumpermission, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
