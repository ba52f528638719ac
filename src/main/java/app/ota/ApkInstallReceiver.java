/*
 * Handles the download-complete broadcast for the APK that UpdateManager queued. It compares the
 * broadcast's download id with the manager's downloadId, builds a FileProvider content URI for the
 * saved file, tells the listener, then starts the package installer from the held activity. The
 * manager's fields are read when the broadcast arrives, so downloadId must already hold the id of
 * the current download.
 */
package app.ota;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ApkInstallReceiver extends BroadcastReceiver {
    public final UpdateManager manager;
    public final String fileName;
    public final Activity activity;

    public ApkInstallReceiver(UpdateManager manager, String fileName, Activity activity) {
        this.manager = manager;
        this.fileName = fileName;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without the download id extra yields -1.
        long completeDownLoadId = intent.getLongExtra("extra_download_id", -1L);
        String action = intent.getAction();
        UpdateManager updateManager = this.manager;
        Log.i("APP_OTA", "收到广播---onReceive>" + action + " mReqId:" + updateManager.downloadId + " completeDownLoadId:" + completeDownLoadId);
        Intent install = new Intent();
        install.setAction("android.intent.action.VIEW");
        // The receiver sees every DOWNLOAD_COMPLETE broadcast, so only the download this manager
        // queued leads to an install. Any other id is ignored.
        if (completeDownLoadId == updateManager.downloadId) {
            Log.i("APP_OTA", "--------------\ndownloadAPK  getPackageName= " + UpdateManager.application.getPackageName());
            String authority = UpdateManager.application.getPackageName() + ".fileProvider";
            // The file must be the one the download wrote to the app's external Downloads
            // directory. The authority must match a provider declared as packageName plus
            // ".fileProvider", or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, authority, new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), this.fileName));
            // grant read and write access to the content URI
            install.addFlags(3);
            UpdateListener updateListener = updateManager.listener;
            if (updateListener != null) {
                updateListener.downloadComplete(uri, false);
            }
            updateManager.checkParams.getClass();
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // The listener has already been given the URI. Request code 1001 is how the activity's
            // onActivityResult recognises the installer returning.
            this.activity.startActivityForResult(install, 1001);
        }
    }
}
