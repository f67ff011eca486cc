/*
 * Scan-completion callback that ignores the path and URI it receives, doing nothing.
 */
package app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 媒体扫描完成回调，不做任何处理
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
