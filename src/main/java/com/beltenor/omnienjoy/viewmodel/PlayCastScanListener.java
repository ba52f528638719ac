/*
 * Forwards MediaScannerConnection scan-completion callbacks, with the scanned path and its Uri, to
 * PlayCastViewModel.onMediaScanCompleted; the platform passes a null Uri when the scan failed.
 */
package com.beltenor.omnienjoy.viewmodel;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class PlayCastScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        PlayCastViewModel.onMediaScanCompleted(path, uri);
    }
}
