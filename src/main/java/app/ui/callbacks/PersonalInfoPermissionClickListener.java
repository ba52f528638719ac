/*
 * Dialog button listener for the photo permission flow. Id 0 asks the system for the camera
 * permission, and the other ids show a long toast explaining that taking a photo needs camera or
 * album permission.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.beltenor.omnienjoy.R;

import com.beltenor.omnienjoy.activity.PersonalInfoActivity;

public final class PersonalInfoPermissionClickListener implements DialogInterface.OnClickListener {
    public final PersonalInfoActivity activity;
    public final int actionId;

    public PersonalInfoPermissionClickListener(PersonalInfoActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int actionId = this.actionId;
        PersonalInfoActivity activity = this.activity;
        {
            switch (actionId) {
                case 0:
                    // The result comes back to the activity's onRequestPermissionsResult with
                    // request code 2, so that handler must match 2 to read this camera request.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 2);
                    return;
                case 1:
                    Toast.makeText(activity, activity.getString(R.string.txt_take_photo_need_camera_permission), Toast.LENGTH_LONG).show();
                    return;
                // Every id other than 0 and 1 shows the album permission message.
                default:
                    Toast.makeText(activity, activity.getString(R.string.txt_take_photo_need_album_permission), Toast.LENGTH_LONG).show();
                    return;
            }
        }
    }
}
