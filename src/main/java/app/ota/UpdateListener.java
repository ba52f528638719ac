/*
 * Callbacks through which the update code reports a new version, download progress, completion and
 * numeric status codes.
 */
package app.ota;

import android.net.Uri;

import com.beltenor.igrsota.entity.VersionData;

public interface UpdateListener {
    void discoerVersion(VersionData versionData);

    void downloadComplete(Uri uri, boolean flag);

    void downloadProgress(int downloaded, int total);

    /**
     * 0 means no newer version, 1 a timeout, 2 an unreadable or non-200 answer, and 3 a request
     * failure or lost network.
     */
    void versionCallback(int status);
}
