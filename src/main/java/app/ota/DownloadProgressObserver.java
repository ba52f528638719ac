/*
 * Content observer with two uses, chosen by kind. Kind 0 polls DownloadManager for the manager's
 * current downloadId on every change and forwards bytes-so-far and total size to the
 * UpdateListener. Any other kind re-reads the auto-rotate setting into a ScreenRecordService. The
 * target object's type must match the kind, or the cast in onChange fails.
 */
package app.ota;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.beltenor.medialib.ScreenRecordService;

public final class DownloadProgressObserver extends ContentObserver {
    /**
     * 0 selects download progress with an UpdateManager target. Every other value casts the target
     * to ScreenRecordService.
     */
    public final int kind;
    public final Object target;

    /**
     * The two-argument form always sets up the download-progress case.
     */
    public DownloadProgressObserver(UpdateManager target, Handler handler) {
        this(target, handler, 0);
    }

    public DownloadProgressObserver(Object target, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChange(boolean selfChange) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                super.onChange(selfChange);
                Log.w("downloadAPK", "selfChange：" + selfChange);
                // downloaded bytes, total bytes, status
                int[] bytesAndStatus = {0, 0, 0};
                DownloadManager.Query filterById = new DownloadManager.Query().setFilterById(((UpdateManager) target).downloadId);
                Cursor cursor = null;
                try {
                    cursor = ((UpdateManager) target).downloadManager.query(filterById);
                    // No row is found when the id was removed or never queued. In that case the
                    // zeros stay and no size is stored.
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex("status"));
                        // DownloadManager.STATUS_RUNNING
                        if (status == 2) {
                            int columnIndex = cursor.getColumnIndex("total_size");
                            int columnIndex2 = cursor.getColumnIndex("bytes_so_far");
                            int totalSize = cursor.getInt(columnIndex);
                            int downloadedSize = cursor.getInt(columnIndex2);
                            Log.w("downloadAPK", "downLoadedSize：" + downloadedSize + "/totalSize:" + totalSize);
                            bytesAndStatus[0] = downloadedSize;
                            bytesAndStatus[1] = totalSize;
                            bytesAndStatus[2] = status;
                            ((UpdateManager) target).totalSize = totalSize;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("downloadAPK", e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Log.w("downloadAPK", "下载进度  bytesAndStatus：" + bytesAndStatus[2]);
                UpdateManager updateManager = (UpdateManager) target;
                if (updateManager.listener != null) {
                    int total = updateManager.totalSize;
                    // Progress is reported only once a positive total exists, so the listener
                    // never gets a zero or negative denominator. For example, 512 of 2048 bytes
                    // calls downloadProgress(512, 2048).
                    if (total > 0) {
                        updateManager.listener.downloadProgress(bytesAndStatus[0], total);
                    }
                }
                Log.w("downloadAPK", "下载进度：" + bytesAndStatus[0] + "/" + bytesAndStatus[1]);
                return;
            default:
                // The target is refreshed from the system setting and not toggled, so repeated or
                // self-caused changes are harmless.
                ScreenRecordService screenRecordService = (ScreenRecordService) target;
                screenRecordService.isAutoRotate = ScreenRecordService.isAutoRotateEnabled(screenRecordService.getApplicationContext());
                Log.d("ScreenRecordService", "自动旋转设置已改变: " + (screenRecordService.isAutoRotate ? "开启" : "关闭") + " selfChange:" + selfChange);
                return;
        }
    }
}
