/*
 * Reacts to connectivity broadcasts while an update download runs. On a disconnect it removes the
 * download, unregisters the manager's observer and completion receiver, and reports status 3. On a
 * reconnect, and only when a listener exists, it removes the old download and queues the stored
 * request again. It then records the new downloadId and re-registers both helpers, so progress and
 * install track the new download.
 */
package app.ota;

import app.util.ListUtils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    public final UpdateManager manager;
    /**
     * The original request is kept so the same download can be queued again after a reconnect.
     */
    public final DownloadManager.Request request;

    public NetworkChangeReceiver(UpdateManager manager, DownloadManager.Request request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.w("APP_OTA", "action: " + intent.getAction());
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            boolean equals = networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED);
            UpdateManager updateManager = this.manager;
            if (equals) {
                // Unregistering something that is not registered throws. Any such failure here is
                // logged, and the listener is still notified below.
                try {
                    updateManager.downloadManager.remove(updateManager.downloadId);
                    UpdateManager.application.getContentResolver().unregisterContentObserver(updateManager.downloadObserver);
                    UpdateManager.application.unregisterReceiver(updateManager.completeReceiver);
                } catch (Exception e) {
                    ListUtils.log("e->" + e);
                }
                if (updateManager.listener != null) {
                    // Status 3 is also what the manager reports when the version request fails.
                    updateManager.listener.versionCallback(3);
                }
                ListUtils.log("BaseService->broadcastReceiver->wifi断开");
                return;
            }
            if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                ListUtils.log("BaseService->broadcastReceiver->wifi连接 " + networkInfo);
                if (updateManager.listener != null) {
                    // drop the interrupted download before queueing it again
                    try {
                        updateManager.downloadManager.remove(updateManager.downloadId);
                        UpdateManager.application.getContentResolver().unregisterContentObserver(updateManager.downloadObserver);
                        UpdateManager.application.unregisterReceiver(updateManager.completeReceiver);
                    } catch (Exception e) {
                    }
                    try {
                        // The new id replaces the old one. The completion receiver and progress
                        // observer compare against this field.
                        updateManager.downloadId = updateManager.downloadManager.enqueue(this.request);
                        IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                        // From API 34 a runtime-registered receiver must state whether it is
                        // exported.
                        if (Build.VERSION.SDK_INT >= 34) {
                            UpdateManager.application.registerReceiver(updateManager.completeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                        } else {
                            UpdateManager.application.registerReceiver(updateManager.completeReceiver, intentFilter);
                        }
                        // Descendant notifications are on, so each row change under my_downloads
                        // reaches onChange.
                        UpdateManager.application.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, updateManager.downloadObserver);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
